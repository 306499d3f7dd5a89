package com.selvobex.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encryption of the SMS-code request (see the getSecretKey / newSendSms calls of the login
 * screens): the phone number is RSA-encrypted with the server's public key, and the whole JSON
 * text is then Base64-encoded with noise characters mixed in.
 */
public class EncryptionUtils {

    private static final String NOISE_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * RSA (PKCS#1 v1.5 padding) encryption of plainText with an X.509 public key given as
     * Base64, with or without PEM header lines. Returns the cipher text as Base64 (no line
     * breaks), or null if the key or the encryption fails.
     */
    public static String encrypt(String publicKey, String plainText) {
        if (publicKey == null || plainText == null) {
            return null;
        }
        try {
            String body = publicKey
                    .replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "")
                    .replaceAll("\\s", "");
            byte[] keyBytes = Base64.decode(body, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("EncryptionUtils", "encrypt failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Base64 (UTF-8, no line breaks) of input, with one random letter or digit inserted before
     * the Base64 character at index noise and then before every interval-th character after it.
     * E.g. noise 2, interval 3: "abcdefgh" becomes "ab?cde?fgh". The receiver drops the
     * characters at noise, noise + interval + 1, noise + 2 * (interval + 1), ... and decodes.
     * With interval &lt;= 0 only the first noise character is inserted.
     */
    public static String EncryptedString(String input, int noise, int interval) {
        String base64 = Base64.encodeToString(
                (input == null ? "" : input).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        int start = Math.max(0, noise);
        StringBuilder sb = new StringBuilder(base64.length() + base64.length() / Math.max(1, interval) + 1);
        int next = start;
        for (int i = 0; i < base64.length(); i++) {
            if (i == next) {
                sb.append(NOISE_CHARS.charAt(RANDOM.nextInt(NOISE_CHARS.length())));
                next = interval > 0 ? next + interval : -1;
            }
            sb.append(base64.charAt(i));
        }
        return sb.toString();
    }
}
