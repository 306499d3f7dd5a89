package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

/**
 * Stand-in for the Xiaomi game-center SDK (sign-in and payment). The service is absent from this
 * build: init, login and pay each answer UNAVAILABLE with a message through their listener,
 * posted on the main looper. Nobody is signed in (account info is null) and nothing is paid.
 */
public class MiCommplatform {
    /** Result code of every stand-in answer. */
    public static final int UNAVAILABLE = -1;
    private static final String MESSAGE = "Xiaomi game center is not available in this build";
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private MiCommplatform() {
    }

    public static void setApplication(Application application) {
    }

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        if (listener != null) {
            post(() -> listener.finishInitProcess(UNAVAILABLE, MESSAGE));
        }
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener, int loginType,
                        String accountType, String uid) {
        if (listener != null) {
            post(() -> listener.finishLoginProcess(UNAVAILABLE, (MiAccountInfo) null));
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        if (listener != null) {
            post(() -> listener.finishPayProcess(UNAVAILABLE, MESSAGE));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
