package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gold-coin tasks, sharing and share-to-unlock (PROTOCOL.md "Tasks / sharing / campaigns" and
 * SHAREUNLOCK). A task's progress is computed from the user's data ("progress" of tasks.json);
 * claims are kept in the user's "tasks" ({task_id: {claimed: day}}; daily tasks count only today's).
 */
final class TaskRoutes extends Routes {

    /** SHAREUNLOCK types the app sends: 1 course section, 3 test point, 4 chapter section, 5 AI
     * grade, 6 checkpoint level, 10 quick practice, 11 sprint paper / checkpoint report. */
    private static final List<String> UNLOCK_TYPES = Arrays.asList("1", "3", "4", "5", "6", "10", "11");

    TaskRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuIndex/getTaskList", this::taskList);
        r.add("JinTiKuIndex/receiveTaskGoldCoin", this::receiveTaskGold);
        r.add("JinTiKuIndex/saveTaskShareRecord", this::saveShareRecord);
        r.add("JinTiKuIndex/shareInfo", this::shareInfo);
        r.add("JinTiKuIndex/getSharePopUpInfo", this::sharePopup);
        r.add("JinTiKuNewTiKu/shareUnlock", this::shareUnlock);
    }

    // ------------------------------------------------------------------ tasks

    private Reply taskList(Request req) {
        JSONObject u = requireUser(req);
        String sid = req.has("new_subject_id") ? req.param("new_subject_id") : u.getString("subject_id");
        JSONObject groups = obj("new_user_task", new JSONArray(), "daily_task", new JSONArray(),
                "advanced_task", new JSONArray());
        for (Object o : store.list("tasks")) {
            JSONObject t = (JSONObject) o;
            JSONArray group = groups.getJSONArray(t.getString("group"));
            if (group == null) {
                continue;
            }
            int done = Math.min(progress(u, t, sid), t.getIntValue("task_num"));
            group.add(obj("id", t.getString("id"), "category_id", t.getString("category_id"),
                    "name", t.getString("name"), "gold_coin_num", t.getString("gold_coin_num"),
                    "task_num", t.getString("task_num"), "task_unit", t.getString("task_unit"),
                    "model_type", t.getString("model_type"), "category_name", t.getString("category_name"),
                    "status", status(u, t, sid), "already_num", String.valueOf(done)));
        }
        return ok(obj("user_gold_coin", String.valueOf(u.getIntValue("gold_coin")), "list", groups));
    }

    /** 1 = to do, 2 = done and claimable, 3 = claimed. */
    private int status(JSONObject u, JSONObject t, String sid) {
        JSONObject claim = Store.userObject(u, "tasks").getJSONObject(t.getString("id"));
        String claimed = claim == null ? null : claim.getString("claimed");
        boolean daily = "daily_task".equals(t.getString("group"));
        if (claimed != null && (!daily || store.today().format(Store.DAY).equals(claimed))) {
            return 3;
        }
        return progress(u, t, sid) >= t.getIntValue("task_num") ? 2 : 1;
    }

    /** How far the user is with the task, from the data the task's "progress" names. */
    private int progress(JSONObject u, JSONObject t, String sid) {
        String today = store.today().format(Store.DAY);
        switch (t.getString("progress") == null ? "" : t.getString("progress")) {
            case "profile":
                return ProfileRoutes.isProfileComplete(u) ? 1 : 0;
            case "exam_date":
                return Store.userObject(u, "exam_dates").isEmpty() ? 0 : 1;
            case "answers_total":
                return Store.userList(u, "answers").size();
            case "answers_today": {
                int n = 0;
                for (Object o : Store.userList(u, "answers")) {
                    if (today.equals(((JSONObject) o).getString("date"))) {
                        n++;
                    }
                }
                return n;
            }
            case "plan_today": {
                JSONObject plan = sid == null ? null : Store.userObject(u, "plans").getJSONObject(sid);
                for (Object o : plan == null ? new JSONArray() : Store.userList(plan, "days")) {
                    JSONObject d = (JSONObject) o;
                    if (today.equals(d.getString("date")) && d.getIntValue("status") == 2) {
                        return 1;
                    }
                }
                return 0;
            }
            case "plan_streak":
                return planStreak(u, sid);
            case "vip_bought": {
                int n = 0;
                for (Object o : Store.userList(u, "purchases")) {
                    JSONObject p = store.product(String.valueOf(o));
                    if (p != null && p.getString("subject_id").equals(sid)) {
                        n++;
                    }
                }
                return n;
            }
            case "share_today":
            case "share_total": {
                boolean onlyToday = "share_today".equals(t.getString("progress"));
                int n = 0;
                for (Object o : Store.userList(u, "share_records")) {
                    JSONObject s = (JSONObject) o;
                    if (t.getString("id").equals(s.getString("task_id")) && (!onlyToday || today.equals(s.getString("date")))) {
                        n++;
                    }
                }
                return n;
            }
            default:
                return 0;
        }
    }

    /** Finished plan days in a row of the subject, ending today (or yesterday while today is open). */
    private int planStreak(JSONObject u, String sid) {
        JSONObject plan = sid == null ? null : Store.userObject(u, "plans").getJSONObject(sid);
        if (plan == null) {
            return 0;
        }
        Set<LocalDate> done = new HashSet<>();
        for (Object o : Store.userList(plan, "days")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("status") == 2 && Store.day(d.getString("date")) != null) {
                done.add(Store.day(d.getString("date")));
            }
        }
        LocalDate day = store.today();
        if (!done.contains(day)) {
            day = day.minusDays(1);
        }
        int n = 0;
        while (done.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private Reply receiveTaskGold(Request req) {
        JSONObject u = requireUser(req);
        JSONObject t = store.find("tasks", "id", require(req, "task_id", "请选择任务"));
        if (t == null) {
            return fail("任务不存在");
        }
        int status = status(u, t, u.getString("subject_id"));
        if (status == 3) {
            return fail("奖励已领取");
        }
        if (status != 2) {
            return fail("任务还未完成，完成后再来领取吧");
        }
        Store.userObject(u, "tasks").put(t.getString("id"), obj("claimed", store.today().format(Store.DAY)));
        PayRoutes.changeGold(store, u, t.getIntValue("gold_coin_num"), t.getString("name"));
        return ok(obj("user_gold_coin", String.valueOf(u.getIntValue("gold_coin"))),
                "领取成功，金币+" + t.getIntValue("gold_coin_num"));
    }

    /** A share made for a task (the app ignores the answer). */
    private Reply saveShareRecord(Request req) {
        JSONObject u = requireUser(req);
        JSONObject t = store.find("tasks", "id", require(req, "task_id", "缺少任务"));
        if (t == null) {
            return fail("任务不存在");
        }
        Store.userList(u, "share_records").add(obj("task_id", t.getString("id"),
                "date", store.today().format(Store.DAY), "time", store.now().format(Store.SECOND)));
        return ok(null, "分享记录已保存");
    }

    // ------------------------------------------------------------------ sharing

    /** Share card {title, content, url, img_url} for the type, filled from the subject and item. */
    private Reply shareInfo(Request req) {
        String type = require(req, "type", "缺少分享类型");
        JSONObject info = store.object("share").getJSONObject("info");
        JSONObject t = info == null ? null : info.getJSONObject(type);
        if (t == null) {
            return fail("不支持的分享类型");
        }
        JSONObject u = user(req);
        JSONObject subject = store.subject(req.has("new_subject_id") ? req.param("new_subject_id")
                : u == null ? null : u.getString("subject_id"));
        String subjectName = subject == null ? "" : subject.getString("name");
        String question = "";
        StringBuilder url = new StringBuilder("/page/share/").append(type).append("?subject=")
                .append(subject == null ? "" : subject.getString("id"));
        if ("17".equals(type)) {
            JSONObject q = questionById(require(req, "question_id", "缺少题目"));
            if (q == null) {
                return fail("题目不存在");
            }
            question = plain(q.getString("question"), 60);
            url.append("&question_id=").append(q.getString("id"));
        }
        for (String key : new String[] {"practice_record_id", "examination_id"}) {
            if (req.has(key)) {
                url.append('&').append(key).append('=').append(req.param(key));
            }
        }
        if (u != null) {
            url.append("&inviter=").append(u.getString("uid"));
        }
        return ok(obj("title", fill(t.getString("title"), subjectName, question, ""),
                "content", fill(t.getString("content"), subjectName, question, ""),
                "url", url.toString(), "img_url", "/static/share/" + type + ".png"));
    }

    private JSONObject questionById(String id) {
        return store.find("questions", "id", id);
    }

    private static String plain(String html, int max) {
        String s = html == null ? "" : html.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", " ").trim();
        return s.length() > max ? s.substring(0, max) + "…" : s;
    }

    private static String fill(String text, String subject, String question, String rate) {
        return text == null ? "" : text.replace("{subject}", subject).replace("{question}", question)
                .replace("{correct_rate}", rate);
    }

    /** The text of the share-to-unlock popup of the type (with the correct rate sent). */
    private Reply sharePopup(Request req) {
        String type = require(req, "type", "缺少类型");
        JSONObject popups = store.object("share").getJSONObject("popups");
        JSONObject p = popups == null ? null : popups.getJSONObject(type);
        if (p == null) {
            return fail("不支持的类型");
        }
        String rate = req.param("correct_rate").replace("%", "");
        if (rate.isEmpty()) {
            rate = "0";
        }
        return ok(obj("title", fill(p.getString("title"), "", "", rate),
                "content", fill(p.getString("content"), "", "", rate)));
    }

    /** Marks item id of the type as unlocked by sharing (kept in the user's "share_unlocks"). */
    private Reply shareUnlock(Request req) {
        JSONObject u = requireUser(req);
        String type = require(req, "type", "缺少解锁类型");
        String id = require(req, "id", "缺少解锁内容");
        if (!UNLOCK_TYPES.contains(type)) {
            return fail("不支持的解锁类型");
        }
        JSONArray unlocks = Store.userList(u, "share_unlocks");
        for (Object o : unlocks) {
            JSONObject x = (JSONObject) o;
            if (type.equals(x.getString("type")) && id.equals(x.getString("id"))) {
                return ok(null, "已解锁");
            }
        }
        unlocks.add(obj("type", type, "id", id, "time", store.now().format(Store.SECOND)));
        return ok(null, "解锁成功");
    }
}
