package com.selvobex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The store channel the build was made for (e.g. "TKHUAWEI", "TKXIAOMi"), read from the
 * manifest's application meta-data "UMENG_CHANNEL". Returns "" when there is none, never null.
 */
public class ChannelName {

    private static final String KEY = "UMENG_CHANNEL";

    public static String getChannelName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    Object value = meta.get(KEY);
                    if (value != null) {
                        return String.valueOf(value);
                    }
                }
            }
        } catch (Exception e) {
            // no package info: no channel
        }
        return "";
    }
}
