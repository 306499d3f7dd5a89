package com.selvobex.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One parsed request: method, path (no leading slash), the id of a path-id route, the form params
 * (query string and url-encoded or multipart body, merged) and the uploaded files.
 */
public final class Request {

    /** One file part of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Map<String, Upload> files;
    private String pathId;

    Request(String method, String path, Map<String, String> headers, Map<String, String> params,
            Map<String, Upload> files) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.params = params;
        this.files = files;
    }

    static Request parse(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        String path = decode(rawPath == null ? "" : rawPath);
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> {
            if (!v.isEmpty()) {
                headers.put(k.toLowerCase(Locale.ROOT), v.get(0));
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Upload> files = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            String type = headers.getOrDefault("content-type", "");
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                Multipart.parse(body, type, params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return new Request(ex.getRequestMethod(), path, headers, params, files);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The id that follows the route's prefix (getCtiyListForApps/{id}); "" when empty. */
    public String pathId() {
        return pathId == null ? "" : pathId;
    }

    void setPathId(String pathId) {
        this.pathId = pathId;
    }

    /** The login token header; null when absent, empty or "null". */
    public String ticket() {
        String t = headers.get("ticket");
        if (t == null || t.trim().isEmpty() || "null".equals(t.trim())) {
            return null;
        }
        return t.trim();
    }

    public Map<String, Upload> files() {
        return Collections.unmodifiableMap(files);
    }

    /** The trimmed param, or "" when missing. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path).append(' ').append(params);
        if (!files.isEmpty()) {
            sb.append(" files=");
            files.forEach((k, v) -> sb.append(k).append('(').append(v.fileName).append(", ")
                    .append(v.bytes.length).append(" bytes) "));
        }
        String t = ticket();
        if (t != null) {
            sb.append(" ticket=").append(t);
        }
        return sb.toString();
    }
}
