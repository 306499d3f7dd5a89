package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.function.UnaryOperator;

/**
 * The key material of the SMS endpoints. The server makes an RSA key pair when it starts.
 * getSecretKey hands out {public_key, noise, interval} in the wrapping that the app's
 * utils/RsaDecryptionUtil and its callers take apart; newSendSms then carries the phone
 * RSA-encrypted with that key inside a noise-padded text, which {@link #readSmsParams} unpacks.
 */
final class SecretKeyCodec {

    /** The alphabet of RsaDecryptionUtil's substitution table. */
    static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    /** RsaDecryptionUtil removes this char after every 4 chars. */
    private static final char NOISE_CHAR = 'l';
    private static final int NOISE_EVERY = 4;

    private final KeyPair keys;
    final int noise;
    final int interval;
    private final Random random;

    SecretKeyCodec(int noise, int interval, Random random) {
        this.noise = noise;
        this.interval = interval;
        this.random = random;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** X.509 public key, Base64 on one line (no PEM armour). */
    String publicKeyBase64() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The JSON that the app finally parses as PublickKeyBean. */
    String keyBeanJson() {
        JSONObject bean = new JSONObject(true);
        bean.put("public_key", publicKeyBase64());
        bean.put("noise", noise);
        bean.put("interval", interval);
        return bean.toJSONString();
    }

    /**
     * getSecretKey's entity: the key bean JSON, written as a JSON string literal, Base64-encoded,
     * padded with the noise char, run through a fresh substitution table with 5 filler chars in
     * front, joined to the table as "table:payload", reversed and wrapped in one char each side.
     */
    String encodedKeyBean() {
        String json = keyBeanJson();
        String literal = "\"" + json.replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        String b64 = Base64.getEncoder().encodeToString(literal.getBytes(StandardCharsets.UTF_8));

        StringBuilder noisy = new StringBuilder();
        for (int i = 0; i < b64.length(); i++) {
            noisy.append(b64.charAt(i));
            if ((i + 1) % NOISE_EVERY == 0 && i + 1 < b64.length()) {
                noisy.append(NOISE_CHAR);
            }
        }

        // table[i] = index of the char that stands for CHARS[i]
        List<Integer> perm = new ArrayList<>();
        for (int i = 0; i < CHARS.length(); i++) {
            perm.add(i);
        }
        java.util.Collections.shuffle(perm, random);
        StringBuilder payload = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            payload.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        for (int i = 0; i < noisy.length(); i++) {
            int idx = CHARS.indexOf(noisy.charAt(i));
            payload.append(idx < 0 ? noisy.charAt(i) : CHARS.charAt(perm.get(idx)));
        }
        String table = Base64.getEncoder().encodeToString(
                JSON.toJSONString(perm).getBytes(StandardCharsets.UTF_8));
        String joined = table + ":" + payload;
        return CHARS.charAt(random.nextInt(CHARS.length()))
                + new StringBuilder(joined).reverse().toString()
                + CHARS.charAt(random.nextInt(CHARS.length()));
    }

    // ------------------------------------------------------------------ newSendSms

    /**
     * The JSON object carried in newSendSms's "params" field, or null. The app's
     * EncryptionUtils.EncryptedString sends its Base64 with a noise char put in before index
     * {@code noise} and then before every {@code interval}-th char after it; also accepted: the
     * JSON text itself or its plain Base64, and a few other noise spacings.
     */
    JSONObject readSmsParams(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        List<UnaryOperator<String>> cuts = new ArrayList<>();
        cuts.add(s -> s);
        cuts.add(s -> dropEvery(s, noise, interval + 1));
        cuts.add(s -> dropEvery(s, noise, interval));
        cuts.add(s -> dropEvery(s, noise, Integer.MAX_VALUE));
        cuts.add(s -> dropEvery(s, interval, interval + 1));
        cuts.add(s -> s.length() > noise ? s.substring(noise) : s);
        cuts.add(s -> new StringBuilder(s).reverse().toString());
        for (UnaryOperator<String> first : cuts) {
            String a = first.apply(text);
            JSONObject j = asPhoneJson(a);
            if (j != null) {
                return j;
            }
            String decoded = base64Text(a);
            if (decoded != null) {
                for (UnaryOperator<String> second : cuts) {
                    j = asPhoneJson(second.apply(decoded));
                    if (j != null) {
                        return j;
                    }
                }
            }
        }
        return null;
    }

    /** Removes the chars at start, start+step, start+2*step, ... */
    private static String dropEvery(String s, int start, int step) {
        if (start < 0 || step <= 0 || start >= s.length()) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i >= start && (i - start) % step == 0) {
                continue;
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    private static JSONObject asPhoneJson(String s) {
        String t = s.trim();
        if (!t.startsWith("{") || !t.endsWith("}")) {
            return null;
        }
        try {
            JSONObject j = JSON.parseObject(t);
            return j != null && j.containsKey("phone") ? j : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String base64Text(String s) {
        byte[] b = base64(s);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static byte[] base64(String s) {
        String t = s.replaceAll("\\s", "");
        if (t.isEmpty()) {
            return null;
        }
        try {
            return Base64.getDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            try {
                return Base64.getUrlDecoder().decode(t);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    /**
     * The phone from the "phone" field: RSA-encrypted with the public key (PKCS#1 v1.5, OAEP or
     * raw, Base64 or hex), or a plain 11-digit number. Null when it cannot be read.
     */
    String readPhone(Object field) {
        if (field == null) {
            return null;
        }
        String v = String.valueOf(field).trim();
        if (v.matches("1\\d{10}")) {
            return v;
        }
        List<byte[]> blobs = new ArrayList<>();
        if (v.matches("[0-9a-fA-F]+") && v.length() % 2 == 0) {
            byte[] hex = new byte[v.length() / 2];
            for (int i = 0; i < hex.length; i++) {
                hex[i] = (byte) Integer.parseInt(v.substring(2 * i, 2 * i + 2), 16);
            }
            blobs.add(hex);
        }
        byte[] b = base64(v);
        if (b != null) {
            blobs.add(b);
        }
        String[] transforms = {"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding",
                "RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "RSA/ECB/NoPadding"};
        for (byte[] blob : blobs) {
            for (String transform : transforms) {
                try {
                    Cipher c = Cipher.getInstance(transform);
                    c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    byte[] plain = c.doFinal(blob);
                    int from = 0;
                    while (from < plain.length && plain[from] == 0) {
                        from++;
                    }
                    String phone = new String(plain, from, plain.length - from, StandardCharsets.UTF_8).trim();
                    if (phone.matches("\\d{5,15}")) {
                        return phone;
                    }
                } catch (GeneralSecurityException | RuntimeException ignored) {
                    // try the next form
                }
            }
        }
        return null;
    }
}
