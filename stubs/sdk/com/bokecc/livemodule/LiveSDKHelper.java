package com.bokecc.livemodule;

import android.app.Application;

/** Stand-in for the Bokecc (CC) live module setup: there is no live SDK to set up, so it does nothing. */
public class LiveSDKHelper {
    public static void initSDK(Application application) {
    }

    public static void onTerminate() {
    }
}
