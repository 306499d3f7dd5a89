/*
 * Answers the home-page, subject-choice, study-plan, article, splash-screen and popup endpoints
 * that register() binds on the router, each built from the store's seed lists (professions,
 * products, checkpoints, articles, the "app" object) and the requesting user, who may be null for
 * a guest. Three handlers write to the user object: saving the subject, saving an exam date, and
 * the plan handler, which appends today's task on the first call of the day. countdown() is shared
 * by the exam-date and plan replies, and doneDays() feeds both the plan's day total and the rank
 * among other users.
 */
package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The start, the subject choice and the home page (PROTOCOL.md "Home / index / subject choice"). */
final class HomeRoutes extends Routes {

    HomeRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuIndex/getProfessionList", this::professionList);
        r.add("JinTiKuIndex/getProfessionSubjectList", this::subjectList);
        r.add("JinTiKuIndex/saveUserProfession", this::saveUserProfession);
        r.add("JinTiKuIndex/saveUserExamTime", this::saveExamTime);
        r.add("JinTiKuIndex/getIndexInfo", this::indexInfo);
        r.add("JinTiKuIndex/getIndexRealQuestionCheckpoint", this::realQuestionCheckpoints);
        r.add("JinTiKuIndex/getIndexTestPointKnack", this::testPointKnackProducts);
        r.add("JinTiKuNewTiKu/getBrushQuestionPlan", this::brushQuestionPlan);
        r.add("JinTiKuIndex/getArticleList", this::articleList);
        r.add("Index/indexJinTiKuLoginMessage", this::loginMessage);
        r.add("Index/getJinTiKuScreenInfoV2", this::screenInfo);
        r.add("JinTiKuIndex/getOrderPopup", this::orderPopup);
        r.add("JinTiKuIndex/getSecretExamPopUpsStatus", this::sprintPopup);
    }

    // ------------------------------------------------------------------ subject choice

    /** Categories with their majors; is_select marks the major of the user's subject. */
    private Reply professionList(Request req) {
        JSONObject u = user(req);
        JSONObject mine = u == null ? null : store.subject(u.getString("subject_id"));
        JSONArray list = new JSONArray();
        for (Object c : store.list("professions")) {
            JSONObject category = (JSONObject) c;
            JSONArray child = new JSONArray();
            for (Object m : category.getJSONArray("majors")) {
                JSONObject major = (JSONObject) m;
                boolean selected = mine != null && major.getString("id").equals(mine.getString("major_id"));
                child.add(obj("id", major.getString("id"), "name", major.getString("name"),
                        "is_select", selected ? 1 : 0));
            }
            list.add(obj("id", category.getString("id"), "name", category.getString("name"), "child", child));
        }
        return ok(obj("profession_list", list));
    }

    /** The subjects of major {@code id}. */
    private Reply subjectList(Request req) {
        String id = require(req, "id", "请选择专业");
        for (Object c : store.list("professions")) {
            JSONObject category = (JSONObject) c;
            for (Object m : category.getJSONArray("majors")) {
                JSONObject major = (JSONObject) m;
                if (!id.equals(major.getString("id"))) {
                    continue;
                }
                JSONArray subjects = new JSONArray();
                for (Object s : major.getJSONArray("subjects")) {
                    JSONObject subject = (JSONObject) s;
                    subjects.add(obj("id", subject.getString("id"), "name", subject.getString("name"),
                            "profession_id", major.getString("id")));
                }
                return ok(obj("one_level_name", category.getString("name"),
                        "two_level_name", major.getString("name"), "subject_list", subjects));
            }
        }
        return fail("专业不存在");
    }

    /** Saves the chosen subject as the user's (a guest's choice is only checked). */
    private Reply saveUserProfession(Request req) {
        JSONObject subject = store.subject(req.param("new_subject_id"));
        if (subject == null) {
            return fail("科目不存在");
        }
        JSONObject u = user(req);
        if (u != null) {
            u.put("subject_id", subject.getString("id"));
            u.put("default_profession", 0);
        }
        return ok(obj("jintiku_class_id", subject.getString("id"), "jintiku_class_name", subject.getString("name"),
                "profession_id", subject.getString("major_id")), "保存成功");
    }

    /** Keeps the user's exam date for the subject; countdown = days left. */
    private Reply saveExamTime(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        LocalDate date = Store.day(req.param("exam_date"));
        if (date == null) {
            return fail("考试时间格式不正确");
        }
        if (date.isBefore(store.today())) {
            return fail("考试时间不能早于今天");
        }
        Store.userObject(u, "exam_dates").put(subject.getString("id"), date.format(Store.DAY));
        return ok(obj("countdown", String.valueOf(countdown(u, subject))), "保存成功");
    }

    /**
     * Days until the user's exam date for the subject, else the subject's yearly date ("MM-dd",
     * its next occurrence); at least 0.
     */
    long countdown(JSONObject u, JSONObject subject) {
        String date = u == null ? null : Store.userObject(u, "exam_dates").getString(subject.getString("id"));
        LocalDate exam = Store.day(date);
        if (exam == null && subject.getString("exam_date") != null) {
            MonthDay md = MonthDay.parse("--" + subject.getString("exam_date"));
            exam = md.atYear(store.today().getYear());
            if (exam.isBefore(store.today())) {
                exam = md.atYear(store.today().getYear() + 1);
            }
        }
        return exam == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(store.today(), exam));
    }

    // ------------------------------------------------------------------ home page

    private Reply indexInfo(Request req) {
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        JSONObject u = user(req);
        JSONObject home = store.object("app").getJSONObject("home");
        boolean guipei = subject.getBooleanValue("is_guipei");

        JSONArray productList = new JSONArray();
        JSONArray guipeiProducts = new JSONArray();
        boolean sprintToShow = false;
        LocalDateTime now = store.now();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (!sid.equals(p.getString("subject_id"))) {
                continue;
            }
            boolean bought = store.isBought(u, p.getString("id"));
            if (p.getIntValue("product_type") == 3 && !bought) {
                sprintToShow = true;
            }
            if (p.getBooleanValue("is_guipei")) {
                LocalDateTime end = p.getString("sale_end") == null ? null
                        : LocalDateTime.parse(p.getString("sale_end"), Store.SECOND);
                long expire = end == null ? 0 : Math.max(0, Duration.between(now, end).getSeconds());
                guipeiProducts.add(obj("id", p.getString("id"), "is_buy", bought ? "1" : "0",
                        "questions_number", String.valueOf(p.getIntValue("questions_number")),
                        "is_try", p.getString("is_try") == null ? "0" : p.getString("is_try"),
                        "discount", p.getString("discount"), "expire", (int) expire));
            }
            if (p.getIntValue("home") == 1) {
                productList.add(productCard(p, bought));
            }
        }

        JSONObject entity = obj(
                "ad", forSubject(home.getJSONArray("ad"), sid),
                "adMiddleNew", forSubject(home.getJSONArray("adMiddleNew"), sid),
                "iconList", home.getJSONArray("iconList"),
                "is_guipei", guipei,
                "guipei_product", guipeiProducts,
                "product_list", productList,
                "table", home.getJSONArray("table"),
                "secret_exam_pop_ups", sprintToShow ? 1 : 0);
        if (guipei) {
            entity.put("guipei_daily_practice", dailyPractice(u, sid));
        }
        return ok(entity);
    }

    private static JSONObject productCard(JSONObject p, boolean bought) {
        JSONObject card = pick(p, "id", "product_name", "image", "current_price", "original_price");
        card.put("product_type", String.valueOf(p.getIntValue("product_type")));
        card.put("is_buy", bought ? "1" : "0");
        return card;
    }

    /** Items whose subject_id is empty (all subjects) or the given one, without that key. */
    private static JSONArray forSubject(JSONArray items, String sid) {
        JSONArray out = new JSONArray();
        if (items == null) {
            return out;
        }
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            String s = item.getString("subject_id");
            if (s == null || s.isEmpty() || s.equals(sid)) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(item);
                copy.remove("subject_id");
                out.add(copy);
            }
        }
        return out;
    }

    /** Answer statistics of the user in the subject: days, total, correct rate, last record. */
    private JSONObject dailyPractice(JSONObject u, String sid) {
        Set<String> days = new HashSet<>();
        int total = 0;
        int correct = 0;
        long lastRecord = 0;
        if (u != null) {
            for (Object o : Store.userList(u, "answers")) {
                JSONObject a = (JSONObject) o;
                if (!sid.equals(a.getString("subject_id"))) {
                    continue;
                }
                total++;
                if (a.getBooleanValue("correct")) {
                    correct++;
                }
                days.add(a.getString("date"));
                try {
                    lastRecord = Math.max(lastRecord, Long.parseLong(a.getString("record_id")));
                } catch (NumberFormatException ignored) {
                    // record ids of the data are numeric
                }
            }
        }
        return obj("days", String.valueOf(days.size()), "total_num", String.valueOf(total),
                "correct_rate", String.valueOf(percent(correct, total)), "last_practice_record_id", (int) lastRecord);
    }

    /** Real-exam checkpoint groups of the subject with the user's passed checkpoints and stars. */
    private Reply realQuestionCheckpoints(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONObject stars = u == null ? new JSONObject() : Store.userObject(u, "checkpoint_stars");
        JSONArray info = new JSONArray();
        int passedAll = 0;
        int starsAll = 0;
        int checkpointsAll = 0;
        boolean currentMarked = false;
        for (Object o : store.list("checkpoints")) {
            JSONObject group = (JSONObject) o;
            if (!subject.getString("id").equals(group.getString("subject_id"))) {
                continue;
            }
            int passed = 0;
            int got = 0;
            int levels = 0;
            JSONArray checkpoints = group.getJSONArray("checkpoints");
            for (Object c : checkpoints) {
                JSONObject cp = (JSONObject) c;
                int s = stars.getIntValue(cp.getString("id"));
                levels += cp.getIntValue("level_number");
                got += s;
                if (s > 0) {
                    passed++;
                }
            }
            boolean done = passed == checkpoints.size();
            boolean current = !done && !currentMarked;
            currentMarked |= current;
            info.add(obj("id", group.getIntValue("id"), "name", group.getString("name"),
                    "number", group.getString("number"),
                    "already_checkpoint_number", String.valueOf(passed),
                    "checkpoint_number", String.valueOf(checkpoints.size()),
                    "already_level_number", String.valueOf(got),
                    "level_number", String.valueOf(levels),
                    "is_checked", current ? 1 : 0,
                    "is_light_up", done ? 1 : 0));
            passedAll += passed;
            starsAll += got;
            checkpointsAll += checkpoints.size();
        }
        return ok(obj("checkpoint_info", info, "already_checkpoint_number", passedAll,
                "already_level_number", starsAll, "progress_rate", percent(passedAll, checkpointsAll)));
    }

    /** The subject's formula products (考点口诀), then its ad cards (is_ad 1). */
    private Reply testPointKnackProducts(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        List<JSONObject> formulas = new ArrayList<>();
        List<JSONObject> ads = new ArrayList<>();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (!subject.getString("id").equals(p.getString("subject_id"))) {
                continue;
            }
            boolean ad = p.getIntValue("is_ad") == 1;
            if (p.getIntValue("product_type") != 5 && !ad) {
                continue;
            }
            JSONObject item = productCard(p, store.isBought(u, p.getString("id")));
            item.put("num", String.valueOf(p.getIntValue("num")));
            item.put("label_name", p.getString("label_name") == null ? "" : p.getString("label_name"));
            item.put("is_ad", ad ? "1" : "0");
            (ad ? ads : formulas).add(item);
        }
        formulas.addAll(ads);
        return ok(obj("productList", arr(formulas)));
    }

    // ------------------------------------------------------------------ study plan

    /**
     * The user's study plan for the subject. status 0 = none yet, 1 = running (today's task is
     * made on the first call of the day), 2 = finished.
     */
    private Reply brushQuestionPlan(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        JSONObject plan = Store.userObject(u, "plans").getJSONObject(sid);
        String countdown = String.valueOf(countdown(u, subject));
        if (plan == null) {
            return ok(obj("status", 0, "brush_question_plan_id", "", "brush_question_plan_info", new JSONArray(),
                    "continuous_day_number", "0", "total_day_number", "0", "rank", "0", "countdown", countdown),
                    "暂无刷题计划");
        }
        JSONArray days = Store.userList(plan, "days");
        String today = store.today().format(Store.DAY);
        JSONObject last = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
        if (plan.getIntValue("status") == 1 && (last == null || !today.equals(last.getString("date")))) {
            last = obj("date", today, "practice_record_id", store.newId(),
                    "question_number", plan.getIntValue("daily_questions"), "correct_number", 0,
                    "status", 1, "receive_gold_coin_status", 0);
            days.add(last);
        }
        JSONArray info = new JSONArray();
        if (last != null) {
            JSONObject day = pick(last, "practice_record_id", "question_number", "status", "receive_gold_coin_status");
            int correct = last.getIntValue("correct_number");
            day.put("correct_number", String.valueOf(correct));
            day.put("correct_rate", percent(correct, last.getIntValue("question_number")));
            info.add(day);
        }
        return ok(obj("status", plan.getIntValue("status"), "brush_question_plan_id", plan.getString("id"),
                "brush_question_plan_info", info,
                "continuous_day_number", String.valueOf(continuousDays(days)),
                "total_day_number", String.valueOf(doneDays(days)),
                "rank", String.valueOf(rank(u, sid)), "countdown", countdown));
    }

    private static int doneDays(JSONArray days) {
        int n = 0;
        for (Object o : days) {
            if (((JSONObject) o).getIntValue("status") == 2) {
                n++;
            }
        }
        return n;
    }

    /** Finished days in a row, ending today (or yesterday while today is still open). */
    private int continuousDays(JSONArray days) {
        Set<LocalDate> done = new HashSet<>();
        for (Object o : days) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("status") == 2) {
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

    /** 1 + the users with a plan in the subject who finished more days. */
    private int rank(JSONObject me, String sid) {
        int mine = doneDays(Store.userList(Store.userObject(me, "plans").getJSONObject(sid), "days"));
        int rank = 1;
        for (Object o : store.users()) {
            JSONObject other = (JSONObject) o;
            JSONObject plan = other == me ? null : Store.userObject(other, "plans").getJSONObject(sid);
            if (plan != null && doneDays(Store.userList(plan, "days")) > mine) {
                rank++;
            }
        }
        return rank;
    }

    // ------------------------------------------------------------------ articles, start, popups

    /** Articles of the subject and of all subjects, newest first. */
    private Reply articleList(Request req) {
        String sid = req.param("new_subject_id");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.list("articles")) {
            JSONObject a = (JSONObject) o;
            String s = a.getString("subject_id");
            if (s == null || s.isEmpty() || s.equals(sid)) {
                list.add(pick(a, "id", "title", "subtitle", "photo", "url", "ctime"));
            }
        }
        list.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
        return ok(obj("list", arr(list)));
    }

    /** Whether the home page asks the visitor to log in. */
    private Reply loginMessage(Request req) {
        JSONObject conf = store.object("app").getJSONObject("login_message");
        boolean loggedIn = user(req) != null;
        return ok(obj("is_login", loggedIn ? 1 : 0,
                "need_login", loggedIn ? 0 : conf.getIntValue("need_login"),
                "title", conf.getString("title"), "content", conf.getString("content")));
    }

    /** Splash-screen ads running today for the subject (or for all subjects). */
    private Reply screenInfo(Request req) {
        String sid = req.param("new_subject_id");
        LocalDate today = store.today();
        JSONArray list = new JSONArray();
        for (Object o : forSubject(store.object("app").getJSONArray("screen_ads"), sid)) {
            JSONObject ad = (JSONObject) o;
            LocalDate start = Store.day(ad.getString("start"));
            LocalDate end = Store.day(ad.getString("end"));
            if ((start == null || !today.isBefore(start)) && (end == null || !today.isAfter(end))) {
                list.add(pick(ad, "id", "image", "title", "url", "type", "show_time"));
            }
        }
        return ok(obj("info", list.isEmpty() ? null : list.get(0), "list", list));
    }

    /** The subject's running flash sale the user has not bought yet. */
    private Reply orderPopup(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        LocalDateTime now = store.now();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            JSONObject sale = p.getJSONObject("flash_sale");
            if (sale == null || !subject.getString("id").equals(p.getString("subject_id"))
                    || store.isBought(u, p.getString("id"))) {
                continue;
            }
            LocalDateTime end = LocalDateTime.parse(sale.getString("end"), Store.SECOND);
            if (end.isAfter(now)) {
                JSONObject e = productCard(p, false);
                e.put("is_show", 1);
                e.put("current_price", sale.getString("price"));
                e.put("end_time", sale.getString("end"));
                e.put("countdown", Duration.between(now, end).getSeconds());
                return ok(e);
            }
        }
        return ok(obj("is_show", 0));
    }

    /** status 1 while the subject has a sprint paper (product type 3) the user has not bought. */
    private Reply sprintPopup(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("product_type") == 3 && subject.getString("id").equals(p.getString("subject_id"))
                    && !store.isBought(u, p.getString("id"))) {
                return ok(obj("status", 1, "product_id", p.getString("id"), "product_name", p.getString("product_name")));
            }
        }
        return ok(obj("status", 0));
    }
}
