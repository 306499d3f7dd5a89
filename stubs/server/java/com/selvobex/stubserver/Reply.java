package com.selvobex.stubserver;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers: a JSON value (serialized by the server, which turns "/static/..." and
 * "/page/..." strings into full URLs on the server's own address), or raw bytes.
 */
public final class Reply {

    final int status;
    final String contentType;
    final Object json;
    final byte[] bytes;

    private Reply(int status, String contentType, Object json, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    public static Reply json(Object body) {
        return new Reply(200, "application/json; charset=utf-8", body, null);
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", body, null);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, null, bytes);
    }

    public static Reply html(String html) {
        return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", null, text.getBytes(StandardCharsets.UTF_8));
    }

    public int status() {
        return status;
    }
}
