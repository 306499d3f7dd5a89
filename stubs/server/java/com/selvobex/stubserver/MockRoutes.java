package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mock exams and sprint papers (PROTOCOL.md "Mock exams / secret papers"). A mock (mocks.json)
 * has units ("mock_exam_details"), each with its questions, time window and score.
 *
 * <p>User state: {@code mock_signups} (mock ids), {@code mock_makeups} (unit ids unlocked for a
 * make-up) and {@code mock_records}, one attempt per unit sitting: {record_id, mock_id, detail_id,
 * subject_id, is_make_up, start_time, status 0 open / 1 handed in, answers {question_id: option},
 * cost_time, submit_time, report_ids}. getMockExamQuestions opens the attempt; the answers arrive
 * through SUBMITANSWER (type 7, product_id = unit id), which hands them to
 * {@link #recordMockAnswers}. Without that call, the answers the user list "answers" holds under
 * the attempt's record id are taken over when the attempt is read.
 */
final class MockRoutes extends Routes {

    /** Answers of a sprint paper a user who has not bought it may give. */
    static final int SPRINT_FREE_QUESTIONS = 2;

    MockRoutes(StubServer server) {
        super(server);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuNewTiKu/getMockExamInfo", this::mockInfo);
        r.add("JinTiKuNewTiKu/checkExamQualifications", this::checkQualifications);
        r.add("JinTiKuNewTiKu/mockExamSignUp", this::signUp);
        r.add("JinTiKuNewTiKu/getMockExamList", this::mockList);
        r.add("JinTiKuNewTiKu/getMockExamQuestions", this::mockQuestions);
        r.add("JinTiKuNewTiKu/mockExamAnswerReport", this::mockReport);
        r.add("JinTiKuNewTiKu/getProductTestPaperReport", this::paperReport);
        r.add("JinTiKuNewTiKu/checkMockExamMakeUp", this::checkMakeUp);
        r.add("JinTiKuNewTiKu/mockExamMakeUp", this::unlockMakeUp);
        r.add("JinTiKuNewTiKu/cleanMockRecord", this::cleanRecord);
        r.add("JinTiKuProduct/getMockProductList", this::mockProducts);
        r.add("JinTiKuProduct/getProductSecretExamInfo", this::sprintInfo);
    }

    // ------------------------------------------------------------------ hook for SUBMITANSWER

    /**
     * For SUBMITANSWER type 7: keeps the answers ({question_id, user_option} items of
     * question_info) in the user's attempt of mock unit {@code detailId} (the request's
     * product_id), found by {@code recordId} when given, else the open attempt of that unit.
     * {@code finalPaper} (is_submit_paper 1) hands the attempt in. Returns the attempt's record id,
     * which is the practice_record_id to answer with, or null when the user has no such attempt.
     */
    static String recordMockAnswers(Store store, JSONObject user, String detailId, String recordId,
                                    JSONArray answers, boolean finalPaper, int costTime) {
        JSONObject attempt = null;
        if (recordId != null && !recordId.isEmpty() && !"0".equals(recordId)) {
            attempt = findAttempt(user, recordId);
        }
        if (attempt == null) {
            attempt = openAttempt(user, detailId, -1);
        }
        if (attempt == null) {
            return null;
        }
        if (attempt.getIntValue("status") == 0) {
            JSONObject given = Store.userObject(attempt, "answers");
            if (answers != null) {
                for (Object o : answers) {
                    JSONObject a = (JSONObject) o;
                    String q = a.getString("question_id");
                    if (q != null && a.getString("user_option") != null) {
                        given.put(q, a.getString("user_option"));
                    }
                }
            }
            if (finalPaper) {
                close(store, attempt, costTime);
            }
        }
        return attempt.getString("record_id");
    }

    // ------------------------------------------------------------------ mock page

    /**
     * One mock for the page: mock_exam_id, else the product's (or the subject's) current one; its
     * units with the user's status, and the list to switch between.
     */
    private Reply mockInfo(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        List<JSONObject> mocks = new ArrayList<>();
        for (Object o : store.list("mocks")) {
            JSONObject m = (JSONObject) o;
            if (subject.getString("id").equals(m.getString("subject_id"))
                    && (!req.has("product_id") || req.param("product_id").equals(m.getString("product_id")))) {
                mocks.add(m);
            }
        }
        JSONObject mock = null;
        if (req.has("mock_exam_id")) {
            mock = store.find("mocks", "id", req.param("mock_exam_id"));
            if (mock != null && !mocks.contains(mock)) {
                mocks.add(0, mock);
            }
        } else {
            mock = currentMock(mocks);
        }
        if (mock == null) {
            return fail("暂无模考");
        }
        LocalDateTime now = store.now();
        JSONArray details = new JSONArray();
        for (Object o : mock.getJSONArray("units")) {
            JSONObject unit = (JSONObject) o;
            JSONObject done = u == null ? null : lastHandedIn(u, unit.getString("id"));
            details.add(obj("id", unit.getString("id"), "unit_name", unit.getString("unit_name"),
                    "start_time", epoch(unit.getString("start_time")),
                    "end_time", epoch(unit.getString("end_time")),
                    "status", unitStatus(u, mock, unit, now),
                    "practice_record_id", done == null ? 0 : Integer.parseInt(done.getString("record_id"))));
        }
        JSONArray list = new JSONArray();
        int index = 0;
        for (int i = 0; i < mocks.size(); i++) {
            JSONObject m = mocks.get(i);
            boolean checked = m == mock;
            if (checked) {
                index = i;
            }
            list.add(obj("id", m.getString("id"), "mock_name", m.getString("mock_name"),
                    "start_time", shortTime(m.getString("start_time")), "is_checked", checked ? "1" : "0"));
        }
        String liveCourse = mock.getString("live_course_id");
        JSONObject exam = obj("id", mock.getString("id"), "mock_name", mock.getString("mock_name"),
                "mock_type", mock.getIntValue("mock_type"),
                "start_time", epoch(mock.getString("start_time")), "end_time", epoch(mock.getString("end_time")),
                "is_buy", liveCourse != null && store.isBought(u, liveCourse) ? "1" : "0",
                "is_cheat", mock.getString("is_cheat"),
                "live_name", mock.getString("live_name"), "live_url", mock.getString("live_url"),
                "make_up_exam_limit", mock.getString("make_up_exam_limit"));
        return ok(obj("mock_exam", exam, "mock_exam_details", details, "mock_list", list,
                "mock_status", mockStatus(u, mock, now), "sign_up_count", signUpCount(mock),
                "data_index", index));
    }

    /** The first running mock, else the next to start, else the last to have ended. */
    private JSONObject currentMock(List<JSONObject> mocks) {
        LocalDateTime now = store.now();
        JSONObject next = null;
        JSONObject last = null;
        for (JSONObject m : mocks) {
            LocalDateTime start = time(m.getString("start_time"));
            LocalDateTime end = time(m.getString("end_time"));
            if (!now.isBefore(start) && !now.isAfter(end)) {
                return m;
            }
            if (now.isBefore(start) && (next == null || start.isBefore(time(next.getString("start_time"))))) {
                next = m;
            }
            if (now.isAfter(end) && (last == null || end.isAfter(time(last.getString("end_time"))))) {
                last = m;
            }
        }
        return next != null ? next : last;
    }

    /**
     * 6 not started, not signed up; 1 not started, signed up; 3 running, not signed up; 4 running
     * with a unit to sit; 2 running, nothing left to sit; 5 ended.
     */
    private int mockStatus(JSONObject u, JSONObject mock, LocalDateTime now) {
        boolean signed = isSignedUp(u, mock);
        if (now.isBefore(time(mock.getString("start_time")))) {
            return signed ? 1 : 6;
        }
        if (now.isAfter(time(mock.getString("end_time")))) {
            return 5;
        }
        if (!signed) {
            return 3;
        }
        return currentUnit(u, mock, now) != null ? 4 : 2;
    }

    /**
     * 1 not signed up, 2 signed up (not sat yet), 3 handed in (report), 4 missed (make-up to
     * unlock), 5 make-up unlocked.
     */
    private int unitStatus(JSONObject u, JSONObject mock, JSONObject unit, LocalDateTime now) {
        String id = unit.getString("id");
        if (u != null && lastHandedIn(u, id) != null) {
            return 3;
        }
        if (now.isAfter(time(unit.getString("end_time")))) {
            return u != null && Store.userList(u, "mock_makeups").contains(id) ? 5 : 4;
        }
        return isSignedUp(u, mock) ? 2 : 1;
    }

    /** The unit running now that the user has not handed in. */
    private JSONObject currentUnit(JSONObject u, JSONObject mock, LocalDateTime now) {
        for (Object o : mock.getJSONArray("units")) {
            JSONObject unit = (JSONObject) o;
            if (!now.isBefore(time(unit.getString("start_time"))) && !now.isAfter(time(unit.getString("end_time")))
                    && (u == null || lastHandedIn(u, unit.getString("id")) == null)) {
                return unit;
            }
        }
        return null;
    }

    private static boolean isSignedUp(JSONObject u, JSONObject mock) {
        return u != null && Store.userList(u, "mock_signups").contains(mock.getString("id"));
    }

    /** The data's count plus the users who signed up here. */
    private int signUpCount(JSONObject mock) {
        int n = mock.getIntValue("sign_up_count");
        for (Object o : store.users()) {
            if (isSignedUp((JSONObject) o, mock)) {
                n++;
            }
        }
        return n;
    }

    /** Seconds left for the running unit the user is signed up for. */
    private Reply checkQualifications(Request req) {
        JSONObject u = requireUser(req);
        JSONObject mock = store.find("mocks", "id", req.param("mock_exam_id"));
        if (mock == null) {
            return fail("模考不存在");
        }
        LocalDateTime now = store.now();
        if (now.isBefore(time(mock.getString("start_time")))) {
            return fail("模考尚未开始");
        }
        if (now.isAfter(time(mock.getString("end_time")))) {
            return fail("模考已结束");
        }
        if (!isSignedUp(u, mock)) {
            return fail("请先报名");
        }
        JSONObject unit = currentUnit(u, mock, now);
        if (unit == null) {
            return fail("本场模考您已完成作答");
        }
        return ok(obj("remaining_time", remainingSeconds(u, unit, now)));
    }

    /** The unit's time limit less the time of the user's open sitting, capped by the unit's end. */
    private long remainingSeconds(JSONObject u, JSONObject unit, LocalDateTime now) {
        long limit = unit.getIntValue("duration") * 60L;
        JSONObject open = openAttempt(u, unit.getString("id"), 0);
        if (open != null) {
            limit -= Duration.between(time(open.getString("start_time")), now).getSeconds();
        }
        long toEnd = Duration.between(now, time(unit.getString("end_time"))).getSeconds();
        return Math.max(0, Math.min(limit, toEnd));
    }

    private Reply signUp(Request req) {
        JSONObject u = requireUser(req);
        JSONObject mock = store.find("mocks", "id", req.param("mock_exam_id"));
        if (mock == null) {
            return fail("模考不存在");
        }
        if (store.now().isAfter(time(mock.getString("end_time")))) {
            return fail("模考已结束，无法报名");
        }
        JSONArray signups = Store.userList(u, "mock_signups");
        if (!signups.contains(mock.getString("id"))) {
            signups.add(mock.getString("id"));
        }
        return ok(null, "报名成功");
    }

    /** The subject's mocks (of product_id when given); type 2 = those with an analysis course. */
    private Reply mockList(Request req) {
        JSONObject u = user(req);
        String sid = req.param("new_subject_id");
        boolean courses = "2".equals(req.param("type"));
        LocalDateTime now = store.now();
        JSONArray list = new JSONArray();
        for (Object o : store.list("mocks")) {
            JSONObject m = (JSONObject) o;
            if (!sid.equals(m.getString("subject_id"))
                    || req.has("product_id") && !req.param("product_id").equals(m.getString("product_id"))
                    || courses && (m.getString("live_name") == null || m.getString("live_name").isEmpty())) {
                continue;
            }
            int sat = 0;
            JSONArray units = m.getJSONArray("units");
            for (Object x : units) {
                if (u != null && lastHandedIn(u, ((JSONObject) x).getString("id")) != null) {
                    sat++;
                }
            }
            list.add(obj("id", m.getString("id"), "mock_name", m.getString("mock_name"),
                    "start_time", shortTime(m.getString("start_time")),
                    "mock_type", String.valueOf(m.getIntValue("mock_type")),
                    "mock_type_name", mockTypeName(m),
                    "sign_up_num", String.valueOf(signUpCount(m)),
                    "exam_details_num", units.size(), "participate_number", sat,
                    "is_sign_up", isSignedUp(u, m) ? 1 : 0, "mock_status", mockStatus(u, m, now)));
        }
        return ok(obj("list", list));
    }

    private static String mockTypeName(JSONObject mock) {
        return mock.getIntValue("mock_type") == 0 ? "专项模考" : "套卷模考";
    }

    // ------------------------------------------------------------------ sitting

    /**
     * The questions of a unit (mock_detail_id, else the running one) with the answers given so
     * far; opens the attempt (record_id) or resumes the open one.
     */
    private Reply mockQuestions(Request req) {
        JSONObject u = requireUser(req);
        JSONObject mock = store.find("mocks", "id", req.param("mock_exam_id"));
        if (mock == null) {
            return fail("模考不存在");
        }
        LocalDateTime now = store.now();
        boolean makeUp = req.intParam("is_make_up", 0) == 1;
        JSONObject unit;
        if (req.has("mock_detail_id") && !"0".equals(req.param("mock_detail_id"))) {
            unit = unitOf(mock, req.param("mock_detail_id"));
            if (unit == null) {
                return fail("考试场次不存在");
            }
        } else {
            unit = currentUnit(u, mock, now);
            if (unit == null) {
                return fail("当前没有可以参加的考试");
            }
        }
        String detailId = unit.getString("id");
        if (makeUp) {
            if (!Store.userList(u, "mock_makeups").contains(detailId)) {
                return fail("请先解锁补考");
            }
        } else {
            if (!isSignedUp(u, mock)) {
                return fail("请先报名");
            }
            if (now.isBefore(time(unit.getString("start_time"))) || now.isAfter(time(unit.getString("end_time")))) {
                return fail("不在考试时间内");
            }
            if (lastHandedIn(u, detailId) != null) {
                return fail("本场模考您已完成作答");
            }
        }
        JSONObject attempt = openAttempt(u, detailId, makeUp ? 1 : 0);
        if (attempt == null) {
            attempt = obj("record_id", store.newId(), "mock_id", mock.getString("id"), "detail_id", detailId,
                    "subject_id", mock.getString("subject_id"), "is_make_up", makeUp ? 1 : 0,
                    "start_time", now.format(Store.SECOND), "status", 0, "answers", new JSONObject(true),
                    "cost_time", 0, "submit_time", "", "report_ids", new JSONArray());
            Store.userList(u, "mock_records").add(attempt);
        }
        absorbAnswers(u, attempt);
        JSONObject given = Store.userObject(attempt, "answers");
        Set<String> collected = collectedIds(u);
        JSONArray questions = new JSONArray();
        for (Object o : unit.getJSONArray("question_ids")) {
            JSONObject q = store.find("questions", "id", o);
            if (q != null) {
                questions.add(questionItem(q, given.getString(q.getString("id")), collected));
            }
        }
        return ok(obj("mock_detail_id", detailId, "record_id", attempt.getString("record_id"), "question", questions));
    }

    /** MockDoBean.QuestionBean: options also as "A.text<br />B.text" (question_select). */
    private JSONObject questionItem(JSONObject q, String option, Set<String> collected) {
        StringBuilder select = new StringBuilder();
        JSONArray options = q.getJSONArray("select_list");
        for (int i = 0; options != null && i < options.size(); i++) {
            JSONObject op = options.getJSONObject(i);
            if (i > 0) {
                select.append("<br />");
            }
            select.append(op.getString("option")).append('.').append(op.getString("option_content"));
        }
        JSONObject section = section(q.getString("section_id"));
        JSONObject item = pick(q, "id", "question", "question_answer", "question_describe", "type_name",
                "question_type", "question_source", "select_list");
        item.put("question_select", select.toString());
        item.put("question_images", q.getString("question_images") == null ? "" : q.getString("question_images"));
        item.put("question_images_width", q.getString("question_images_width") == null ? "" : q.getString("question_images_width"));
        item.put("question_images_height", q.getString("question_images_height") == null ? "" : q.getString("question_images_height"));
        item.put("section_name", section == null ? "" : section.getString("sectionname"));
        item.put("user_option", option == null ? "" : option);
        item.put("answer_status", option == null || option.isEmpty() ? 0 : 1);
        item.put("collect_status", collected.contains(q.getString("id")) ? 1 : 2);
        return item;
    }

    /** Drops an open attempt and its answers (leaving the exam screen in an anti-cheat mock). */
    private Reply cleanRecord(Request req) {
        JSONObject u = requireUser(req);
        String id = req.param("record_id");
        JSONObject attempt = findAttempt(u, id);
        if (attempt != null && attempt.getIntValue("status") == 0) {
            Store.userList(u, "mock_records").remove(attempt);
            Store.userList(u, "answers").removeIf(a -> a instanceof JSONObject
                    && id.equals(((JSONObject) a).getString("record_id")));
            QuestionBank.records(u).removeIf(r -> id.equals(((JSONObject) r).getString("id")));
            return ok(null, "考试记录已清空");
        }
        return ok(null, "没有需要清空的记录");
    }

    // ------------------------------------------------------------------ make-up

    /** Gold needed to unlock a missed unit, and the user's gold. */
    private Reply checkMakeUp(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] found = findUnit(req.param("mock_detail_id"));
        if (found == null) {
            return fail("考试场次不存在");
        }
        return ok(obj("need_gold", makeUpGold(found[0]), "user_gold", String.valueOf(u.getIntValue("gold_coin"))));
    }

    private static int makeUpGold(JSONObject mock) {
        return "1".equals(mock.getString("make_up_exam_limit")) ? mock.getIntValue("make_up_gold") : 0;
    }

    /** Unlocks a missed unit for a make-up, spending the gold it costs. */
    private Reply unlockMakeUp(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] found = findUnit(req.param("mock_detail_id"));
        if (found == null) {
            return fail("考试场次不存在");
        }
        JSONObject mock = found[0];
        JSONObject unit = found[1];
        JSONArray makeups = Store.userList(u, "mock_makeups");
        if (makeups.contains(unit.getString("id"))) {
            return ok(null, "已解锁补考");
        }
        if (unitStatus(u, mock, unit, store.now()) != 4) {
            return fail("本场考试无需补考");
        }
        int need = makeUpGold(mock);
        int gold = u.getIntValue("gold_coin");
        if (gold < need) {
            return fail("金币不足");
        }
        u.put("gold_coin", gold - need);
        makeups.add(unit.getString("id"));
        return ok(null, need > 0 ? "解锁成功，扣除" + need + "金币" : "解锁成功");
    }

    // ------------------------------------------------------------------ reports

    /** Report of a handed-in mock unit. */
    private Reply mockReport(Request req) {
        JSONObject u = requireUser(req);
        String id = req.param("practice_record_id");
        JSONObject attempt = attemptForReport(u, id);
        if (attempt == null) {
            return fail("暂无该考试报告");
        }
        JSONObject[] found = findUnit(attempt.getString("detail_id"));
        if (found == null) {
            return fail("暂无该考试报告");
        }
        JSONObject mock = found[0];
        JSONObject unit = found[1];
        JSONObject answers = Store.userObject(attempt, "answers");
        List<String> qids = unit.getJSONArray("question_ids").toJavaList(String.class);
        BigDecimal total = new BigDecimal(unit.getIntValue("total_score"));
        BigDecimal mine = score(qids, answers, total);

        List<BigDecimal> scores = new ArrayList<>();
        for (Object o : store.users()) {
            JSONObject a = lastHandedIn((JSONObject) o, unit.getString("id"));
            if (a != null) {
                scores.add(score(qids, Store.userObject(a, "answers"), total));
            }
        }
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal max = BigDecimal.ZERO;
        int rank = 1;
        for (BigDecimal s : scores) {
            sum = sum.add(s);
            max = max.max(s);
            if (s.compareTo(mine) > 0) {
                rank++;
            }
        }
        String avg = scores.isEmpty() ? "" : plain(sum.divide(new BigDecimal(scores.size()), 1, RoundingMode.HALF_UP));
        int cost = attempt.getIntValue("cost_time");
        JSONObject info = obj("product_id", mock.getString("product_id"), "exercise_name", unit.getString("unit_name"),
                "section_id", "", "live_url", mock.getString("live_url"), "mock_name", mock.getString("mock_name"),
                "exam_details_id", unit.getString("id"), "mock_type", mockTypeName(mock),
                "score", plain(mine), "total_score", plain(total),
                "cost_time", String.valueOf(cost), "cost_time_convert", duration(cost));
        JSONObject statistics = obj("new_rank", scores.isEmpty() ? "" : rank + "/" + scores.size(), "rank", rank,
                "avg_score", avg, "total_number", scores.size(), "max_score", scores.isEmpty() ? "" : plain(max));
        JSONObject entity = obj("practice_record_info", info, "statistics", statistics);
        entity.putAll(breakdown(qids, answers, cost, mock.getString("subject_id")));
        return ok(entity);
    }

    /**
     * Report of a paper of a product (SUBMITANSWER types 9 / 15): the answers the user list
     * "answers" holds under the record id; 100 points over its questions.
     */
    private Reply paperReport(Request req) {
        JSONObject u = requireUser(req);
        String id = req.param("practice_record_id");
        JSONObject answers = new JSONObject(true);
        String productId = "";
        String sectionId = "";
        String subjectId = req.param("new_subject_id");
        for (Object o : Store.userList(u, "answers")) {
            if (!(o instanceof JSONObject) || !id.equals(((JSONObject) o).getString("record_id"))) {
                continue;
            }
            JSONObject a = (JSONObject) o;
            answers.put(a.getString("question_id"), a.getString("option") != null ? a.getString("option")
                    : a.getString("user_option"));
            productId = firstNonEmpty(productId, a.getString("product_id"));
            sectionId = firstNonEmpty(sectionId, a.getString("section_id"));
            subjectId = firstNonEmpty(a.getString("subject_id"), subjectId);
        }
        JSONObject record = QuestionBank.record(u, id);
        if (record != null) {
            productId = firstNonEmpty(record.getString("product_id"), productId);
            sectionId = firstNonEmpty(record.getString("section_id"), sectionId);
        }
        if (answers.isEmpty() && record == null) {
            return fail("暂无该试卷报告");
        }
        // the paper's questions (unanswered ones count as wrong), else those answered
        List<String> qids = record == null ? new ArrayList<>() : QuestionBank.ids(record.getJSONArray("question_ids"));
        for (String q : answers.keySet()) {
            if (!qids.contains(q)) {
                qids.add(q);
            }
        }
        BigDecimal total = new BigDecimal(100);
        BigDecimal mine = score(qids, answers, total);
        int cost = record == null ? 0 : record.getIntValue("cost_time");
        JSONObject product = store.product(productId);
        JSONObject section = section(sectionId);
        String name = record != null && record.getString("name") != null && !record.getString("name").isEmpty()
                ? record.getString("name") : section != null ? section.getString("sectionname")
                : product != null ? product.getString("product_name") : "试卷练习";

        // Every user's records of the same paper: product and type of this record (the question
        // routes' "records"); this record alone when it has none.
        List<BigDecimal> scores = new ArrayList<>();
        for (Object o : store.users()) {
            JSONObject other = (JSONObject) o;
            for (Object x : QuestionBank.records(other)) {
                JSONObject r = (JSONObject) x;
                boolean same = record != null && r != record && !productId.isEmpty()
                        && productId.equals(r.getString("product_id"))
                        && record.getIntValue("type") == r.getIntValue("type");
                if (same) {
                    JSONObject given = new JSONObject(true);
                    QuestionBank.recordAnswers(other, r.getString("id")).forEach((q, a) -> given.put(q, a.getString("option")));
                    if (!given.isEmpty()) {
                        scores.add(score(QuestionBank.recordQuestions(other, r.getString("id")), given, total));
                    }
                }
            }
        }
        scores.add(mine);
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal max = BigDecimal.ZERO;
        int rank = 1;
        for (BigDecimal s : scores) {
            sum = sum.add(s);
            max = max.max(s);
            if (s.compareTo(mine) > 0) {
                rank++;
            }
        }
        JSONObject info = obj("product_id", productId, "exercise_name", name, "section_id", sectionId,
                "live_url", "", "mock_name", name, "exam_details_id", "", "mock_type", "试卷练习",
                "score", plain(mine), "total_score", plain(total),
                "cost_time", String.valueOf(cost), "cost_time_convert", duration(cost));
        JSONObject statistics = obj("new_rank", rank + "/" + scores.size(), "rank", rank,
                "avg_score", scores.isEmpty() ? "" : plain(sum.divide(new BigDecimal(scores.size()), 1, RoundingMode.HALF_UP)),
                "total_number", scores.size(), "max_score", plain(max));
        JSONObject entity = obj("practice_record_info", info, "statistics", statistics);
        entity.putAll(breakdown(qids, answers, cost, subjectId));
        return ok(entity);
    }

    /**
     * question_type_correct_rate, section_answer_info and report_template of a set of answers.
     */
    private JSONObject breakdown(List<String> qids, JSONObject answers, int cost, String subjectId) {
        Map<String, int[]> byType = new LinkedHashMap<>();
        Map<String, Map<String, int[]>> byChapter = new LinkedHashMap<>();
        Set<String> weakPoints = new LinkedHashSet<>();
        int correctAll = 0;
        for (String qid : qids) {
            JSONObject q = store.find("questions", "id", qid);
            if (q == null) {
                continue;
            }
            String given = answers.getString(qid);
            boolean answered = given != null && !given.isEmpty();
            boolean correct = QuestionBank.isCorrect(q, given);
            int[] t = byType.computeIfAbsent(q.getString("type_name"), k -> new int[2]);
            t[0]++;
            JSONObject section = section(q.getString("section_id"));
            String chapter = section == null ? "其他" : section.getString("chapter_name");
            String sectionName = section == null ? "其他" : section.getString("sectionname");
            int[] s = byChapter.computeIfAbsent(chapter, k -> new LinkedHashMap<>())
                    .computeIfAbsent(sectionName, k -> new int[3]);
            s[0]++;
            if (correct) {
                t[1]++;
                s[1]++;
                correctAll++;
            } else {
                if (answered) {
                    s[2]++;
                }
                String point = testPointName(q.getString("test_point_id"));
                if (point != null) {
                    weakPoints.add(point);
                }
            }
        }
        int n = qids.isEmpty() ? 1 : qids.size();
        JSONArray types = new JSONArray();
        byType.forEach((name, t) -> types.add(obj("type_name", name, "correct_rate", percent(t[1], t[0]),
                "total_number", String.valueOf(t[0]), "correct_num", String.valueOf(t[1]),
                "avg_cost_time", cost / n)));
        JSONArray chapters = new JSONArray();
        byChapter.forEach((chapter, sections) -> {
            JSONArray child = new JSONArray();
            sections.forEach((name, s) -> child.add(obj("name", name, "correct_number", String.valueOf(s[1]),
                    "error_number", String.valueOf(s[2]), "total_number", String.valueOf(s[0]),
                    "correct_rate", percent(s[1], s[0]))));
            chapters.add(obj("name", chapter, "child", child));
        });
        int rate = percent(correctAll, qids.size());
        JSONObject course = recommendedCourse(subjectId);
        String tips = rate >= 80 ? "基础扎实，保持做题节奏，重点攻克个别薄弱考点。"
                : rate >= 60 ? "已掌握大部分考点，建议回顾错题对应章节并整理笔记。"
                : "基础薄弱，建议系统学习教材章节后再做专项练习。";
        JSONObject template = obj("correct_rate", rate,
                "exam_point", String.join("、", weakPoints), "study_tips", weakPoints.isEmpty() ? "" : tips,
                "reco_course", course == null ? "" : course.getString("id"),
                "reco_course_name", course == null ? "" : course.getString("title"),
                "url", "/page/pdf/study-guide-" + subjectId);
        return obj("question_type_correct_rate", types, "section_answer_info", chapters, "report_template", template);
    }

    /** The subject's live course, else its first course. */
    private JSONObject recommendedCourse(String subjectId) {
        JSONObject first = null;
        for (Object o : store.list("courses")) {
            JSONObject c = (JSONObject) o;
            if (subjectId.equals(c.getString("subject_id"))) {
                if ("live".equals(c.getString("kind"))) {
                    return c;
                }
                first = first == null ? c : first;
            }
        }
        return first;
    }

    /** The name of a test point detail of testpoints.json, or null. */
    private String testPointName(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Object o : store.object("testpoints").getJSONArray("exam_sites")) {
            for (Object g : ((JSONObject) o).getJSONArray("groups")) {
                for (Object d : ((JSONObject) g).getJSONArray("child")) {
                    if (id.equals(((JSONObject) d).getString("id"))) {
                        return ((JSONObject) d).getString("name");
                    }
                }
            }
        }
        return null;
    }

    /** Score: each question is worth total / count (right as QuestionBank.isCorrect judges). */
    private BigDecimal score(List<String> qids, JSONObject answers, BigDecimal total) {
        if (qids.isEmpty()) {
            return BigDecimal.ZERO;
        }
        int correct = 0;
        for (String qid : qids) {
            JSONObject q = store.find("questions", "id", qid);
            String given = answers.getString(qid);
            if (q != null && QuestionBank.isCorrect(q, given)) {
                correct++;
            }
        }
        return total.multiply(new BigDecimal(correct)).divide(new BigDecimal(qids.size()), 1, RoundingMode.HALF_UP);
    }

    /**
     * The attempt a report is asked for: the user's attempt with this record id (handed in now if
     * still open), else the open attempt of the unit whose questions the user list "answers" holds
     * under this id.
     */
    private JSONObject attemptForReport(JSONObject u, String id) {
        JSONObject attempt = findAttempt(u, id);
        if (attempt == null) {
            Set<String> qids = new LinkedHashSet<>();
            String unitId = null;
            for (Object o : Store.userList(u, "answers")) {
                if (o instanceof JSONObject && id.equals(((JSONObject) o).getString("record_id"))) {
                    JSONObject a = (JSONObject) o;
                    qids.add(a.getString("question_id"));
                    if (a.getIntValue("type") == 7 && findUnit(a.getString("product_id")) != null) {
                        unitId = a.getString("product_id");
                    }
                }
            }
            if (qids.isEmpty()) {
                return null;
            }
            for (Object o : Store.userList(u, "mock_records")) {
                JSONObject a = (JSONObject) o;
                JSONObject[] found = findUnit(a.getString("detail_id"));
                if (a.getIntValue("status") == 0 && found != null && (unitId != null
                        ? unitId.equals(a.getString("detail_id"))
                        : found[1].getJSONArray("question_ids").containsAll(qids))) {
                    attempt = a;
                }
            }
            if (attempt == null) {
                return null;
            }
            Store.userList(attempt, "report_ids").add(id);
        }
        absorbAnswers(u, attempt);
        if (attempt.getIntValue("status") == 0) {
            close(store, attempt, (int) Duration.between(time(attempt.getString("start_time")), store.now()).getSeconds());
        }
        return attempt;
    }

    // ------------------------------------------------------------------ products

    /** Mock products (product_type) of the subject, paged. */
    private Reply mockProducts(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        int type = req.intParam("product_type", 6);
        int page = Math.max(1, req.intParam("page", 1));
        int num = Math.max(1, req.intParam("num", 6));
        LocalDateTime now = store.now();
        List<JSONObject> all = new ArrayList<>();
        for (Object o : store.list("products")) {
            JSONObject p = (JSONObject) o;
            if (subject.getString("id").equals(p.getString("subject_id")) && p.getIntValue("product_type") == type) {
                all.add(p);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * num; i < Math.min(all.size(), page * num); i++) {
            JSONObject p = all.get(i);
            int mocks = 0;
            boolean soon = false;
            for (Object o : store.list("mocks")) {
                JSONObject m = (JSONObject) o;
                if (p.getString("id").equals(m.getString("product_id"))) {
                    mocks++;
                    // running, or starting within 30 days
                    soon |= !now.isAfter(time(m.getString("end_time")))
                            && now.plusDays(30).isAfter(time(m.getString("start_time")));
                }
            }
            list.add(obj("id", p.getString("id"), "product_name", p.getString("product_name"),
                    "mock_number", String.valueOf(mocks), "is_buy", store.isBought(u, p.getString("id")) ? "1" : "0",
                    "is_free", new BigDecimal(p.getString("current_price")).signum() == 0 ? "1" : "0",
                    "lately_mock", soon ? "1" : "0"));
        }
        return ok(obj("list", list));
    }

    /**
     * A sprint paper (product type 3; product_id, else the subject's first) with the user's
     * progress, and the sprint papers of the subjects of the same major.
     */
    private Reply sprintInfo(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        JSONObject p = req.has("product_id") ? store.product(req.param("product_id")) : null;
        if (p == null) {
            for (Object o : store.list("products")) {
                JSONObject x = (JSONObject) o;
                if (x.getIntValue("product_type") == 3 && subject.getString("id").equals(x.getString("subject_id"))) {
                    p = x;
                    break;
                }
            }
        }
        if (p == null || p.getIntValue("product_type") != 3) {
            return fail("暂无考前冲刺密卷");
        }
        JSONObject pSubject = store.subject(p.getString("subject_id"));
        Set<String> qids = new LinkedHashSet<>(new QuestionBank(store).sprintQuestionIds(p));
        Set<String> done = new LinkedHashSet<>();
        int answered = 0;
        int correct = 0;
        if (u != null) {
            for (Object o : Store.userList(u, "answers")) {
                JSONObject a = o instanceof JSONObject ? (JSONObject) o : null;
                if (a == null || !qids.contains(a.getString("question_id"))) {
                    continue;
                }
                answered++;
                if (a.getBooleanValue("correct")) {
                    correct++;
                }
                done.add(a.getString("question_id"));
            }
        }
        // groups practised (SUBMITANSWER type 10 records of this paper)
        int records = 0;
        if (u != null) {
            for (Object o : QuestionBank.records(u)) {
                JSONObject r = (JSONObject) o;
                if (QuestionBank.typeOf(r) == 10 && p.getString("id").equals(r.getString("fee_product_id"))) {
                    records++;
                }
            }
        }
        boolean bought = store.isBought(u, p.getString("id"));
        LocalDate expire = examDay(pSubject);
        int status = bought ? 1 : done.size() < SPRINT_FREE_QUESTIONS ? 4 : 2;
        if (expire != null && store.today().isAfter(expire)) {
            status = 5;
        }
        String subjectName = pSubject == null ? "" : pSubject.getString("name");
        JSONObject info = obj("id", p.getString("id"), "product_name", p.getString("product_name"),
                "product_title", store.today().getYear() + "年" + subjectName + "考前冲刺密卷",
                "jintiku_class_name", subjectName,
                "current_price", p.getString("current_price"), "original_price", p.getString("original_price"),
                "discount_price", p.getString("discount"),
                "question_num", String.valueOf(qids.size()), "do_question_num", String.valueOf(done.size()),
                "not_question_num", String.valueOf(qids.size() - done.size()),
                "correct_rate", String.valueOf(percent(correct, answered)),
                "record_num", String.valueOf(records),
                "expire_date", expire == null ? "" : expire.format(Store.DAY),
                "virtual_buy_number", String.valueOf(p.getIntValue("num")), "status", status);
        JSONArray list = new JSONArray();
        String major = pSubject == null ? "" : pSubject.getString("major_id");
        for (Object o : store.list("products")) {
            JSONObject x = (JSONObject) o;
            JSONObject s = store.subject(x.getString("subject_id"));
            if (x.getIntValue("product_type") == 3 && s != null && major.equals(s.getString("major_id"))) {
                list.add(obj("id", x.getString("id"), "product_name", x.getString("product_name"),
                        "is_select", x == p ? 1 : 0));
            }
        }
        return ok(obj("product_info", info, "product_list", list));
    }

    /** The next exam day of the subject (its yearly "MM-dd"), or null. */
    private LocalDate examDay(JSONObject subject) {
        if (subject == null || subject.getString("exam_date") == null) {
            return null;
        }
        MonthDay md = MonthDay.parse("--" + subject.getString("exam_date"));
        LocalDate day = md.atYear(store.today().getYear());
        return day.isBefore(store.today()) ? md.atYear(store.today().getYear() + 1) : day;
    }

    // ------------------------------------------------------------------ attempts

    private static JSONObject findAttempt(JSONObject u, String recordId) {
        for (Object o : Store.userList(u, "mock_records")) {
            JSONObject a = (JSONObject) o;
            if (recordId.equals(a.getString("record_id")) || Store.userList(a, "report_ids").contains(recordId)) {
                return a;
            }
        }
        return null;
    }

    /** The user's latest open attempt of the unit (makeUp 0/1, or -1 for either). */
    private static JSONObject openAttempt(JSONObject u, String detailId, int makeUp) {
        JSONObject found = null;
        for (Object o : Store.userList(u, "mock_records")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("status") == 0 && detailId.equals(a.getString("detail_id"))
                    && (makeUp < 0 || a.getIntValue("is_make_up") == makeUp)) {
                found = a;
            }
        }
        return found;
    }

    /** The user's latest handed-in attempt of the unit, or null. */
    private static JSONObject lastHandedIn(JSONObject u, String detailId) {
        JSONObject found = null;
        for (Object o : Store.userList(u, "mock_records")) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("status") == 1 && detailId.equals(a.getString("detail_id"))) {
                found = a;
            }
        }
        return found;
    }

    private static void close(Store store, JSONObject attempt, int costTime) {
        attempt.put("status", 1);
        attempt.put("cost_time", Math.max(0, costTime));
        attempt.put("submit_time", store.now().format(Store.SECOND));
    }

    /**
     * Takes over answers the user list "answers" holds under the attempt's record id, or as type 7
     * answers of its unit (product_id) given since the attempt opened.
     */
    private static void absorbAnswers(JSONObject u, JSONObject attempt) {
        if (attempt.getIntValue("status") != 0) {
            return;
        }
        JSONObject given = Store.userObject(attempt, "answers");
        Set<String> ids = new LinkedHashSet<>(Store.userList(attempt, "report_ids").toJavaList(String.class));
        ids.add(attempt.getString("record_id"));
        String start = attempt.getString("start_time");
        for (Object o : Store.userList(u, "answers")) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject a = (JSONObject) o;
            boolean sameUnit = a.getIntValue("type") == 7 && attempt.getString("detail_id").equals(a.getString("product_id"))
                    && a.getString("time") != null && a.getString("time").compareTo(start) >= 0;
            if (sameUnit || ids.contains(a.getString("record_id"))) {
                String option = a.getString("option") != null ? a.getString("option") : a.getString("user_option");
                if (option != null) {
                    given.put(a.getString("question_id"), option);
                }
            }
        }
    }

    /** {mock, unit} of a unit id, or null. */
    private JSONObject[] findUnit(String detailId) {
        for (Object o : store.list("mocks")) {
            JSONObject m = (JSONObject) o;
            JSONObject unit = unitOf(m, detailId);
            if (unit != null) {
                return new JSONObject[]{m, unit};
            }
        }
        return null;
    }

    private static JSONObject unitOf(JSONObject mock, String detailId) {
        for (Object o : mock.getJSONArray("units")) {
            if (((JSONObject) o).getString("id").equals(detailId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Ids the user collected (the user list "collects": ids, or objects with question_id). */
    static Set<String> collectedIds(JSONObject u) {
        Set<String> ids = new LinkedHashSet<>();
        if (u != null) {
            for (Object o : Store.userList(u, "collects")) {
                if (o instanceof JSONObject) {
                    JSONObject c = (JSONObject) o;
                    ids.add(c.getString("question_id") != null ? c.getString("question_id") : c.getString("id"));
                } else if (o != null) {
                    ids.add(String.valueOf(o));
                }
            }
        }
        return ids;
    }

    /** A section of chapters.json as {id, sectionname, chapter_name}, or null. */
    private JSONObject section(String sectionId) {
        if (sectionId == null || sectionId.isEmpty()) {
            return null;
        }
        for (Object o : store.list("chapters")) {
            JSONObject chapter = (JSONObject) o;
            for (Object s : chapter.getJSONArray("child")) {
                JSONObject section = (JSONObject) s;
                if (sectionId.equals(section.getString("id"))) {
                    return obj("id", sectionId, "sectionname", section.getString("sectionname"),
                            "chapter_name", chapter.getString("sectionname"));
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ formatting

    static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, Store.SECOND);
    }

    /** Unix seconds (as text) of a "yyyy-MM-dd HH:mm:ss" time in the server's zone. */
    private static String epoch(String text) {
        return String.valueOf(time(text).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    private static String shortTime(String text) {
        return time(text).format(Store.MINUTE);
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    private static String duration(int seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    private static String firstNonEmpty(String a, String b) {
        return a != null && !a.isEmpty() ? a : b == null ? "" : b;
    }
}
