package com.selvobex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtil {

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getCurDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Formats a Unix time given in seconds (or in milliseconds when it has 13 or more digits)
     * with pattern. Returns "" for empty or non-numeric input.
     */
    public static String timetodate(String time, String pattern) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.isEmpty()) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(t);
        } catch (NumberFormatException e) {
            return "";
        }
        long millis = t.length() >= 13 ? value : value * 1000L;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
