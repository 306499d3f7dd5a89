package com.selvobex.utils;

import java.util.Locale;

/**
 * Durations as clock text.
 */
public class FormatUtils {

    /**
     * "mm:ss" below one hour, else "HH:mm:ss"; e.g. 65000 gives "01:05", 3725000 gives
     * "01:02:05". Negative values count as 0.
     */
    public static String ms2HMS(int ms) {
        long total = Math.max(0, ms) / 1000L;
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Always "HH:mm:ss"; e.g. 65000 gives "00:01:05".
     */
    public static String allms2HMS(int ms) {
        long total = Math.max(0, ms) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }
}
