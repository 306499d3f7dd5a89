package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.IapClient;

/** Stand-in for the Huawei IAP helper: any result intent reads as cancelled. */
public class IapClientHelper {
    public static int parseRespCodeFromIntent(Intent data) {
        return IapClient.CANCELED;
    }
}
