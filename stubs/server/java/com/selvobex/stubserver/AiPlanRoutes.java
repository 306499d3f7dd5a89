package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * AI appraisal grades (ai_grades.json), AI study plans and the settings of both study plans
 * (subject plan: "plans" as HomeRoutes keeps them; AI plan: "ai_plans", one detail per day).
 */
final class AiPlanRoutes extends Routes {

    private static final int[] SUBJECT_PLAN_NUMBERS = {5, 10, 15, 20, 30};
    private static final int[] AI_PLAN_NUMBERS = {5, 10, 15, 20};

    private final QuestionBank bank;

    AiPlanRoutes(StubServer server) {
        super(server);
        bank = new QuestionBank(store);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuNewTiKu/getIntelligentMeasurementGradeList", this::grades);
        r.add("JinTiKuNewTiKu/userDoUnLockIntelligentMeasurementGrade", this::unlockGrade);
        r.add("JinTiKuNewTiKu/userOpenBrushTheQuestionPlan", this::startAiPlan);
        r.add("JinTiKuNewTiKu/getBrushTheQuestionPlanList", this::aiPlan);
        r.add("JinTiKuNewTiKu/getBrushTheQuestionPlanRemind", this::aiPlanSettings);
        r.add("JinTiKuNewTiKu/editBrushTheQuestionPlanRemind", this::saveAiPlan);
        r.add("JinTiKuNewTiKu/getBrushQuestionPlanConfig", this::subjectPlanSettings);
        r.add("JinTiKuNewTiKu/saveBrushQuestionPlanConfig", this::saveSubjectPlan);
    }

    // ------------------------------------------------------------------ grades

    private JSONArray gradesOf(String sid) {
        JSONArray out = new JSONArray();
        for (Object o : store.list("ai_grades")) {
            if (sid.equals(((JSONObject) o).getString("subject_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The user's last appraisal (SUBMITANSWER type 3) of the grade, or null. */
    static JSONObject lastAppraisal(JSONObject u, String gradeId) {
        JSONObject last = null;
        if (u != null) {
            for (Object o : QuestionBank.records(u)) {
                JSONObject r = (JSONObject) o;
                if (QuestionBank.typeOf(r) == 3 && gradeId.equals(r.getString("product_id"))) {
                    last = r;
                }
            }
        }
        return last;
    }

    /** Correct rate of a practice record. */
    static int rate(JSONObject u, String recordId) {
        List<String> qids = QuestionBank.recordQuestions(u, recordId);
        int correct = 0;
        for (JSONObject a : QuestionBank.recordAnswers(u, recordId).values()) {
            if (a.getBooleanValue("correct")) {
                correct++;
            }
        }
        return percent(correct, qids.size());
    }

    private static boolean passed(JSONObject u, JSONObject grade) {
        JSONObject last = lastAppraisal(u, grade.getString("id"));
        return last != null && rate(u, last.getString("id")) >= grade.getIntValue("accuracy");
    }

    private static boolean open(JSONObject u, JSONArray grades, int i) {
        String id = grades.getJSONObject(i).getString("id");
        return i == 0 || passed(u, grades.getJSONObject(i - 1))
                || u != null && Store.userList(u, "ai_unlocked").contains(id)
                || QuestionBank.shareUnlocked(u, "5", id);
    }

    /** The grades of the subject (class_id) with the user's unlocks, last appraisal and AI plan. */
    private Reply grades(Request req) {
        JSONObject u = requireUser(req);
        JSONArray grades = gradesOf(req.param("class_id"));
        if (grades.isEmpty()) {
            return fail("该科目暂无测评");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < grades.size(); i++) {
            JSONObject g = grades.getJSONObject(i);
            boolean open = open(u, grades, i);
            JSONObject last = lastAppraisal(u, g.getString("id"));
            JSONObject report = obj();
            if (last != null) {
                int rate = rate(u, last.getString("id"));
                report = obj("report_id", last.getString("id"), "correct_rate", String.valueOf(rate),
                        "create_time", last.getString("time"), "grasp_section", graspSections(u, g, last.getString("id")),
                        "report_analyse", ReportRoutes.analyse(rate, g.getIntValue("accuracy")),
                        "test_report", ReportRoutes.result(rate));
            }
            JSONObject plan = planOfGrade(u, g.getString("id"));
            JSONObject planInfo = obj("should_day_number", g.getString("plan_day_number"), "total_day_number", "0",
                    "doQuestionNum", "0", "correct_rate", "0");
            if (plan != null) {
                JSONArray details = Store.userList(plan, "details");
                List<JSONObject> answers = QuestionBank.planAnswers(u, details);
                int correct = 0;
                for (JSONObject a : answers) {
                    if (a.getBooleanValue("correct")) {
                        correct++;
                    }
                }
                JSONObject today = bank.aiPlanToday(plan);
                planInfo = obj("id", plan.getString("id"),
                        "recordId", today != null && today.getIntValue("status") == 2
                                && store.today().format(Store.DAY).equals(today.getString("date"))
                                ? today.getString("practice_record_id") : null,
                        "correct_rate", String.valueOf(percent(correct, answers.size())),
                        "doQuestionNum", String.valueOf(answers.size()),
                        "should_day_number", String.valueOf(details.size()),
                        "total_day_number", String.valueOf(QuestionBank.doneDays(details)));
            }
            out.add(obj("id", g.getString("id"), "level_desc", g.getString("level_desc"),
                    "accuracy", g.getString("accuracy"), "open_status", !open ? 0 : passed(u, g) ? 2 : 1,
                    "need_gold", g.getString("need_gold"), "userGold", String.valueOf(u.getIntValue("gold_coin")),
                    "isCanShareUnlock", open ? 0 : 1, "isHasDoQuestionPlan", plan == null ? "0" : "1",
                    "do_question_plan_day_number", g.getString("plan_day_number"),
                    "do_question_plan_question_number", g.getString("plan_question_number"),
                    "do_question_plan", planInfo, "report_info", report));
        }
        return ok(out);
    }

    /** "mastered/all": sections of the grade's questions answered all right in the appraisal. */
    private String graspSections(JSONObject u, JSONObject grade, String recordId) {
        Map<String, Boolean> sections = ReportRoutes.sectionMastery(bank, u, grade, recordId);
        int mastered = 0;
        for (boolean m : sections.values()) {
            if (m) {
                mastered++;
            }
        }
        return mastered + "/" + sections.size();
    }

    /** Unlocks a grade with gold (its need_gold). */
    private Reply unlockGrade(Request req) {
        JSONObject u = requireUser(req);
        JSONObject g = bank.grade(require(req, "grade_id", "缺少测评等级"));
        if (g == null) {
            return fail("测评等级不存在");
        }
        JSONArray grades = gradesOf(g.getString("subject_id"));
        if (open(u, grades, grades.indexOf(g))) {
            return ok(null, "该等级已解锁");
        }
        int need = g.getIntValue("need_gold");
        if (u.getIntValue("gold_coin") < need) {
            return fail("金币不足，还差" + (need - u.getIntValue("gold_coin")) + "金币");
        }
        PayRoutes.changeGold(store, u, -need, "解锁AI测评等级");
        Store.userList(u, "ai_unlocked").add(g.getString("id"));
        return ok(null, "解锁成功");
    }

    // ------------------------------------------------------------------ AI plans

    private static JSONObject planOfGrade(JSONObject u, String gradeId) {
        JSONObject found = null;
        for (Object o : QuestionBank.aiPlans(u)) {
            if (gradeId.equals(((JSONObject) o).getString("grade_id"))) {
                found = (JSONObject) o;
            }
        }
        return found;
    }

    /** Opens the AI plan of a grade: one day per plan_day_number, from today. */
    private Reply startAiPlan(Request req) {
        JSONObject u = requireUser(req);
        JSONObject g = bank.grade(require(req, "grade_id", "缺少测评等级"));
        if (g == null) {
            return fail("测评等级不存在");
        }
        String remind = req.param("remind_time");
        if (!remind.matches("\\d{1,2}:\\d{1,2}")) {
            return fail("请选择提醒时间");
        }
        JSONObject plan = planOfGrade(u, g.getString("id"));
        if (plan != null && Store.day(lastDay(plan)) != null && !Store.day(lastDay(plan)).isBefore(store.today())) {
            plan.put("remind_time", remind);
            return ok(obj("plan_id", QuestionRoutes.intId(plan.getString("id"))), "刷题计划已开启");
        }
        String id = store.newId();
        int perDay = g.getIntValue("plan_question_number");
        JSONArray details = new JSONArray();
        for (int d = 0; d < g.getIntValue("plan_day_number"); d++) {
            details.add(obj("id", store.newId(), "plan_id", id, "date", store.today().plusDays(d).format(Store.DAY),
                    "name", "第" + (d + 1) + "天", "status", 1, "practice_record_id", "0",
                    "question_num", perDay, "correct_number", 0, "receive_gold_coin_status", 0));
        }
        QuestionBank.aiPlans(u).add(obj("id", id, "grade_id", g.getString("id"), "subject_id", g.getString("subject_id"),
                "remind_time", remind, "question_number", perDay, "start_date", store.today().format(Store.DAY),
                "details", details));
        return ok(obj("plan_id", QuestionRoutes.intId(id)), "刷题计划开启成功");
    }

    private static String lastDay(JSONObject plan) {
        JSONArray d = Store.userList(plan, "details");
        return d.isEmpty() ? null : d.getJSONObject(d.size() - 1).getString("date");
    }

    private JSONObject requirePlan(JSONObject u, Request req) {
        JSONObject plan = QuestionBank.aiPlan(u, req.param("plan_id"));
        if (plan == null) {
            throw new Halt(fail("刷题计划不存在"));
        }
        return plan;
    }

    /** The AI plan: today's task, every day's task and the user's standing. */
    private Reply aiPlan(Request req) {
        JSONObject u = requireUser(req);
        JSONObject plan = requirePlan(u, req);
        JSONArray details = Store.userList(plan, "details");
        JSONArray list = new JSONArray();
        for (Object o : details) {
            JSONObject d = (JSONObject) o;
            list.add(obj("id", d.getString("id"), "plan_id", plan.getString("id"), "name", d.getString("name"),
                    "question_num", d.getString("question_num"), "correct_number", d.getString("correct_number"),
                    "practice_record_id", d.getString("practice_record_id"),
                    "status", String.valueOf(bank.aiDayStatus(d)),
                    "receive_gold_coin_status", d.getString("receive_gold_coin_status")));
        }
        JSONObject today = bank.aiPlanToday(plan);
        JSONObject info = obj();
        if (today != null) {
            boolean done = today.getIntValue("status") == 2;
            info = obj("id", today.getString("id"), "name", today.getString("name"),
                    "practice_record_id", today.getString("practice_record_id"),
                    "question_num", today.getString("question_num"),
                    "correct_number", today.getString("correct_number"),
                    "correct_rate", String.valueOf(percent(today.getIntValue("correct_number"), today.getIntValue("question_num"))),
                    "status", done ? "1" : "0",
                    "receive_gold_coin_status", today.getString("receive_gold_coin_status"));
        }
        int mine = QuestionBank.doneDays(details);
        int rank = 1;
        for (Object o : store.users()) {
            JSONObject other = (JSONObject) o;
            if (other == u) {
                continue;
            }
            JSONObject p = planOfGrade(other, plan.getString("grade_id"));
            if (p != null && QuestionBank.doneDays(Store.userList(p, "details")) > mine) {
                rank++;
            }
        }
        return ok(obj("brush_question_plan_id", plan.getString("id"), "rank", String.valueOf(rank),
                "countdown", String.valueOf(bank.countdown(u, store.subject(plan.getString("subject_id")))),
                "continuous_day_number", String.valueOf(bank.continuousDays(details)),
                "total_day_number", String.valueOf(mine), "brush_question_plan_info", info,
                "planDetailList", list));
    }

    private static JSONObject settings(int current, int[] numbers) {
        JSONArray list = new JSONArray();
        for (int n : numbers) {
            list.add(n);
        }
        return obj("question_number", current, "question_number_list", list);
    }

    private static int requireNumber(Request req) {
        int n = req.intParam("question_number", 0);
        if (n < 1 || n > 100) {
            throw new Halt(fail("每天的题量需在1到100道之间"));
        }
        return n;
    }

    private Reply aiPlanSettings(Request req) {
        JSONObject u = requireUser(req);
        JSONObject plan = requirePlan(u, req);
        JSONObject s = settings(plan.getIntValue("question_number"), AI_PLAN_NUMBERS);
        s.put("remind_time", plan.getString("remind_time"));
        return ok(s);
    }

    /** A new daily amount for the AI plan; days not done yet take it over. */
    private Reply saveAiPlan(Request req) {
        JSONObject u = requireUser(req);
        JSONObject plan = requirePlan(u, req);
        int n = requireNumber(req);
        plan.put("question_number", n);
        for (Object o : Store.userList(plan, "details")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("status") != 2) {
                d.put("question_num", n);
            }
        }
        return ok(null, "保存成功");
    }

    // ------------------------------------------------------------------ subject plan

    private Reply subjectPlanSettings(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        JSONObject plan = Store.userObject(u, "plans").getJSONObject(subject.getString("id"));
        int current = plan == null || plan.getIntValue("status") != 1 ? 0 : plan.getIntValue("daily_questions");
        return ok(settings(current, SUBJECT_PLAN_NUMBERS));
    }

    /**
     * Sets the daily amount of the subject's plan; starts a plan when there is none or the last
     * one is finished. Today's day, while not done, takes the new amount.
     */
    private Reply saveSubjectPlan(Request req) {
        JSONObject u = requireUser(req);
        JSONObject subject = requireSubject(req);
        int n = requireNumber(req);
        JSONObject plans = Store.userObject(u, "plans");
        JSONObject plan = plans.getJSONObject(subject.getString("id"));
        if (plan == null || plan.getIntValue("status") != 1) {
            plan = obj("id", store.newId(), "status", 1, "daily_questions", n,
                    "start_date", store.today().format(Store.DAY), "days", new JSONArray());
            plans.put(subject.getString("id"), plan);
        }
        plan.put("daily_questions", n);
        JSONArray days = Store.userList(plan, "days");
        if (!days.isEmpty()) {
            JSONObject last = days.getJSONObject(days.size() - 1);
            if (store.today().format(Store.DAY).equals(last.getString("date")) && last.getIntValue("status") != 2) {
                last.put("question_number", n);
            }
        }
        return ok(obj("brush_question_plan_id", plan.getString("id")), "保存成功");
    }
}
