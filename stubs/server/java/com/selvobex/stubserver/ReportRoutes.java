package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reports (PROTOCOL.md "Reports") and the other reports of practices: every figure is counted
 * from the user's answers and practice records (see {@link QuestionBank}).
 */
final class ReportRoutes extends Routes {

    private final QuestionBank bank;

    ReportRoutes(StubServer server) {
        super(server);
        bank = new QuestionBank(store);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuNewTiKu/getBrushQuestionPlanAnswerReport", this::answerReport);
        r.add("JinTiKuNewTiKu/getAnswerReportDescribe", this::answerReportQuestions);
        r.add("JinTiKuNewTiKu/getBrushTheQuestionReport", this::appraisalReport);
        r.add("JinTiKuNewTiKu/getReportCenter", this::reportCenter);
        r.add("JinTiKuNewTiKu/getBrushQuestionPlanCertificate", this::certificate);
        r.add("JinTiKuNewTiKu/getBrushQuestionPlanTotalAnswerReport", this::planTotalReport);
        r.add("JinTiKuNewTiKu/getRealQuestionCheckpointReport", this::checkpointReport);
        r.add("JinTiKuNewTiKu/getProductTestPaperReportRecord", this::paperRecords);
        r.add("JinTiKuIndex/getDownloadCodeUrl", this::downloadCode);
    }

    // ------------------------------------------------------------------ texts

    /** The headline of an appraisal result. */
    static String result(int rate) {
        return rate >= 90 ? "优秀" : rate >= 80 ? "良好" : rate >= 60 ? "合格" : "待提高";
    }

    static String analyse(int rate, int pass) {
        if (rate >= pass) {
            return "本次测评正确率" + rate + "%，已达到本等级要求（" + pass + "%），可以挑战下一等级。";
        }
        return "本次测评正确率" + rate + "%，低于本等级要求（" + pass + "%），建议开启专属刷题计划巩固薄弱章节。";
    }

    /** Section name -> all of its questions of the grade answered right in the appraisal. */
    static Map<String, Boolean> sectionMastery(QuestionBank bank, JSONObject u, JSONObject grade, String recordId) {
        Map<String, JSONObject> answers = QuestionBank.recordAnswers(u, recordId);
        Map<String, Boolean> out = new LinkedHashMap<>();
        for (String qid : QuestionBank.ids(grade.getJSONArray("question_ids"))) {
            JSONObject q = bank.question(qid);
            JSONObject[] sec = q == null ? null : bank.section(q.getString("section_id"));
            if (sec == null) {
                continue;
            }
            JSONObject a = answers.get(qid);
            boolean right = a != null && a.getBooleanValue("correct");
            out.merge(sec[1].getString("sectionname"), right, Boolean::logicalAnd);
        }
        return out;
    }

    // ------------------------------------------------------------------ one practice

    /**
     * [total, correct] of a practice record: its questions and answers, else the counts a study
     * plan day keeps (days of the data have no answers); null when unknown.
     */
    private static int[] counts(JSONObject u, String rid) {
        List<String> qids = QuestionBank.recordQuestions(u, rid);
        if (!qids.isEmpty()) {
            int correct = 0;
            for (JSONObject a : QuestionBank.recordAnswers(u, rid).values()) {
                if (a.getBooleanValue("correct")) {
                    correct++;
                }
            }
            return new int[]{qids.size(), correct};
        }
        List<Object> days = new ArrayList<>();
        for (Object p : Store.userObject(u, "plans").values()) {
            days.addAll(Store.userList((JSONObject) p, "days"));
        }
        for (Object p : QuestionBank.aiPlans(u)) {
            days.addAll(Store.userList((JSONObject) p, "details"));
        }
        for (Object o : days) {
            JSONObject d = (JSONObject) o;
            if (rid.equals(d.getString("practice_record_id")) && d.getIntValue("status") == 2) {
                int total = d.containsKey("question_number") ? d.getIntValue("question_number") : d.getIntValue("question_num");
                return new int[]{total, d.getIntValue("correct_number")};
            }
        }
        return null;
    }

    /** Totals of one practice; a sprint-paper practice adds the paper's state (secret_exam_info). */
    private Reply answerReport(Request req) {
        JSONObject u = requireUser(req);
        String rid = require(req, "practice_record_id", "缺少练习记录");
        int[] c = counts(u, rid);
        if (c == null) {
            return fail("练习记录不存在");
        }
        JSONObject entity = obj("total_question_number", String.valueOf(c[0]), "correct_number", String.valueOf(c[1]),
                "error_number", c[0] - c[1], "correct_rate", String.valueOf(percent(c[1], c[0])),
                "level", QuestionBank.level(c[1], c[0]));
        JSONObject rec = QuestionBank.record(u, rid);
        if (rec != null && QuestionBank.typeOf(rec) == 10) {
            JSONObject p = store.product(rec.getString("fee_product_id"));
            if (p != null) {
                entity.put("secret_exam_info", sprintInfo(u, p));
            }
        }
        return ok(entity);
    }

    /** A sprint paper's state for the user, with MockRoutes' status rule. */
    private JSONObject sprintInfo(JSONObject u, JSONObject p) {
        List<String> qids = bank.sprintQuestionIds(p);
        Set<String> done = new LinkedHashSet<>();
        for (JSONObject a : QuestionBank.subjectAnswers(u, "")) {
            if (qids.contains(a.getString("question_id"))) {
                done.add(a.getString("question_id"));
            }
        }
        boolean bought = store.isBought(u, p.getString("id"));
        int status = bought ? 1 : done.size() < MockRoutes.SPRINT_FREE_QUESTIONS ? 4 : 2;
        JSONObject subject = store.subject(p.getString("subject_id"));
        LocalDate expire = store.today().plusDays(bank.countdown(null, subject));
        return obj("id", p.getString("id"), "status", status, "question_num", String.valueOf(qids.size()),
                "do_question_num", String.valueOf(done.size()), "not_question_num", String.valueOf(qids.size() - done.size()),
                "original_price", p.getString("original_price"), "current_price", p.getString("current_price"),
                "discount_price", p.getString("discount"), "expire_date", expire.format(Store.DAY));
    }

    /** The questions of a practice with the user's answers (analysis pages). */
    private Reply answerReportQuestions(Request req) {
        JSONObject u = requireUser(req);
        String rid = require(req, "practice_record_id", "缺少练习记录");
        List<JSONObject> qs = bank.questions(QuestionBank.recordQuestions(u, rid));
        if (qs.isEmpty() && QuestionBank.record(u, rid) == null) {
            return fail("练习记录不存在");
        }
        return ok(obj("section_info", bank.renderAll(qs, u, QuestionBank.recordAnswers(u, rid))));
    }

    /** Report of an AI appraisal (SUBMITANSWER type 3). */
    private Reply appraisalReport(Request req) {
        JSONObject u = requireUser(req);
        String rid = require(req, "record_id", "缺少测评记录");
        JSONObject rec = QuestionBank.record(u, rid);
        JSONObject grade = rec == null ? null : bank.grade(rec.getString("product_id"));
        if (grade == null) {
            return fail("测评记录不存在");
        }
        int rate = AiPlanRoutes.rate(u, rid);
        JSONArray sections = new JSONArray();
        for (Map.Entry<String, Boolean> e : sectionMastery(bank, u, grade, rid).entrySet()) {
            sections.add(obj("name", e.getKey(), "isEnd", e.getValue() ? 1 : 0));
        }
        return ok(obj("accuracy", String.valueOf(rate), "result", result(rate),
                "analyse", analyse(rate, grade.getIntValue("accuracy")), "sectionList", sections));
    }

    // ------------------------------------------------------------------ report centre

    private Reply reportCenter(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        List<JSONObject> answers = QuestionBank.subjectAnswers(u, sid);
        Set<String> days = new LinkedHashSet<>();
        int correct = 0;
        Map<String, int[]> byType = new LinkedHashMap<>();
        Set<String> chapterSections = new LinkedHashSet<>();
        for (JSONObject a : answers) {
            days.add(a.getString("date"));
            JSONObject q = bank.question(a.getString("question_id"));
            boolean right = a.getBooleanValue("correct");
            if (right) {
                correct++;
            }
            if (q != null) {
                int[] t = byType.computeIfAbsent(q.getString("type_name"), k -> new int[2]);
                t[0]++;
                t[1] += right ? 1 : 0;
            }
            if (QuestionBank.typeOf(a) == 1 || QuestionBank.typeOf(a) == 8) {
                chapterSections.add(bank.sectionOf(a));
            }
        }
        int rate = percent(correct, answers.size());
        JSONArray typeRates = new JSONArray();
        for (Map.Entry<String, int[]> e : byType.entrySet()) {
            typeRates.add(obj("type_name", e.getKey(), "correct_rate", percent(e.getValue()[1], e.getValue()[0]),
                    "total_number", String.valueOf(e.getValue()[0]), "correct_num", String.valueOf(e.getValue()[1])));
        }

        int planDays = 0;
        JSONObject plan = Store.userObject(u, "plans").getJSONObject(sid);
        if (plan != null) {
            planDays += QuestionBank.doneDays(Store.userList(plan, "days"));
        }
        for (Object o : QuestionBank.aiPlans(u)) {
            JSONObject p = (JSONObject) o;
            if (sid.equals(p.getString("subject_id"))) {
                planDays += QuestionBank.doneDays(Store.userList(p, "details"));
            }
        }
        JSONObject stars = Store.userObject(u, "checkpoint_stars");
        int passed = 0;
        for (Object o : store.list("checkpoints")) {
            JSONObject g = (JSONObject) o;
            if (sid.equals(g.getString("subject_id"))) {
                for (Object c : g.getJSONArray("checkpoints")) {
                    if (stars.getIntValue(((JSONObject) c).getString("id")) > 0) {
                        passed++;
                    }
                }
            }
        }
        BigDecimal scoreSum = BigDecimal.ZERO;
        int mocks = 0;
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == 7 && r.getBooleanValue("submitted") && sid.equals(r.getString("subject_id"))) {
                int[] c = counts(u, r.getString("id"));
                if (c != null && c[0] > 0) {
                    scoreSum = scoreSum.add(new BigDecimal(c[1] * 100).divide(new BigDecimal(c[0]), 1, RoundingMode.HALF_UP));
                    mocks++;
                }
            }
        }
        String avg = mocks == 0 ? "0" : scoreSum.divide(new BigDecimal(mocks), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();

        JSONObject entity = obj("learn_days", String.valueOf(days.size()),
                "do_total_info", obj("do_total_number", String.valueOf(answers.size()), "correct_rate", String.valueOf(rate)),
                "answer_details", obj("section_answer_number", String.valueOf(chapterSections.size()),
                        "brush_question_plan_number", String.valueOf(planDays),
                        "checkpoint_pass_number", String.valueOf(passed), "simulate_avg_score", avg),
                "watch_history_statistics_data", watchHistory(u, sid),
                "question_type_correct_rate", typeRates,
                "section_answer_info", sectionBreakdown(sid, answers));
        JSONObject template = template(sid, rate);
        if (template != null) {
            entity.put("report_template", template);
        }
        return ok(entity);
    }

    /** Chapters -> sections with right and wrong answers among the given answers. */
    private JSONArray sectionBreakdown(String sid, List<JSONObject> answers) {
        JSONArray out = new JSONArray();
        for (JSONObject c : bank.chapters(sid)) {
            JSONArray child = new JSONArray();
            for (Object s : c.getJSONArray("child")) {
                JSONObject sec = (JSONObject) s;
                List<String> ids = QuestionBank.ids(sec.getJSONArray("question_ids"));
                int right = 0;
                int wrong = 0;
                for (JSONObject a : answers) {
                    if (ids.contains(a.getString("question_id"))) {
                        if (a.getBooleanValue("correct")) {
                            right++;
                        } else {
                            wrong++;
                        }
                    }
                }
                if (right + wrong > 0) {
                    child.add(obj("name", sec.getString("sectionname"), "correct_number", String.valueOf(right),
                            "error_number", String.valueOf(wrong), "correct_rate", String.valueOf(percent(right, right + wrong))));
                }
            }
            if (!child.isEmpty()) {
                out.add(obj("name", c.getString("sectionname"), "child", child));
            }
        }
        return out;
    }

    /**
     * Watching of the subject's course lessons, from CourseRoutes' "video_progress" ({lesson id:
     * {position, max}}; seconds). A progress with a "date" counts for that day of the last seven.
     */
    private JSONObject watchHistory(JSONObject u, String sid) {
        JSONObject progress = Store.userObject(u, "video_progress");
        int total = 0;
        int lessons = 0;
        Map<String, Integer> perDay = new LinkedHashMap<>();
        for (Object o : store.list("courses")) {
            JSONObject c = (JSONObject) o;
            JSONArray list = c.getJSONArray("lessons");
            if (!sid.equals(c.getString("subject_id")) || list == null) {
                continue;
            }
            for (Object l : list) {
                JSONObject lesson = (JSONObject) l;
                JSONObject p = progress.getJSONObject(lesson.getString("id"));
                if (p == null || p.getIntValue("max") <= 0) {
                    continue;
                }
                int duration = lesson.getIntValue("duration");
                int seconds = duration > 0 ? Math.min(p.getIntValue("max"), duration) : p.getIntValue("max");
                total += seconds;
                lessons++;
                if (p.getString("date") != null) {
                    perDay.merge(p.getString("date").substring(0, Math.min(10, p.getString("date").length())), seconds, Integer::sum);
                }
            }
        }
        JSONArray week = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate d = store.today().minusDays(i);
            week.add(obj("date", d.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
                    "duration", perDay.getOrDefault(d.format(Store.DAY), 0) / 60));
        }
        return obj("today_duration", String.valueOf(perDay.getOrDefault(store.today().format(Store.DAY), 0) / 60),
                "total_duration", String.valueOf(total / 60), "total_watch_number", String.valueOf(lessons),
                "watch_history_statistics", week);
    }

    /** The study advice of report_templates.json for the subject and correct rate. */
    private JSONObject template(String sid, int rate) {
        for (Object o : store.list("report_templates")) {
            JSONObject t = (JSONObject) o;
            if (sid.equals(t.getString("subject_id")) && rate >= t.getIntValue("min_rate") && rate <= t.getIntValue("max_rate")) {
                JSONObject out = pick(t, "exam_point", "study_tips", "reco_course", "reco_course_name", "url");
                out.put("correct_rate", String.valueOf(rate));
                return out;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ study plans

    /** {days, answers} of a plan id: the subject plan, else an AI plan; null when unknown. */
    private Object[] planOf(JSONObject u, String id) {
        JSONObject plan = QuestionBank.subjectPlan(u, id);
        if (plan != null) {
            return new Object[]{Store.userList(plan, "days"), plan};
        }
        plan = QuestionBank.aiPlan(u, id);
        return plan == null ? null : new Object[]{Store.userList(plan, "details"), plan};
    }

    private Reply certificate(Request req) {
        JSONObject u = requireUser(req);
        String id = req.param("brush_question_plan_id");
        JSONObject own = Store.userObject(u, "plans").getJSONObject(req.param("new_subject_id"));
        Object[] plan = planOf(u, id.isEmpty() && own != null ? own.getString("id") : id);
        if (plan == null) {
            return fail("刷题计划不存在");
        }
        JSONArray days = (JSONArray) plan[0];
        int[] c = dayTotals(u, days);
        return ok(obj("total_day_number", String.valueOf(QuestionBank.doneDays(days)),
                "do_number", String.valueOf(c[0]), "correct_ate", String.valueOf(percent(c[1], c[0]))));
    }

    /** [answers, correct] of a plan's days (the day counts when a day has no answers). */
    private static int[] dayTotals(JSONObject u, JSONArray days) {
        int total = 0;
        int correct = 0;
        for (Object o : days) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("status") != 2) {
                continue;
            }
            int[] c = counts(u, d.getString("practice_record_id"));
            if (c != null) {
                total += c[0];
                correct += c[1];
            }
        }
        return new int[]{total, correct};
    }

    /** A plan's days, answers and right/wrong answers per chapter and section. */
    private Reply planTotalReport(Request req) {
        JSONObject u = requireUser(req);
        String id = req.param("brush_question_plan_id");
        if (id.isEmpty() && req.intParam("type", 0) != 1) {
            JSONObject own = Store.userObject(u, "plans").getJSONObject(req.param("new_subject_id"));
            id = own == null ? "" : own.getString("id");
        }
        Object[] plan = planOf(u, id);
        if (plan == null) {
            return fail("刷题计划不存在");
        }
        JSONArray days = (JSONArray) plan[0];
        JSONObject p = (JSONObject) plan[1];
        String sid = p.getString("subject_id") != null ? p.getString("subject_id") : QuestionBank.planSubject(u, p);
        int[] c = dayTotals(u, days);
        return ok(obj("total_day_number", String.valueOf(QuestionBank.doneDays(days)), "do_number", String.valueOf(c[0]),
                "correct_rate", String.valueOf(percent(c[1], c[0])),
                "all_section_data", sectionBreakdown(sid, QuestionBank.planAnswers(u, days))));
    }

    // ------------------------------------------------------------------ checkpoints

    /** The user's standing in the subject's real-exam checkpoints (no success check in the app). */
    private Reply checkpointReport(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        String sid = subject.getString("id");
        List<String> cps = new ArrayList<>();
        for (Object o : store.list("checkpoints")) {
            JSONObject g = (JSONObject) o;
            if (sid.equals(g.getString("subject_id"))) {
                for (Object c : g.getJSONArray("checkpoints")) {
                    cps.add(((JSONObject) c).getString("id"));
                }
            }
        }
        int[] mine = checkpointTotals(u, cps);
        int total = 0;
        int behind = 0;
        int rank = 1;
        for (Object o : store.users()) {
            JSONObject other = (JSONObject) o;
            int[] t = checkpointTotals(other, cps);
            if (t[0] == 0 && other != u) {
                continue;
            }
            total++;
            if (other != u && t[0] > mine[0]) {
                rank++;
            } else if (other != u && t[0] < mine[0]) {
                behind++;
            }
        }
        int answered = 0;
        int correct = 0;
        int cost = 0;
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == 6 && sid.equals(r.getString("subject_id"))) {
                cost += r.getIntValue("cost_time");
                for (JSONObject a : QuestionBank.recordAnswers(u, r.getString("id")).values()) {
                    answered++;
                    correct += a.getBooleanValue("correct") ? 1 : 0;
                }
            }
        }
        return ok(obj("class_name", subject.getString("name"), "real_number", String.valueOf(cps.size()),
                "pass_real_number", String.valueOf(mine[0]), "complete_rate", percent(mine[0], cps.size()),
                "total_real_number", total, "cost_time", Math.round(cost / 360.0) / 10.0, "rank", rank,
                "correct_rate", percent(correct, answered), "exceed_rate", percent(behind, Math.max(1, total - 1)),
                "total_level_number", cps.size() * 3, "do_number", String.valueOf(answered),
                "level_number", mine[1], "highest_level_number", mine[2]));
    }

    /** [passed, stars, three-star] of a user over the checkpoints. */
    private static int[] checkpointTotals(JSONObject u, List<String> cps) {
        JSONObject stars = Store.userObject(u, "checkpoint_stars");
        int[] t = new int[3];
        for (String id : cps) {
            int s = stars.getIntValue(id);
            t[0] += s > 0 ? 1 : 0;
            t[1] += s;
            t[2] += s == 3 ? 1 : 0;
        }
        return t;
    }

    // ------------------------------------------------------------------ papers, download code

    /** The user's practices of a paper (section_id) of a product, by day, newest first. */
    private Reply paperRecords(Request req) {
        JSONObject u = requireUser(req);
        String pid = req.param("product_id");
        String section = req.param("section_id");
        List<JSONObject> recs = new ArrayList<>();
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            int t = QuestionBank.typeOf(r);
            if ((t == 9 || t == 15) && section.equals(r.getString("section_id"))
                    && (pid.isEmpty() || pid.equals(r.getString("fee_product_id")))) {
                recs.add(r);
            }
        }
        Map<String, JSONArray> byDay = new LinkedHashMap<>();
        BigDecimal previous = null;
        List<Object[]> rows = new ArrayList<>();
        for (JSONObject r : recs) {
            int[] c = counts(u, r.getString("id"));
            BigDecimal score = c == null || c[0] == 0 ? BigDecimal.ZERO
                    : new BigDecimal(c[1] * 100).divide(new BigDecimal(c[0]), 1, RoundingMode.HALF_UP);
            int status = previous == null ? 0 : score.compareTo(previous) > 0 ? 1 : score.compareTo(previous) < 0 ? 2 : 0;
            previous = score;
            rows.add(new Object[]{r, obj("id", r.getString("id"), "product_id", section,
                    "score", score.stripTrailingZeros().toPlainString(), "cost_time", String.valueOf(r.getIntValue("cost_time")),
                    "status", status)});
        }
        Collections.reverse(rows);
        for (Object[] row : rows) {
            byDay.computeIfAbsent(((JSONObject) row[0]).getString("date"), k -> new JSONArray()).add(row[1]);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDay.entrySet()) {
            list.add(obj("date", e.getKey(), "child", e.getValue()));
        }
        return ok(obj("list", list));
    }

    /** The app download QR code, carrying the user's invitation when logged in. */
    private Reply downloadCode(Request req) {
        JSONObject u = user(req);
        return ok(obj("code_url", "/static/qrcode/app-download" + (u == null ? "" : "-" + u.getString("uid")) + ".png"));
    }
}
