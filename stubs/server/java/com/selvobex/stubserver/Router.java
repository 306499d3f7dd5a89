package com.selvobex.stubserver;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handlers by exact, case-sensitive path (as Address builds them, without the host), and by
 * prefix for the two routes that carry an id in the path.
 */
public final class Router {

    private final Map<String, Handler> exact = new TreeMap<>();
    private final Map<String, Handler> withId = new TreeMap<>();

    /** Registers path, e.g. "api/login/passwordLogin". */
    public Router add(String path, Handler handler) {
        if (exact.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
        return this;
    }

    /** Registers prefix + "/{id}" (the id may be empty), e.g. "getCtiyListForApps". */
    public Router addWithId(String prefix, Handler handler) {
        if (withId.put(prefix, handler) != null) {
            throw new IllegalStateException("route registered twice: " + prefix + "/{id}");
        }
        return this;
    }

    /** The handler for the request's path, setting its path id; null when none matches. */
    Handler find(Request request) {
        String path = request.path();
        Handler h = exact.get(path);
        if (h != null) {
            return h;
        }
        for (Map.Entry<String, Handler> e : withId.entrySet()) {
            String prefix = e.getKey();
            if (path.equals(prefix)) {
                request.setPathId("");
                return e.getValue();
            }
            if (path.startsWith(prefix + "/")) {
                String id = path.substring(prefix.length() + 1);
                if (!id.contains("/")) {
                    request.setPathId(id);
                    return e.getValue();
                }
            }
        }
        return null;
    }

    public Map<String, Handler> routes() {
        return Collections.unmodifiableMap(exact);
    }
}
