package com.selvobex.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RsaDecryptionUtil {
    /**
     * The Base64 alphabet plus the padding '='; the substitution table indexes its 65 positions.
     */
    public static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

    /**
     * The result still uses the Base64 alphabet and is returned without decoding; a missing ':', a
     * short table or a short payload all throw and end up as null.
     */
    public static String decryptPhoneNumber(String encryptedString) {
        try {
            String example = exampleUsage(encryptedString);
            String deobfuscated = deobfuscateBase64(example);
            String key = "l";
            int interval = 4; // 每隔 4 个字符
            return removeNoiseFromBase64(deobfuscated, key, interval);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For example "xabcy" becomes "cba"; input under two characters throws.
     */
    public static String exampleUsage(String rawInput) {
        String s1 = rawInput.substring(1, rawInput.length() - 1);
        StringBuilder sb = new StringBuilder(s1);
        return sb.reverse().toString();
    }


    public static String removeNoiseFromBase64(String base64Input, String k, int interval) {
        if (interval <= 0) {
            throw new IllegalArgumentException("Interval must be greater than 0");
        }

        StringBuilder stringBuilder = new StringBuilder();

        int kLength = k.length();

        for (int i = 0; i < base64Input.length(); i++) {
            // With interval 4 and a one-character key the span is 5, so indices 4, 9, 14 and so on
            // are skipped: "abcdXefghYij" gives "abcdefghij". A span ending at the last key-length
            // position is kept instead.
            if ((i + 1) % (interval + kLength) == 0 && i != base64Input.length() - kLength) {
                i += kLength - 1;
            } else {
                stringBuilder.append(base64Input.charAt(i));
            }
        }

        return stringBuilder.toString();
    }

    public static String deobfuscateBase64(String encodedStringReverse) throws JSONException {
        String[] split = encodedStringReverse.split(":");
        String s = split[0];
        String hChars = split[1];

        // Base64 decode h
        byte[] hBytes = Base64.decode(s, Base64.DEFAULT);
        String hJson = new String(hBytes);
        JSONArray hArray = new JSONArray(hJson);
        JSONObject t = new JSONObject();

        // Maps the character at table position h[i] back to CHARS[i]; the array needs at least 65
        // entries, each from 0 to 64, or getInt or charAt throws.
        for (int i = 0; i < 65; i++) {
            int index = hArray.getInt(i);
            char subsChar = CHARS.charAt(index);
            String originalChar = String.valueOf(CHARS.charAt(i));
            t.put(String.valueOf(subsChar), originalChar);
        }

        // The payload's first five characters are discarded before substitution.
        String deobfuscatedB64 = hChars.substring(5);

        StringBuilder resultB64 = new StringBuilder();
        for (int j = 0; j < deobfuscatedB64.length(); j++) {
            char ch_char = deobfuscatedB64.charAt(j);
            String ch = String.valueOf(ch_char);
            // Characters absent from the table pass through unchanged.
            String resultChar = t.optString(ch, ch);
            resultB64.append(resultChar);
        }
        return resultB64.toString();
    }

    /**
     * Turns backslash-n, -t and -r pairs into the real characters; any other backslash is dropped
     * and the character after it kept, so "a\qb" becomes "aqb".
     */
    public static String replaceEscapes(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char current = s.charAt(i);
            if (current == '\\') {
                if (i + 1 < s.length()) {
                    char next = s.charAt(i + 1);
                    switch (next) {
                        case 'n':
                            sb.append('\n');
                            i++;
                            break;
                        case 't':
                            sb.append('\t');
                            i++;
                            break;
                        case 'r':
                            sb.append('\r');
                            i++;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                sb.append(current);
            }
        }
        return sb.toString();
    }


}
