package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * Stand-in for the Bokecc live room. Live video is absent from this build: every login reports
 * onException to the listener, posted on the main looper, so no room is entered.
 */
public class DWLive {
    private static final DWLive INSTANCE = new DWLive();

    private DWLive() {
    }

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void startLogin(LoginInfo loginInfo, final DWLiveLoginListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onException(
                    new com.bokecc.sdk.mobile.live.Exception.DWLiveException("live video is not available in this build")));
        }
    }
}
