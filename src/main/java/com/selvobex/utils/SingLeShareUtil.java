package com.selvobex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvobex.jintiku.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares straight to one WeChat platform (no panel), reporting to the caller's listener; used
 * where a completed share unlocks something.
 */
public class SingLeShareUtil {

    private final Activity activity;

    public SingLeShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param platformName Wechat.NAME or WechatMoments.NAME
     * @param shareType    a Platform.SHARE_* type (callers pass 4, a web page)
     * @param imageUrl     thumbnail URL
     * @param imagePath    local thumbnail file, used when there is neither imageData nor imageUrl
     * @param imageData    thumbnail bitmap, used first
     */
    public void shareToWechat(final String platformName, final int shareType, final String title,
                              final String text, final String url, final String imageUrl, final String imagePath,
                              final Bitmap imageData, final PlatformActionListener listener) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean valid) {
                if (valid == null || !valid) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, "请安装微信客户端", 1);
                        }
                    });
                    return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(shareType);
                sp.setTitle(title);
                sp.setText(text);
                sp.setUrl(url);
                if (imageData != null) {
                    sp.setImageData(imageData);
                } else if (imageUrl != null && !imageUrl.isEmpty()) {
                    sp.setImageUrl(imageUrl);
                } else {
                    Bitmap fromFile = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
                    sp.setImageData(fromFile != null ? fromFile
                            : BitmapFactory.decodeResource(activity.getResources(), R.drawable.jintiku_icon));
                }
                Platform platform = ShareSDK.getPlatform(platformName);
                platform.setPlatformActionListener(listener);
                platform.share(sp);
            }
        });
    }
}
