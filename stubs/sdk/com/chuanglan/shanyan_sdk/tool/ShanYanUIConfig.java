/*
 * The builder keeps none of its arguments, so no drawable, view or listener passed in is held or
 * ever used, unlike Shanyan, where they make up the login page.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the Shanyan login-page look. The stand-in never shows a login page, so the
 * builder only accepts the settings (each setter returns the builder) and builds an empty config.
 */
public class ShanYanUIConfig {

    /** Click callback of a custom view on the login page. */
    public interface CustomViewListener {
        void onClick(Context context, View view);
    }

    public static class Builder {
        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable d) {
            return this;
        }

        public Builder setDialogDimAmount(float v) {
            return this;
        }

        public Builder setFullScreen(boolean b) {
            return this;
        }

        public Builder setStatusBarHidden(boolean b) {
            return this;
        }

        public Builder setNavColor(int c) {
            return this;
        }

        public Builder setNavText(String s) {
            return this;
        }

        public Builder setNavTextColor(int c) {
            return this;
        }

        public Builder setNavReturnBtnWidth(int v) {
            return this;
        }

        public Builder setNavReturnBtnHeight(int v) {
            return this;
        }

        public Builder setNavReturnBtnOffsetX(int v) {
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogoImgPath(Drawable d) {
            return this;
        }

        public Builder setLogoWidth(int v) {
            return this;
        }

        public Builder setLogoHeight(int v) {
            return this;
        }

        public Builder setLogoOffsetY(int v) {
            return this;
        }

        public Builder setLogoHidden(boolean b) {
            return this;
        }

        public Builder setNavReturnImgPath(Drawable d) {
            return this;
        }

        public Builder setNavReturnImgHidden(boolean b) {
            return this;
        }

        public Builder setNumberColor(int c) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v) {
            return this;
        }

        public Builder setNumberBold(boolean b) {
            return this;
        }

        public Builder setNumberSize(int v) {
            return this;
        }

        public Builder setLogBtnText(String s) {
            return this;
        }

        public Builder setLogBtnTextColor(int c) {
            return this;
        }

        public Builder setLogBtnTextBold(boolean b) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable d) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v) {
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            return this;
        }

        public Builder setLogBtnWidth(int v) {
            return this;
        }

        /**
         * The agreement name and link are dropped here; Shanyan shows them as links in the login
         * page's privacy text.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return this;
        }

        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) {
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            return this;
        }

        public Builder setPrivacyOffsetX(int v) {
            return this;
        }

        public Builder setSloganHidden(boolean b) {
            return this;
        }

        public Builder setShanYanSloganTextColor(int c) {
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int v) {
            return this;
        }

        public Builder setCheckBoxWH(int w, int h) {
            return this;
        }

        public Builder setPrivacyState(boolean b) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable d) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable d) {
            return this;
        }

        public Builder setSloganTextColor(int c) {
            return this;
        }

        public Builder setSloganOffsetY(int v) {
            return this;
        }

        public Builder setLoadingView(View v) {
            return this;
        }

        /**
         * The view and its listener are dropped, so onClick never runs; Shanyan adds the view to
         * its login page and calls the listener when the view is tapped.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean onTitleBar, CustomViewListener listener) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String s) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
