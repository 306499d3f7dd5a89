package com.bokecc.sdk.mobile.ad;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.HuodeException;

/**
 * Stand-in for the Bokecc ad request. There are no ads in this build: each request reports an
 * error (code NO_AD) to the listener, posted on the main looper.
 */
public class DWMediaAD {
    public static final int NO_AD = -1;
    private final DWMediaADListener listener;

    public DWMediaAD(DWMediaADListener listener, String userId, String videoId) {
        this.listener = listener;
    }

    public void getFrontAD() {
        if (listener != null) {
            post(() -> listener.onFrontADError(new HuodeException(NO_AD, "no opening ad in this build")));
        }
    }

    public void getPauseAD() {
        if (listener != null) {
            post(() -> listener.onPauseADError(new HuodeException(NO_AD, "no pause ad in this build")));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
