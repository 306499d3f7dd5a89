package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * Stand-in for the Bokecc replay room. Replays are absent from this build: every login reports
 * onException to the listener, posted on the main looper.
 */
public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();

    private DWLiveReplay() {
    }

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void startLogin(ReplayLoginInfo loginInfo, final DWLiveReplayLoginListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onException(
                    new com.bokecc.sdk.mobile.live.Exception.DWLiveException("live replay is not available in this build")));
        }
    }
}
