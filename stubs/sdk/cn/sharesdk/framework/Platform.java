package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (WeChat, WeChat Moments, QQ). Sharing and sign-in through it
 * cannot happen in this build: share() and authorize() report onError to the listener, posted on
 * the main looper, and nobody is signed in. isClientValid() answers truly whether the platform's
 * client app is installed (false when MobSDK.init was not called).
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** Action codes passed to the listener. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        reportError(ACTION_SHARE, "sharing to " + name + " is not available in this build");
    }

    public void authorize() {
        reportError(ACTION_AUTHORIZING, "sign-in with " + name + " is not available in this build");
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public void isClientValid(final ShareSDKCallback<Boolean> callback) {
        final boolean installed = isInstalled();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(installed));
        }
    }

    private boolean isInstalled() {
        Context context = MobSDK.getContext();
        String pkg = "QQ".equals(name) ? "com.tencent.mobileqq" : "com.tencent.mm";
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void reportError(final int action, String message) {
        final PlatformActionListener l = listener;
        final Throwable t = new UnsupportedOperationException(message);
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(Platform.this, action, t));
        }
    }

    /** What to share; a plain holder of the values the app sets. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
