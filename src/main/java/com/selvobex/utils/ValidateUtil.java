/*
 * Loose phone check: the trimmed input must be 1, a digit from 3 to 9, then nine digits.
 */
package com.selvobex.utils;

import java.util.regex.Pattern;

/**
 * Form field checks.
 */
public class ValidateUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 digits starting with 13-19, e.g. "13800138000".
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
