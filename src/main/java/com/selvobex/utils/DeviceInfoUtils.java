package com.selvobex.utils;

import android.os.Build;

/**
 * Device description.
 */
public class DeviceInfoUtils {

    /**
     * Brand, e.g. "HUAWEI".
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Model, e.g. "ELE-AL00".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
