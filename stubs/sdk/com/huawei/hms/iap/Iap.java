package com.huawei.hms.iap;

import android.content.Context;

/** Stand-in for the Huawei IAP entry point; hands out the stand-in client (see IapClient). */
public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
