package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;

/**
 * Base of a group of endpoints: envelope helpers and the user behind the ticket. A group
 * registers its paths in {@link #register}; StubServer's constructor lists the groups.
 */
public abstract class Routes {

    protected final StubServer server;
    protected final Store store;

    protected Routes(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    public abstract void register(Router router);

    // ------------------------------------------------------------------ envelope

    /** {"success": true, "message": "操作成功", "entity": entity} */
    public static Reply ok(Object entity) {
        return ok(entity, "操作成功");
    }

    public static Reply ok(Object entity, String message) {
        JSONObject body = obj("success", true, "message", message);
        if (entity != null) {
            body.put("entity", entity);
        }
        return Reply.json(body);
    }

    /** {"success": false, "message": message} */
    public static Reply fail(String message) {
        return Reply.json(obj("success", false, "message", message));
    }

    /** A body of another shape (getSecretKey, newSendSms, ...). */
    public static Reply body(JSONObject body) {
        return Reply.json(body);
    }

    /** HTTP 403: the app shows its "log in again" dialog. */
    public static Reply notLoggedIn() {
        return Reply.json(403, obj("success", false, "message", "登录已失效，请重新登录"));
    }

    // ------------------------------------------------------------------ request helpers

    /** The user of the request's ticket, or null. */
    protected JSONObject user(Request r) {
        return store.userByTicket(r.ticket());
    }

    /** The user of the request's ticket; answers 403 when there is none. */
    protected JSONObject requireUser(Request r) {
        JSONObject u = user(r);
        if (u == null) {
            throw new Halt(notLoggedIn());
        }
        return u;
    }

    /** The param; answers a failure envelope when it is missing. */
    protected static String require(Request r, String name, String message) {
        if (!r.has(name)) {
            throw new Halt(fail(message));
        }
        return r.param(name);
    }

    /** The subject named by new_subject_id; answers a failure envelope when unknown. */
    protected JSONObject requireSubject(Request r) {
        JSONObject s = store.subject(r.param("new_subject_id"));
        if (s == null) {
            throw new Halt(fail("请先选择考试科目"));
        }
        return s;
    }

    // ------------------------------------------------------------------ JSON builders

    /** An ordered object from key, value, key, value, ... */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    public static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.add(o);
        }
        return a;
    }

    public static JSONArray arr(Collection<?> items) {
        return new JSONArray(new java.util.ArrayList<>(items));
    }

    /** Copies the named keys of src (those present) into a new ordered object. */
    public static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) {
                o.put(k, src.get(k));
            }
        }
        return o;
    }

    /** Percentage part*100/total, rounded down; 0 when total is 0. */
    public static int percent(long part, long total) {
        return total <= 0 ? 0 : (int) (part * 100 / total);
    }
}
