package com.selvobex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvobex.jintiku.WebActivity;

/**
 * Opens the page behind a tapped advert (home, welfare, books and my-page banners, start-up
 * advert). Advert type "2" is a shop page opened with the user's ticket (WebActivity); any other
 * type is an article page with a title and sharing (WebViewCurrency). An advert without url opens
 * nothing.
 */
public class AdJumpUtils {

    public static void goToAd(Context context, String id, String url, String type, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        if ("2".equals(type)) {
            intent.setClass(context, WebActivity.class);
            intent.putExtra("url", url);
        } else {
            intent.setClass(context, WebViewCurrency.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void goToAd(Context context, String id, String url, int type, String title) {
        goToAd(context, id, url, String.valueOf(type), title);
    }
}
