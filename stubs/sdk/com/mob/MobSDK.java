package com.mob;

import android.content.Context;

/**
 * Stand-in for the MobSDK core. It keeps the application context (the ShareSDK stand-in uses it
 * to see whether a client app is installed); the privacy consent is only recorded and confirmed.
 */
public class MobSDK {
    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** Stand-in helper: the context given to init, or null. */
    public static Context getContext() {
        return context;
    }
}
