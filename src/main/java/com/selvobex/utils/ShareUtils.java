/*
 * Opens a bottom share panel and hands the chosen platform to ShareSDK. show and showWithNetBitMap
 * each wrap their share parameters in a ParamsMaker and pass it to showPanel, which wires the four
 * buttons of the inflated layout. The friends and Moments buttons go through shareToWechatApp,
 * which first asks whether the WeChat client is valid; the QQ button calls share directly. share
 * installs a listener whose three outcomes each become a toast, posted to the UI thread through
 * the activity held for the object's whole life.
 */
package com.selvobex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvobex.jintiku.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom share panel (WeChat friends, Moments, QQ) over ShareSDK. The result is reported as a
 * toast.
 */
public class ShareUtils {

    /**
     * Used for the dialog, the resources, the icon fallback and the UI-thread toasts.
     */
    private final Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shares a web page: url with title, text and the imageUrl thumbnail (the app icon when
     * there is none).
     */
    public void show(final String url, final String title, final String text, final String imageUrl) {
        // The parameters are built only when a platform button is tapped, so the fallback icon is
        // decoded then and each tap gets a fresh ShareParams.
        showPanel(new ParamsMaker() {
            @Override
            public Platform.ShareParams make() {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(title);
                sp.setText(text);
                sp.setUrl(url);
                // A null or empty imageUrl falls back to the decoded app icon, sent as raw image
                // data.
                if (imageUrl != null && !imageUrl.isEmpty()) {
                    sp.setImageUrl(imageUrl);
                } else {
                    sp.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.jintiku_icon));
                }
                return sp;
            }
        });
    }

    /**
     * Shares bitmap as an image (e.g. a report screenshot). Callers pass type 1; it is not
     * otherwise read.
     */
    public void showWithNetBitMap(int type, final Bitmap bitmap) {
        showPanel(new ParamsMaker() {
            @Override
            public Platform.ShareParams make() {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_IMAGE);
                // The captured bitmap reference is handed on at tap time; an image share sets no
                // title, text or url.
                sp.setImageData(bitmap);
                return sp;
            }
        });
    }

    private interface ParamsMaker {
        Platform.ShareParams make();
    }

    private void showPanel(final ParamsMaker maker) {
        // No panel opens for a missing or closing screen, so the toast helper never runs with a
        // null activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = View.inflate(activity, R.layout.share_panel_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width together make the panel span
        // the full width at the foot of the screen; without a window none of this styling is
        // applied.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Each share button dismisses the panel before sharing, so it is gone whatever the result.
        view.findViewById(R.id.ll_share_panel_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechatApp(Wechat.NAME, maker);
            }
        });
        view.findViewById(R.id.ll_share_panel_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareToWechatApp(WechatMoments.NAME, maker);
            }
        });
        view.findViewById(R.id.ll_share_panel_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // QQ is shared without a client check, unlike the two WeChat targets.
                share(QQ.NAME, maker.make());
            }
        });
        view.findViewById(R.id.tv_share_panel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Friends and Moments both go through the WeChat app, so its presence is checked first.
     */
    private void shareToWechatApp(final String platformName, final ParamsMaker maker) {
        // The client check always asks the Wechat platform, even for Moments, because both go
        // through the same app.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean valid) {
                // A null answer counts as not installed.
                if (valid != null && valid) {
                    share(platformName, maker.make());
                } else {
                    toast("请安装微信客户端", 1);
                }
            }
        });
    }

    private void share(String platformName, Platform.ShareParams sp) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Completion, error and cancel map to three toasts with type codes 0, 1 and 2, passed
        // unchanged to ToastUtil.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                toast("分享成功", 0);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                toast("分享失败", 1);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                toast("取消分享", 2);
            }
        });
        platform.share(sp);
    }

    private void toast(final String msg, final int type) {
        // runOnUiThread lets the toast be raised from the client-check and share callbacks,
        // whichever thread they run on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, msg, type);
            }
        });
    }
}
