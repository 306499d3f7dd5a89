package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the Shanyan one-click (carrier) login. The carrier service is absent from this
 * build: init, the phone-info prefetch and opening the login page each answer UNAVAILABLE with a
 * message, posted on the main looper. No login page opens, so the one-click login listener is
 * never called and nobody is signed in.
 */
public class OneKeyLoginManager {
    /** Code of every stand-in answer (success would be 1000). */
    public static final int UNAVAILABLE = -1;
    private static final String MESSAGE = "one-click login is not available in this build";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        if (listener != null) {
            post(() -> listener.getInitStatus(UNAVAILABLE, MESSAGE));
        }
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        if (listener != null) {
            post(() -> listener.getPhoneInfoStatus(UNAVAILABLE, MESSAGE));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
    }

    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        if (openListener != null) {
            post(() -> openListener.getOpenLoginAuthStatus(UNAVAILABLE, MESSAGE));
        }
    }

    /** No login page is ever open: nothing to close. */
    public void finishAuthActivity() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
