package com.huawei.hms.jos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for the Huawei store update client. There is no store to ask: an update check reports
 * a store error (STORE_UNAVAILABLE) through the callback, posted on the main looper, and the
 * update dialog is never shown.
 */
public class AppUpdateClient {
    public static final int STORE_UNAVAILABLE = -1;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateStoreError(STORE_UNAVAILABLE));
        }
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
