/*
 * Static helpers for the player screen: pixel sizes, connection type, download speed, brightness,
 * running-time text, status-bar colour and short toasts. Only getNetSpeed keeps state, in two
 * static fields shared by every caller. When several places poll it, each call therefore reports
 * the speed since whichever call came last.
 */
package com.selvobex.cclive.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Helpers of the video player screen: sizes, network state and speed, brightness, time text.
 */
public class MultiUtils {
    /**
     * -1 marks that no sample exists yet, so the first getNetSpeed call reports 0 KB/s.
     */
    private static long lastRxBytes = -1;
    private static long lastRxTime = 0;

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getMaxValue(int a, int b, int c) {
        return Math.max(a, Math.max(b, c));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 0 = no network, 1 = Wi-Fi, 2 = mobile data, 3 = both.
     */
    public static int getNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        boolean wifi = false, mobile = false;
        // Each connected Wi-Fi or mobile network sets its own flag, and networks of other types
        // are ignored. A device with both up therefore returns 3, and one with only other
        // connections returns 0.
        NetworkInfo[] infos = manager.getAllNetworkInfo();
        if (infos != null) {
            for (NetworkInfo info : infos) {
                if (info == null || !info.isConnected()) {
                    continue;
                }
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifi = true;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mobile = true;
                }
            }
        }
        if (wifi && mobile) {
            return 3;
        }
        if (wifi) {
            return 1;
        }
        return mobile ? 2 : 0;
    }

    /**
     * Download speed of the app since the last call, e.g. "56 KB/s".
     */
    public static String getNetSpeed(int uid) {
        long rx = TrafficStats.getUidRxBytes(uid);
        long now = System.currentTimeMillis();
        long speed = 0;
        // A speed is worked out only when the counter is supported, a previous sample exists and
        // the clock has moved on; the last check also keeps the divisor above zero.
        if (rx != TrafficStats.UNSUPPORTED && lastRxBytes >= 0 && now > lastRxTime) {
            // Bytes times 1000 over the elapsed ms gives bytes per second, and dividing by 1024
            // gives KB/s. For example, 57344 bytes in 1000 ms gives 56. A negative result, as
            // after a counter reset, is shown as 0.
            speed = (rx - lastRxBytes) * 1000 / (now - lastRxTime) / 1024;
            if (speed < 0) {
                speed = 0;
            }
        }
        // The sample is stored even when unsupported; that value, -1, is below zero and again
        // blocks the next computation.
        lastRxBytes = rx;
        lastRxTime = now;
        return speed + " KB/s";
    }

    /**
     * System brightness on a 0..100 scale.
     */
    public static int getSystemBrightness(Activity activity) {
        // Reads the system setting on its 0..255 scale, or 128 if it is missing, and scales it
        // down with integer division: 255 gives 100 and 128 gives 50.
        int value = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128);
        return value * 100 / 255;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive, as does one that is finishing or already destroyed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 75000 gives "01:15"; an hour or more gives "1:01:15".
     */
    public static String millsecondsToMinuteSecondStr(long ms) {
        // Negative times show as "00:00". Under an hour the hours field is dropped and minutes
        // stay within 0..59. Locale.US keeps the digits ASCII whatever the device language.
        if (ms < 0) {
            ms = 0;
        }
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Colours the status bar with a colour resource; darkText asks for dark status-bar icons.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        Window window = activity.getWindow();
        // The window must not be translucent and must draw the system bar backgrounds, or the
        // colour set next has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
        // The light-status-bar flag exists only from Android 6.0 on, so older devices keep their
        // default icon colour. Only that one bit is changed, and other system UI flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
