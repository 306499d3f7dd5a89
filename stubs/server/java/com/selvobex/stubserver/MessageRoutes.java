package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The message centre (PROTOCOL.md "Messages / articles"; GETARTICLELIST is HomeRoutes'). Notice
 * types: 1 system (opened by page_type, deleted by push_id), 2 order, 3 print coupon. Read and
 * deleted notices are kept per user ("notices_read", "notices_deleted").
 */
final class MessageRoutes extends Routes {

    MessageRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuIndex/getNoticeList", this::noticeList);
        r.add("JinTiKuV2/updateNoticeStatus", this::updateNoticeStatus);
        r.add("JinTiKuV2/delNotice", this::deleteNotice);
        r.add("JinTiKuIndex/getClassRecommendList", this::messageCentre);
    }

    /** The notices of the type the user sees (own or for all, of the subject or all), newest first. */
    private List<JSONObject> notices(JSONObject u, int type, String sid) {
        JSONArray deleted = Store.userList(u, "notices_deleted");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("notices")) {
            JSONObject n = (JSONObject) o;
            String uid = n.getString("uid");
            String s = n.getString("subject_id");
            if (n.getIntValue("type") == type && (uid == null || uid.isEmpty() || uid.equals(u.getString("uid")))
                    && (s == null || s.isEmpty() || s.equals(sid)) && !deleted.contains(n.getString("id"))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return out;
    }

    private static boolean isRead(JSONObject u, JSONObject n) {
        return Store.userList(u, "notices_read").contains(n.getString("id"));
    }

    private Reply noticeList(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("type", 0);
        if (type < 1 || type > 3) {
            return fail("消息类型不正确");
        }
        JSONArray list = new JSONArray();
        for (JSONObject n : PayRoutes.page(notices(u, type, req.param("new_subject_id")),
                req.intParam("page", 1), req.intParam("num", 10))) {
            JSONObject item = pick(n, "id", "msg", "ctime", "page_type", "go_id", "order_id", "push_id", "url");
            item.put("is_read", isRead(u, n) ? "1" : "0");
            list.add(item);
        }
        return ok(obj("list", list));
    }

    /** operate 2: every notice of the type read; operate 1: notice id read. */
    private Reply updateNoticeStatus(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("type", 0);
        JSONArray read = Store.userList(u, "notices_read");
        int operate = req.intParam("operate", 0);
        if (operate == 2) {
            for (Object o : store.list("notices")) {
                JSONObject n = (JSONObject) o;
                String uid = n.getString("uid");
                if (n.getIntValue("type") == type && (uid == null || uid.isEmpty() || uid.equals(u.getString("uid")))
                        && !read.contains(n.getString("id"))) {
                    read.add(n.getString("id"));
                }
            }
            return ok(null, "已全部标为已读");
        }
        if (operate == 1) {
            JSONObject n = notice(u, type, req.param("id"));
            if (n == null) {
                return fail("消息不存在");
            }
            if (!read.contains(n.getString("id"))) {
                read.add(n.getString("id"));
            }
            return ok(null, "已读");
        }
        return fail("操作类型不正确");
    }

    /** The user's notice of the type by id (type 1: by push_id, as the app sends it), or null. */
    private JSONObject notice(JSONObject u, int type, String id) {
        if (id.isEmpty()) {
            return null;
        }
        for (Object o : store.list("notices")) {
            JSONObject n = (JSONObject) o;
            String uid = n.getString("uid");
            if (n.getIntValue("type") == type && (uid == null || uid.isEmpty() || uid.equals(u.getString("uid")))
                    && (id.equals(n.getString("id")) || id.equals(n.getString("push_id")))) {
                return n;
            }
        }
        return null;
    }

    private Reply deleteNotice(Request req) {
        JSONObject u = requireUser(req);
        JSONObject n = notice(u, req.intParam("type", 0), req.param("id"));
        JSONArray deleted = Store.userList(u, "notices_deleted");
        if (n == null || deleted.contains(n.getString("id"))) {
            return fail("消息不存在或已删除");
        }
        deleted.add(n.getString("id"));
        return ok(null, "删除成功");
    }

    /**
     * The message centre: the latest notice of each kind (gold = the latest gold record, read once
     * the gold records were opened: PayRoutes keeps "gold_read_id"), the unread count, and the
     * subject's articles; recommend_number counts the articles newer than the last visit.
     */
    private Reply messageCentre(Request req) {
        JSONObject u = requireUser(req);
        String sid = req.param("new_subject_id");
        int unread = 0;
        JSONObject summary = new JSONObject(true);
        String[] keys = {"notice", "order", "printing"};
        for (int type = 1; type <= 3; type++) {
            List<JSONObject> list = notices(u, type, sid);
            JSONObject latest = new JSONObject(true);
            if (!list.isEmpty()) {
                latest.put("msg", list.get(0).getString("msg"));
                if (type != 1) {
                    latest.put("is_read", isRead(u, list.get(0)) ? "1" : "0");
                }
            }
            for (JSONObject n : list) {
                if (!isRead(u, n)) {
                    unread++;
                }
            }
            summary.put(keys[type - 1], latest);
        }
        JSONObject gold = new JSONObject(true);
        JSONObject lastGold = null;
        for (Object o : Store.userList(u, "gold_records")) {
            JSONObject r = (JSONObject) o;
            if (lastGold == null || r.getString("created_time").compareTo(lastGold.getString("created_time")) >= 0) {
                lastGold = r;
            }
        }
        if (lastGold != null) {
            gold.put("msg", lastGold.getString("remark") + ("1".equals(lastGold.getString("type")) ? "，金币+" : "，金币-")
                    + lastGold.getIntValue("gold_coin_number"));
            gold.put("is_read", idNumber(lastGold.getString("id")) <= idNumber(u.getString("gold_read_id")) ? "1" : "0");
        }
        JSONObject ordered = obj("gold", gold, "notice", summary.get("notice"), "order", summary.get("order"),
                "printing", summary.get("printing"));

        LocalDate seen = Store.day(u.getString("recommend_seen"));
        if (seen == null) {
            seen = Store.day(u.getString("register_date"));
        }
        List<JSONObject> articles = new ArrayList<>();
        int fresh = 0;
        for (Object o : store.list("articles")) {
            JSONObject a = (JSONObject) o;
            String s = a.getString("subject_id");
            if (s == null || s.isEmpty() || s.equals(sid)) {
                articles.add(obj("title", a.getString("title"), "photo", a.getString("photo"),
                        "ctime", a.getString("ctime"), "web_url", a.getString("url")));
                LocalDate day = Store.day(a.getString("ctime"));
                if (day != null && (seen == null || day.isAfter(seen)) && !day.isAfter(store.today())) {
                    fresh++;
                }
            }
        }
        articles.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        u.put("recommend_seen", store.today().format(Store.DAY));
        return ok(obj("notice_list", ordered, "notice_number", unread,
                "recommend_list", arr(articles), "recommend_number", fresh));
    }

    private static long idNumber(String id) {
        try {
            return id == null ? -1 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
