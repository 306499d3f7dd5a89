package com.selvobex.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Question bank and answering (PROTOCOL.md "Question bank and answering"): chapters, questions of
 * every practice, answers, collections, the wrong-question and collection books, rankings,
 * real-exam checkpoints, live-course tasks and error reports. State: see {@link QuestionBank}.
 */
final class QuestionRoutes extends Routes {

    /** Quick practices a user may do before a share unlocks the next ones. */
    static final int QUICK_PER_SHARE = 3;

    private final QuestionBank bank;

    QuestionRoutes(StubServer server) {
        super(server);
        bank = new QuestionBank(store);
    }

    @Override
    public void register(Router r) {
        r.add("JinTiKuNewTiKu/getSectionList", this::sectionList);
        r.add("JinTiKuNewTiKu/getQuestion", this::getQuestion);
        r.add("JinTiKuNewTiKu/submitAnswer", this::submitAnswer);
        r.add("JinTiKuNewTiKu/questionCollect", this::collect);
        r.add("JinTiKuNewTiKu/sectionAgainAnswer", this::againAnswer);
        r.add("JinTiKuNewTiKu/sectionClearAnswerRecord", this::clearSection);
        r.add("JinTiKuNewTiKu/getSectionDoQuestionStatus", this::sectionStatus);
        r.add("JinTiKuNewTiKu/getSectionErrorQuestion", this::sectionErrors);
        r.add("JinTiKuNewTiKu/getDoQuestionCenterList", this::centerList);
        r.add("JinTiKuNewTiKu/getDoQuestionCenter", this::center);
        r.add("JinTiKuNewTiKu/getDoQuestionCenterQuestion", this::centerQuestions);
        r.add("JinTiKuNewTiKu/getFeeDoQuestionCenter", this::feeCenter);
        r.add("JinTiKuNewTiKu/getFeeDoQuestionCenterQuestion", this::feeCenterQuestions);
        r.add("JinTiKuNewTiKu/removeErrorQuestion", this::removeError);
        r.add("JinTiKuNewTiKu/getQuickPracticeStatus", this::quickStatus);
        r.add("JinTiKuNewTiKu/newQuestionCorrectError", this::correction);
        r.add("JinTiKuNewTiKu/getRankingList", this::ranking);
        r.add("JinTiKuNewTiKu/getRealQuestionCheckpoint", this::checkpointList);
        r.add("JinTiKuNewTiKu/getRealQuestionCheckpointRecord", this::checkpointRecords);
        r.add("LiveSchool/getSectionOrExamIdToQuestion", this::liveTask);
        r.add("NewTiku/newNextDoSecond", this::liveTaskFinish);
    }

    // ------------------------------------------------------------------ chapters

    /** Chapters and sections of the subject with the user's chapter answers. */
    private Reply sectionList(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        String recent = "";
        String recentTime = "";
        for (JSONObject a : QuestionBank.subjectAnswers(u, subject.getString("id"))) {
            String t = a.getString("time") == null ? a.getString("date") : a.getString("time");
            if (QuestionBank.typeOf(a) == 1 && bank.section(bank.sectionOf(a)) != null
                    && t != null && t.compareTo(recentTime) >= 0) {
                recent = bank.sectionOf(a);
                recentTime = t;
            }
        }
        JSONArray groups = new JSONArray();
        int total = 0;
        for (JSONObject c : bank.chapters(subject.getString("id"))) {
            JSONArray child = new JSONArray();
            int chapterTotal = 0;
            int chapterDone = 0;
            for (Object s : c.getJSONArray("child")) {
                JSONObject sec = (JSONObject) s;
                List<String> qids = QuestionBank.ids(sec.getJSONArray("question_ids"));
                Map<String, JSONObject> given = bank.sectionAnswers(u, sec.getString("id"), false);
                int right = 0;
                int wrong = 0;
                for (String q : qids) {
                    JSONObject a = given.get(q);
                    if (a != null) {
                        if (a.getBooleanValue("correct")) {
                            right++;
                        } else {
                            wrong++;
                        }
                    }
                }
                boolean open = sec.getIntValue("unlock_status") == 1
                        || QuestionBank.shareUnlocked(u, "4", sec.getString("id"));
                child.add(obj("id", sec.getString("id"), "sectionname", sec.getString("sectionname"),
                        "section_type", sec.getString("section_type"),
                        "is_checked", sec.getString("id").equals(recent) ? 1 : 0,
                        "unlock_status", open ? 1 : 0,
                        "correct_question_num", String.valueOf(right), "error_question_num", String.valueOf(wrong),
                        "not_answered_question_num", String.valueOf(qids.size() - right - wrong)));
                chapterTotal += qids.size();
                chapterDone += right + wrong;
            }
            total += chapterTotal;
            groups.add(obj("id", c.getString("id"), "sectionname", c.getString("sectionname"),
                    "question_number", String.valueOf(chapterTotal), "do_question_num", String.valueOf(chapterDone),
                    "real_question_checkpoint_info", obj(), "section_live_course_info", obj(),
                    "test_point_knack_info", obj(), "child", child));
        }
        JSONObject[] rec = bank.section(recent);
        JSONObject recentInfo = rec == null ? obj("section_id", "", "section_name", "", "section_type", "1")
                : obj("section_id", rec[1].getString("id"), "section_name", rec[1].getString("sectionname"),
                "section_type", rec[1].getString("section_type"));
        return ok(obj("total_question_number", String.valueOf(total), "recent_section_info", recentInfo,
                "section_info", groups));
    }

    // ------------------------------------------------------------------ questions

    /**
     * The questions of a practice. type 1 chapter section (product_id, or section_id), 7 paid
     * chapter section, 8/13 section of a paper, 3 quick practice, 16 daily practice, 4 checkpoint,
     * 5 AI grade, 9 sprint paper (is_redo), 2 subject plan, 6 AI plan (product_id = plan id); with
     * practice_record_id: that record's questions and answers.
     */
    private Reply getQuestion(Request req) {
        JSONObject u = user(req);
        int type = req.intParam("type", 1);
        String sid = req.param("new_subject_id");
        String pid = req.param("product_id");
        String rid = req.param("practice_record_id");
        if ("null".equals(rid)) {
            return section(new JSONArray());
        }
        if (!rid.isEmpty() && !"0".equals(rid)) {
            u = requireUser(req);
            List<JSONObject> qs = bank.questions(QuestionBank.recordQuestions(u, rid));
            return section(bank.renderAll(qs, u, QuestionBank.recordAnswers(u, rid)));
        }
        switch (type) {
            case 1:
            case 7: {
                JSONObject[] sec = bank.section(req.has("section_id") ? req.param("section_id") : pid);
                if (sec == null) {
                    return fail("章节不存在");
                }
                List<JSONObject> qs = bank.questions(QuestionBank.ids(sec[1].getJSONArray("question_ids")));
                return section(bank.renderAll(qs, u, bank.sectionAnswers(u, sec[1].getString("id"), type == 7)));
            }
            case 8:
            case 13: {
                JSONObject[] sec = bank.section(pid);
                if (sec == null) {
                    return fail("试卷不存在");
                }
                return section(bank.renderAll(bank.questions(QuestionBank.ids(sec[1].getJSONArray("question_ids"))), u, null));
            }
            case 3:
            case 16: {
                JSONObject subject = requireSubject(req);
                List<JSONObject> qs = bank.pick(bank.subjectQuestions(subject.getString("id")), u, QuestionBank.GROUP_SIZE);
                return section(bank.renderAll(qs, u, null));
            }
            case 4: {
                JSONObject[] cp = bank.checkpoint(pid);
                if (cp == null) {
                    return fail("关卡不存在");
                }
                List<JSONObject> qs = bank.pick(bank.questions(QuestionBank.ids(cp[1].getJSONArray("question_ids"))), null, 99);
                return section(bank.renderAll(qs, u, null));
            }
            case 5: {
                JSONObject g = bank.grade(pid);
                if (g == null) {
                    return fail("测评等级不存在");
                }
                List<JSONObject> qs = bank.pick(bank.questions(QuestionBank.ids(g.getJSONArray("question_ids"))), null, 99);
                return section(bank.renderAll(qs, u, null));
            }
            case 9:
                return sprintQuestions(req, u, pid);
            case 2:
                return planQuestions(requireUser(req), sid, pid);
            case 6:
                return aiPlanQuestions(requireUser(req), pid);
            default:
                return fail("不支持的题目类型");
        }
    }

    private static Reply section(JSONArray questions) {
        return ok(obj("section_info", questions));
    }

    /**
     * A group of a sprint paper: is_redo 1 the questions of the last group done, else the next
     * ones; a user who has not bought it gets the free questions only (MockRoutes' rule).
     */
    private Reply sprintQuestions(Request req, JSONObject u, String pid) {
        JSONObject p = store.product(pid);
        if (p == null || p.getIntValue("product_type") != 3) {
            return fail("冲刺密卷不存在");
        }
        List<JSONObject> all = bank.questions(bank.sprintQuestionIds(p));
        if (u != null && req.intParam("is_redo", 0) == 1) {
            JSONObject last = null;
            for (Object o : QuestionBank.records(u)) {
                JSONObject r = (JSONObject) o;
                if (QuestionBank.typeOf(r) == 10 && pid.equals(r.getString("fee_product_id"))) {
                    last = r;
                }
            }
            if (last != null) {
                return section(bank.renderAll(bank.questions(QuestionBank.ids(last.getJSONArray("question_ids"))), u, null));
            }
        }
        int n = QuestionBank.GROUP_SIZE;
        if (!store.isBought(u, pid)) {
            Set<String> done = new LinkedHashSet<>();
            for (JSONObject a : QuestionBank.subjectAnswers(u, "")) {
                done.add(a.getString("question_id"));
            }
            int doneOfPaper = 0;
            for (JSONObject q : all) {
                if (done.contains(q.getString("id"))) {
                    doneOfPaper++;
                }
            }
            n = Math.max(0, MockRoutes.SPRINT_FREE_QUESTIONS - doneOfPaper);
            if (n == 0) {
                return fail("试做题已做完，购买后可继续做题");
            }
        }
        return section(bank.renderAll(bank.pick(all, u, n), u, null));
    }

    /** Today's questions of the user's subject plan (product_id = plan id, else the subject's). */
    private Reply planQuestions(JSONObject u, String sid, String pid) {
        JSONObject plan = QuestionBank.subjectPlan(u, pid);
        if (plan == null) {
            plan = Store.userObject(u, "plans").getJSONObject(sid);
        }
        if (plan == null) {
            return fail("请先制定刷题计划");
        }
        if (plan.getIntValue("status") != 1) {
            return fail("刷题计划已完成");
        }
        String planSubject = QuestionBank.planSubject(u, plan);
        JSONObject day = bank.planToday(plan);
        List<JSONObject> qs = bank.pick(bank.subjectQuestions(planSubject), u, plan.getIntValue("daily_questions"));
        if (day.getIntValue("status") != 2) {
            String rid = day.getString("practice_record_id");
            JSONObject rec = QuestionBank.record(u, rid);
            if (rec == null) {
                rec = bank.newRecord(u, rid, planSubject, 2);
            }
            rec.put("plan_id", plan.getString("id"));
            rec.put("name", "刷题计划 " + day.getString("date"));
            rec.put("question_ids", ids(qs));
        }
        return section(bank.renderAll(qs, u, null));
    }

    /** Questions for a day of an AI plan. */
    private Reply aiPlanQuestions(JSONObject u, String pid) {
        JSONObject plan = QuestionBank.aiPlan(u, pid);
        if (plan == null) {
            return fail("刷题计划不存在");
        }
        List<JSONObject> qs = bank.pick(bank.subjectQuestions(plan.getString("subject_id")), u,
                plan.getIntValue("question_number"));
        return section(bank.renderAll(qs, u, null));
    }

    private static JSONArray ids(List<JSONObject> qs) {
        JSONArray a = new JSONArray();
        for (JSONObject q : qs) {
            a.add(q.getString("id"));
        }
        return a;
    }

    // ------------------------------------------------------------------ answering

    /**
     * Keeps the answers of question_info ([{question_id, user_option}]). type 1/8 (chapter, one
     * question at a time) and 7 with is_submit_paper 2 (mock, one at a time) answer a list of
     * {practice_record_id, is_error, question_answer, user_option}; the others close a practice and
     * answer {practice_record_id}.
     */
    private Reply submitAnswer(Request req) {
        JSONObject u = requireUser(req);
        int type = req.intParam("type", 0);
        JSONArray info;
        try {
            info = JSON.parseArray(req.param("question_info"));
        } catch (JSONException e) {
            return fail("答案格式不正确");
        }
        if (info == null) {
            info = new JSONArray();
        }
        List<JSONObject> given = new ArrayList<>();
        List<JSONObject> qs = new ArrayList<>();
        for (Object o : info) {
            if (!(o instanceof JSONObject)) {
                return fail("答案格式不正确");
            }
            JSONObject a = (JSONObject) o;
            JSONObject q = bank.question(a.getString("question_id"));
            if (q == null) {
                return fail("题目不存在");
            }
            given.add(a);
            qs.add(q);
        }
        boolean finalPaper = type == 7 && req.intParam("is_submit_paper", 1) == 1;
        if (given.isEmpty() && !finalPaper) {
            return fail("请先作答");
        }
        String sid = req.has("new_subject_id") ? req.param("new_subject_id")
                : qs.isEmpty() ? "" : qs.get(0).getString("subject_id");
        String pid = req.param("product_id");
        String fee = req.param("fee_product_id");
        int cost = Math.max(0, req.intParam("cost_time", 0));

        JSONObject rec;
        String answerProduct = "";
        String answerSection = "";
        switch (type) {
            case 1:
            case 8: {
                JSONObject[] sec = bank.section(pid);
                if (sec == null) {
                    return fail("章节不存在");
                }
                answerSection = sec[1].getString("id");
                answerProduct = type == 8 ? fee : "";
                rec = openChapterRecord(u, sid, type, answerSection, answerProduct);
                break;
            }
            case 7: {
                String rid = MockRoutes.recordMockAnswers(store, u, pid, req.param("record_id"), info, finalPaper, cost);
                if (rid == null) {
                    rid = req.has("record_id") && !"0".equals(req.param("record_id")) ? req.param("record_id") : null;
                }
                rec = rid == null ? openMockRecord(u, pid) : QuestionBank.record(u, rid);
                if (rec == null) {
                    rec = bank.newRecord(u, rid, sid, 7);
                }
                rec.put("product_id", pid);
                answerProduct = pid;
                if (finalPaper) {
                    rec.put("submitted", true);
                    rec.put("cost_time", cost);
                }
                break;
            }
            case 5:
            case 16:
                rec = closedRecord(u, sid, type, type == 5 ? "快速练习" : "每日一练", cost);
                break;
            case 6: {
                JSONObject[] cp = bank.checkpoint(pid);
                if (cp == null) {
                    return fail("关卡不存在");
                }
                rec = closedRecord(u, sid, type, cp[0].getString("name") + " " + cp[1].getString("name"), cost);
                rec.put("product_id", pid);
                answerProduct = pid;
                break;
            }
            case 10: {
                JSONObject p = store.product(fee.isEmpty() ? pid : fee);
                if (p == null) {
                    return fail("冲刺密卷不存在");
                }
                rec = closedRecord(u, sid, type, p.getString("product_name"), cost);
                rec.put("fee_product_id", p.getString("id"));
                answerProduct = p.getString("id");
                break;
            }
            case 3: {
                JSONObject g = bank.grade(pid);
                if (g == null) {
                    return fail("测评等级不存在");
                }
                rec = closedRecord(u, sid, type, g.getString("name") + "测评", cost);
                rec.put("product_id", pid);
                answerProduct = pid;
                break;
            }
            case 2:
                rec = planRecord(u, sid, pid, cost);
                if (rec == null) {
                    return fail("请先制定刷题计划");
                }
                answerProduct = rec.getString("plan_id");
                break;
            case 4:
                rec = aiPlanRecord(u, sid, pid, req.param("plan_detail_id"), cost);
                if (rec == null) {
                    return fail("该刷题任务不存在或未开启");
                }
                answerProduct = pid;
                break;
            case 9:
            case 15: {
                JSONObject[] sec = bank.section(pid);
                if (sec == null) {
                    return fail("试卷不存在");
                }
                rec = closedRecord(u, sid, type, sec[1].getString("sectionname"), cost);
                rec.put("product_id", fee);
                rec.put("section_id", pid);
                rec.put("fee_product_id", fee);
                answerProduct = fee;
                answerSection = pid;
                break;
            }
            default:
                return fail("不支持的答题类型");
        }

        String rid = rec.getString("id");
        JSONArray recQuestions = Store.userList(rec, "question_ids");
        JSONArray perQuestion = new JSONArray();
        for (int i = 0; i < given.size(); i++) {
            JSONObject q = qs.get(i);
            String qid = q.getString("id");
            String option = given.get(i).getString("user_option");
            // An answer given again in the same practice replaces the earlier one.
            QuestionBank.answers(u).removeIf(o -> rid.equals(((JSONObject) o).getString("record_id"))
                    && qid.equals(((JSONObject) o).getString("question_id")));
            bank.addAnswer(u, q, option, type, rid, answerProduct, answerSection);
            if (!recQuestions.contains(qid)) {
                recQuestions.add(qid);
            }
            perQuestion.add(obj("practice_record_id", rid, "is_error", QuestionBank.isCorrect(q, option) ? 0 : 1,
                    "question_answer", q.getString("question_answer"), "user_option", option == null ? "" : option));
        }
        afterSubmit(u, rec, type);
        if (QuestionBank.PER_QUESTION.contains(type) || type == 7 && !finalPaper) {
            return ok(perQuestion, "提交成功");
        }
        return ok(obj("practice_record_id", intId(rid)), "提交成功");
    }

    static int intId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The open chapter record of the section (answers arrive one by one until it is cleared). */
    private JSONObject openChapterRecord(JSONObject u, String sid, int type, String section, String product) {
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == type && section.equals(r.getString("section_id"))
                    && product.equals(r.getString("fee_product_id")) && !r.getBooleanValue("submitted")) {
                return r;
            }
        }
        JSONObject r = bank.newRecord(u, null, sid, type);
        JSONObject[] sec = bank.section(section);
        r.put("section_id", section);
        r.put("fee_product_id", product);
        r.put("name", sec == null ? "" : sec[1].getString("sectionname"));
        return r;
    }

    /** The user's mock record of the unit not handed in yet, or null. */
    private static JSONObject openMockRecord(JSONObject u, String unitId) {
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == 7 && unitId.equals(r.getString("product_id")) && !r.getBooleanValue("submitted")) {
                return r;
            }
        }
        return null;
    }

    private JSONObject closedRecord(JSONObject u, String sid, int type, String name, int cost) {
        JSONObject r = bank.newRecord(u, null, sid, type);
        r.put("name", name);
        r.put("cost_time", cost);
        r.put("submitted", true);
        return r;
    }

    /** The record of today's subject plan day; a day done already gets a new one. */
    private JSONObject planRecord(JSONObject u, String sid, String planId, int cost) {
        JSONObject plan = QuestionBank.subjectPlan(u, planId);
        if (plan == null) {
            plan = Store.userObject(u, "plans").getJSONObject(sid);
        }
        if (plan == null) {
            return null;
        }
        JSONObject day = bank.planToday(plan);
        String rid = day.getString("practice_record_id");
        if (day.getIntValue("status") == 2) {
            rid = store.newId();
            day.put("practice_record_id", rid);
        }
        JSONObject rec = QuestionBank.record(u, rid);
        if (rec == null) {
            rec = bank.newRecord(u, rid, QuestionBank.planSubject(u, plan), 2);
        }
        rec.put("question_ids", new JSONArray());
        rec.put("plan_id", plan.getString("id"));
        rec.put("name", "刷题计划 " + day.getString("date"));
        rec.put("cost_time", cost);
        rec.put("submitted", true);
        return rec;
    }

    /** A new record for a day of an AI plan (plan_detail_id, else today's). */
    private JSONObject aiPlanRecord(JSONObject u, String sid, String planId, String detailId, int cost) {
        JSONObject plan = QuestionBank.aiPlan(u, planId);
        if (plan == null) {
            return null;
        }
        JSONObject day = null;
        for (Object o : Store.userList(plan, "details")) {
            if (((JSONObject) o).getString("id").equals(detailId)) {
                day = (JSONObject) o;
            }
        }
        if (day == null) {
            day = bank.aiPlanToday(plan);
        }
        if (day == null || bank.aiDayStatus(day) == 3) {
            return null;
        }
        JSONObject rec = closedRecord(u, plan.getString("subject_id"), 4, day.getString("name"), cost);
        rec.put("plan_id", planId);
        rec.put("plan_detail_id", day.getString("id"));
        rec.put("product_id", planId);
        day.put("practice_record_id", rec.getString("id"));
        return rec;
    }

    /** What a finished practice changes: checkpoint stars, plan days, live-task results. */
    private void afterSubmit(JSONObject u, JSONObject rec, int type) {
        String rid = rec.getString("id");
        List<String> qids = QuestionBank.recordQuestions(u, rid);
        int correct = 0;
        for (JSONObject a : QuestionBank.recordAnswers(u, rid).values()) {
            if (a.getBooleanValue("correct")) {
                correct++;
            }
        }
        int total = qids.size();
        if (type == 6) {
            JSONObject stars = Store.userObject(u, "checkpoint_stars");
            String cp = rec.getString("product_id");
            stars.put(cp, Math.max(stars.getIntValue(cp), QuestionBank.level(correct, total)));
        } else if (type == 2) {
            JSONObject plan = QuestionBank.subjectPlan(u, rec.getString("plan_id"));
            if (plan != null) {
                for (Object o : Store.userList(plan, "days")) {
                    JSONObject d = (JSONObject) o;
                    if (rid.equals(d.getString("practice_record_id"))) {
                        d.put("status", 2);
                        d.put("question_number", total);
                        d.put("correct_number", correct);
                    }
                }
                Set<String> done = new LinkedHashSet<>();
                for (JSONObject a : QuestionBank.planAnswers(u, Store.userList(plan, "days"))) {
                    done.add(a.getString("question_id"));
                }
                int choice = 0;
                for (JSONObject q : bank.subjectQuestions(QuestionBank.planSubject(u, plan))) {
                    if (QuestionBank.isChoice(q)) {
                        choice++;
                    }
                }
                if (done.size() >= choice) {
                    plan.put("status", 2);
                }
            }
        } else if (type == 4) {
            JSONObject plan = QuestionBank.aiPlan(u, rec.getString("plan_id"));
            if (plan != null) {
                for (Object o : Store.userList(plan, "details")) {
                    JSONObject d = (JSONObject) o;
                    if (d.getString("id").equals(rec.getString("plan_detail_id"))) {
                        d.put("status", 2);
                        d.put("question_num", total);
                        d.put("correct_number", correct);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ collections, redo, clear

    /** status 1 collects, 2 uncollects; type 6 is a test point (formulas), else a question. */
    private Reply collect(Request req) {
        JSONObject u = requireUser(req);
        String id = require(req, "question_id", "缺少题目");
        int status = req.intParam("status", 1);
        int type = req.intParam("type", 1);
        if (type == 6) {
            JSONArray tps = Store.userList(u, "testpoint_collects");
            tps.remove(id);
            if (status == 1) {
                tps.add(id);
            }
            return ok(null, status == 1 ? "收藏成功" : "已取消收藏");
        }
        if (bank.question(id) == null) {
            return fail("题目不存在");
        }
        JSONArray collects = Store.userList(u, "collects");
        collects.removeIf(o -> id.equals(o instanceof JSONObject ? ((JSONObject) o).getString("question_id")
                : String.valueOf(o)));
        JSONObject infos = Store.userObject(u, "collect_info");
        if (status == 1) {
            collects.add(id);
            infos.put(id, obj("type", type, "product_id", req.param("product_id")));
            return ok(null, "收藏成功");
        }
        infos.remove(id);
        return ok(null, "已取消收藏");
    }

    /** The chapter context of redo/clear/error requests: type 8 = paid chapter (section_id). */
    private Map<String, JSONObject> context(JSONObject u, Request req) {
        return bank.sectionAnswers(u, req.param("section_id"), req.intParam("type", 1) == 8);
    }

    /** Redo one question of a section: its chapter answer stops counting. */
    private Reply againAnswer(Request req) {
        JSONObject u = requireUser(req);
        if (bank.section(req.param("section_id")) == null) {
            return fail("章节不存在");
        }
        JSONObject a = context(u, req).get(req.param("question_id"));
        if (a != null) {
            a.put("cleared", true);
        }
        return ok(null, "可以重新作答");
    }

    /** Clears the chapter answers of a section and closes its record. */
    private Reply clearSection(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] sec = bank.section(req.param("section_id"));
        if (sec == null) {
            return fail("章节不存在");
        }
        boolean paid = req.intParam("type", 1) == 8;
        for (Object o : QuestionBank.answers(u)) {
            JSONObject a = (JSONObject) o;
            if (QuestionBank.typeOf(a) == (paid ? 8 : 1) && sec[1].getString("id").equals(bank.sectionOf(a))) {
                a.put("cleared", true);
            }
        }
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == (paid ? 8 : 1) && sec[1].getString("id").equals(r.getString("section_id"))) {
                r.put("submitted", true);
            }
        }
        return ok(null, "已清空做题记录");
    }

    /** status 1 while questions of the section are unanswered, 2 when all are. */
    private Reply sectionStatus(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] sec = bank.section(req.param("section_id"));
        if (sec == null) {
            return fail("章节不存在");
        }
        Map<String, JSONObject> given = bank.sectionAnswers(u, sec[1].getString("id"), false);
        int left = 0;
        for (String q : QuestionBank.ids(sec[1].getJSONArray("question_ids"))) {
            if (!given.containsKey(q)) {
                left++;
            }
        }
        return ok(obj("status", left > 0 ? 1 : 2));
    }

    /** The questions of the section answered wrong in its chapter practice. */
    private Reply sectionErrors(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] sec = bank.section(req.param("section_id"));
        if (sec == null) {
            return fail("章节不存在");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> e : context(u, req).entrySet()) {
            JSONObject q = bank.question(e.getKey());
            if (q != null && !e.getValue().getBooleanValue("correct")) {
                list.add(bank.render(q, u, e.getValue()));
            }
        }
        return ok(obj("question_list", list));
    }

    // ------------------------------------------------------------------ books

    /** One row per kind with the user's wrong and collected questions of the subject. */
    private Reply centerList(Request req) {
        JSONObject u = requireUser(req);
        String sid = requireSubject(req).getString("id");
        JSONArray info = new JSONArray();
        for (int i = 0; i < QuestionBank.KINDS.length; i++) {
            int kind = QuestionBank.KINDS[i];
            int errors = bank.wrongQuestions(u, sid, a -> QuestionBank.kindOf(a) == kind).size();
            int collects = collectedOf(u, sid, c -> QuestionBank.collectKind(c.getIntValue("type")) == kind).size();
            info.add(obj("type", kind, "type_name", QuestionBank.KIND_NAMES[i],
                    "type_status", errors + collects > 0 ? 1 : 0,
                    "error_number", String.valueOf(errors), "collect_number", String.valueOf(collects)));
        }
        return ok(obj("info", info));
    }

    /** Questions of the subject the user collected whose collect info passes the filter. */
    private List<String> collectedOf(JSONObject u, String sid, Predicate<JSONObject> filter) {
        List<String> out = new ArrayList<>();
        for (Object o : Store.userList(u, "collects")) {
            String qid = o instanceof JSONObject ? ((JSONObject) o).getString("question_id") : String.valueOf(o);
            JSONObject q = bank.question(qid);
            if (q != null && (sid.isEmpty() || sid.equals(q.getString("subject_id")))
                    && filter.test(QuestionBank.collectInfo(u, qid)) && !out.contains(qid)) {
                out.add(qid);
            }
        }
        return out;
    }

    private static Predicate<JSONObject> kindFilter(int kind) {
        return a -> kind == 0 ? QuestionBank.kindOf(a) != 0 : QuestionBank.kindOf(a) == kind;
    }

    private static Predicate<JSONObject> collectKindFilter(int kind) {
        return c -> kind == 0 || QuestionBank.collectKind(c.getIntValue("type")) == kind;
    }

    /** Wrong and collected questions of a kind, chapter by chapter and section by section. */
    private Reply center(Request req) {
        JSONObject u = requireUser(req);
        String sid = requireSubject(req).getString("id");
        int kind = req.intParam("type", 0);
        List<String> errors = new ArrayList<>(bank.wrongQuestions(u, sid, kindFilter(kind)).keySet());
        List<String> collects = collectedOf(u, sid, collectKindFilter(kind));
        return ok(obj("error_data", chapterGroups(sid, errors), "collect_data", chapterGroups(sid, collects)));
    }

    /** {total_number, list: chapters {name, number, questions_number, child: sections}}. */
    private JSONObject chapterGroups(String sid, List<String> qids) {
        JSONArray list = new JSONArray();
        for (JSONObject c : bank.chapters(sid)) {
            JSONArray child = new JSONArray();
            int inChapter = 0;
            int total = 0;
            for (Object s : c.getJSONArray("child")) {
                JSONObject sec = (JSONObject) s;
                List<String> ids = QuestionBank.ids(sec.getJSONArray("question_ids"));
                total += ids.size();
                int n = 0;
                for (String q : qids) {
                    if (ids.contains(q)) {
                        n++;
                    }
                }
                if (n > 0) {
                    child.add(obj("section_id", sec.getString("no"), "section_name", sec.getString("sectionname"),
                            "section_type", sec.getString("section_type"), "question_source", "",
                            "number", String.valueOf(n)));
                    inChapter += n;
                }
            }
            if (inChapter > 0) {
                list.add(obj("name", c.getString("sectionname"), "number", String.valueOf(inChapter),
                        "questions_number", String.valueOf(total), "child", child));
            }
        }
        return obj("total_number", String.valueOf(qids.size()), "list", list);
    }

    /** type 1 the wrong, 2 the collected questions of a kind (question_type) in a section. */
    private Reply centerQuestions(Request req) {
        JSONObject u = requireUser(req);
        JSONObject[] sec = bank.section(req.param("section_id"));
        if (sec == null) {
            return fail("章节不存在");
        }
        int kind = req.intParam("question_type", 0);
        String sid = sec[0].getString("subject_id");
        return bookQuestions(u, sec[1], req.intParam("type", 1),
                bank.wrongQuestions(u, sid, kindFilter(kind)), collectedOf(u, sid, collectKindFilter(kind)));
    }

    private Reply bookQuestions(JSONObject u, JSONObject sec, int type, Map<String, JSONObject> wrong, List<String> collected) {
        List<String> ids = QuestionBank.ids(sec.getJSONArray("question_ids"));
        Map<String, JSONObject> latest = new LinkedHashMap<>();
        for (Object o : QuestionBank.answers(u)) {
            JSONObject a = (JSONObject) o;
            latest.put(a.getString("question_id"), a);
        }
        JSONArray out = new JSONArray();
        for (String qid : ids) {
            JSONObject q = bank.question(qid);
            if (q == null) {
                continue;
            }
            if (type == 2 ? collected.contains(qid) : wrong.containsKey(qid)) {
                out.add(bank.render(q, u, type == 2 ? latest.get(qid) : wrong.get(qid)));
            }
        }
        return ok(obj("question", out));
    }

    /** Answers and collections that belong to a product (paid bank, sprint or paper). */
    private static Predicate<JSONObject> productFilter(String pid) {
        return a -> pid.equals(a.getString("product_id"));
    }

    /** Wrong and collected questions of a product, by section. */
    private Reply feeCenter(Request req) {
        JSONObject u = requireUser(req);
        String pid = require(req, "product_id", "缺少产品");
        String sid = req.param("new_subject_id");
        List<String> errors = new ArrayList<>(bank.wrongQuestions(u, "", productFilter(pid)).keySet());
        List<String> collects = collectedOf(u, "", productFilter(pid));
        return ok(obj("error_data", sectionGroups(sid, errors), "collect_data", sectionGroups(sid, collects)));
    }

    private JSONObject sectionGroups(String sid, List<String> qids) {
        Map<String, int[]> counts = new LinkedHashMap<>();
        Map<String, JSONObject> sections = new LinkedHashMap<>();
        for (String qid : qids) {
            JSONObject q = bank.question(qid);
            JSONObject[] sec = q == null ? null : bank.section(q.getString("section_id"));
            if (sec == null || !sid.isEmpty() && !sid.equals(sec[0].getString("subject_id"))) {
                continue;
            }
            sections.put(sec[1].getString("id"), sec[1]);
            counts.computeIfAbsent(sec[1].getString("id"), k -> new int[1])[0]++;
        }
        JSONArray list = new JSONArray();
        int total = 0;
        for (Map.Entry<String, JSONObject> e : sections.entrySet()) {
            int n = counts.get(e.getKey())[0];
            total += n;
            list.add(obj("section_id", e.getValue().getString("no"), "section_name", e.getValue().getString("sectionname"),
                    "number", String.valueOf(n)));
        }
        return obj("total_number", total, "list", list);
    }

    private Reply feeCenterQuestions(Request req) {
        JSONObject u = requireUser(req);
        String pid = require(req, "product_id", "缺少产品");
        JSONObject[] sec = bank.section(req.param("section_id"));
        if (sec == null) {
            return fail("章节不存在");
        }
        return bookQuestions(u, sec[1], req.intParam("type", 1),
                bank.wrongQuestions(u, "", productFilter(pid)), collectedOf(u, "", productFilter(pid)));
    }

    /** Takes a question out of the wrong-question book (until it is answered wrong again). */
    private Reply removeError(Request req) {
        JSONObject u = requireUser(req);
        String qid = require(req, "question_id", "缺少题目");
        boolean any = false;
        for (Object o : QuestionBank.answers(u)) {
            JSONObject a = (JSONObject) o;
            if (qid.equals(a.getString("question_id")) && !a.getBooleanValue("correct") && !a.getBooleanValue("removed")) {
                a.put("removed", true);
                any = true;
            }
        }
        return any ? ok(null, "已移出错题本") : fail("该题不在错题本中");
    }

    // ------------------------------------------------------------------ quick practice, reports of errors

    /**
     * Quick practices done in the subject; status 0 after every QUICK_PER_SHARE of them until a
     * share (SHAREUNLOCK type 10 with that count) unlocks the next ones.
     */
    private Reply quickStatus(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject u = user(req);
        int count = 0;
        if (u != null) {
            for (Object o : QuestionBank.records(u)) {
                JSONObject r = (JSONObject) o;
                if (QuestionBank.typeOf(r) == 5 && subject.getString("id").equals(r.getString("subject_id"))) {
                    count++;
                }
            }
        }
        boolean blocked = count > 0 && count % QUICK_PER_SHARE == 0
                && !QuestionBank.shareUnlocked(u, "10", String.valueOf(count));
        return ok(obj("status", blocked ? 0 : 1, "practice_record_count", String.valueOf(count)));
    }

    /** Keeps an error report of a question: type 1 stem, 2 answer, 3 analysis, 4 other. */
    private Reply correction(Request req) {
        JSONObject u = requireUser(req);
        JSONObject q = bank.question(require(req, "question_id", "缺少题目"));
        if (q == null) {
            return fail("题目不存在");
        }
        int type = req.intParam("type", 0);
        if (type < 1 || type > 4) {
            return fail("请选择纠错类型");
        }
        // A description is needed for "other" only (TikuErroCorrection asks the same).
        String content = type == 4 ? require(req, "content", "请填写纠错内容") : req.param("content");
        if (content.length() > 500) {
            return fail("纠错内容不能超过500字");
        }
        Store.userList(u, "corrections").add(obj("id", store.newId(), "question_id", q.getString("id"),
                "subject_id", req.param("new_subject_id"), "type", type, "content", content,
                "time", store.now().format(Store.SECOND)));
        return ok(null, "提交成功，感谢您的纠错");
    }

    // ------------------------------------------------------------------ ranking

    /** Today's and this week's (7 days) answer counts of the subject's users, best first. */
    private Reply ranking(Request req) {
        JSONObject subject = requireSubject(req);
        JSONObject me = user(req);
        LocalDate today = store.today();
        JSONObject entity = obj();
        putRanking(entity, "today", me, subject.getString("id"), today, today, today.minusDays(1), today.minusDays(1));
        putRanking(entity, "week", me, subject.getString("id"), today.minusDays(6), today, today.minusDays(7), today.minusDays(1));
        return ok(entity);
    }

    private void putRanking(JSONObject entity, String prefix, JSONObject me, String sid,
                            LocalDate from, LocalDate to, LocalDate prevFrom, LocalDate prevTo) {
        List<Object[]> now = rankRows(sid, from, to);
        List<Object[]> before = rankRows(sid, prevFrom, prevTo);
        JSONArray list = new JSONArray();
        JSONObject mine = obj("do_number", "0", "correct_num", "0", "rank", "未上榜");
        for (int i = 0; i < now.size(); i++) {
            Object[] row = now.get(i);
            JSONObject u = (JSONObject) row[0];
            int previous = -1;
            for (int j = 0; j < before.size(); j++) {
                if (before.get(j)[0] == u) {
                    previous = j;
                }
            }
            int compare = previous < 0 || previous > i ? 1 : previous < i ? 2 : 3;
            list.add(obj("user_id", u.getString("uid"), "user_name", QuestionBank.displayName(u),
                    "do_number", String.valueOf(row[1]), "correct_num", String.valueOf(row[2]),
                    "compare_status", compare, "rank", i + 1));
            if (u == me) {
                mine = obj("do_number", String.valueOf(row[1]), "correct_num", String.valueOf(row[2]),
                        "rank", String.valueOf(i + 1));
            }
        }
        entity.put(prefix + "_info", mine);
        entity.put(prefix + "_list", list);
    }

    /** [user, answers, correct] of users who answered in the subject between the days, best first. */
    private List<Object[]> rankRows(String sid, LocalDate from, LocalDate to) {
        List<Object[]> rows = new ArrayList<>();
        for (Object o : store.users()) {
            JSONObject u = (JSONObject) o;
            int done = 0;
            int correct = 0;
            for (JSONObject a : QuestionBank.subjectAnswers(u, sid)) {
                LocalDate d = Store.day(a.getString("date"));
                if (d != null && !d.isBefore(from) && !d.isAfter(to)) {
                    done++;
                    if (a.getBooleanValue("correct")) {
                        correct++;
                    }
                }
            }
            if (done > 0) {
                rows.add(new Object[]{u, done, correct});
            }
        }
        rows.sort(Comparator.comparingInt((Object[] r) -> (Integer) r[2])
                .thenComparingInt(r -> (Integer) r[1]).reversed());
        return rows;
    }

    // ------------------------------------------------------------------ checkpoints

    /** Whether the user may play the checkpoint at index i of its group. */
    private boolean unlocked(JSONObject u, JSONArray cps, int i) {
        if (i == 0) {
            return true;
        }
        String id = cps.getJSONObject(i).getString("id");
        JSONObject stars = u == null ? new JSONObject() : Store.userObject(u, "checkpoint_stars");
        return stars.getIntValue(cps.getJSONObject(i - 1).getString("id")) > 0 || stars.getIntValue(id) > 0
                || u != null && Store.userList(u, "checkpoint_skips").contains(id)
                || QuestionBank.shareUnlocked(u, "6", id);
    }

    /** The checkpoints of group real_id with the user's stars and unlocks. */
    private Reply checkpointList(Request req) {
        JSONObject u = user(req);
        JSONObject group = store.find("checkpoints", "id", req.param("real_id"));
        if (group == null) {
            return fail("真题关卡不存在");
        }
        JSONObject stars = u == null ? new JSONObject() : Store.userObject(u, "checkpoint_stars");
        JSONArray cps = group.getJSONArray("checkpoints");
        JSONArray list = new JSONArray();
        int current = -1;
        int lastOpen = 0;
        for (int i = 0; i < cps.size(); i++) {
            JSONObject cp = cps.getJSONObject(i);
            boolean open = unlocked(u, cps, i);
            int got = stars.getIntValue(cp.getString("id"));
            if (open) {
                lastOpen = i;
                if (got == 0 && current < 0) {
                    current = i;
                }
            }
            List<JSONObject> qs = bank.questions(QuestionBank.ids(cp.getJSONArray("question_ids")));
            String lesson = qs.isEmpty() ? "" : bank.liveCourseInfo(qs.get(0)).getString("id");
            String testPoint = qs.isEmpty() || qs.get(0).getString("test_point_id") == null ? ""
                    : qs.get(0).getString("test_point_id");
            list.add(obj("id", cp.getString("id"), "name", cp.getString("name"), "level_number", got,
                    "is_pass", open ? 1 : 0, "section_live_course_id", lesson, "test_point_knack_id", testPoint));
        }
        return ok(obj("is_first_share", u != null && QuestionBank.anyShareUnlock(u, "6") ? 0 : 1,
                "no_pass_key", current < 0 ? lastOpen : current, "list", list));
    }

    /** The user's checkpoint practices in the subject, newest first. */
    private Reply checkpointRecords(Request req) {
        JSONObject u = requireUser(req);
        String sid = requireSubject(req).getString("id");
        String first = "";
        for (Object o : store.list("checkpoints")) {
            JSONObject g = (JSONObject) o;
            if (sid.equals(g.getString("subject_id")) && first.isEmpty()) {
                first = g.getString("id");
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Object o : QuestionBank.records(u)) {
            JSONObject r = (JSONObject) o;
            if (QuestionBank.typeOf(r) == 6 && sid.equals(r.getString("subject_id"))) {
                int correct = 0;
                for (JSONObject a : QuestionBank.recordAnswers(u, r.getString("id")).values()) {
                    if (a.getBooleanValue("correct")) {
                        correct++;
                    }
                }
                list.add(obj("name", r.getString("name"), "practice_record_id", r.getString("id"),
                        "question_number", String.valueOf(QuestionBank.recordQuestions(u, r.getString("id")).size()),
                        "correct_num", String.valueOf(correct), "submit_time", r.getString("time")));
            }
        }
        Collections.reverse(list);
        return ok(obj("one_real_id", first, "list", arr(list)));
    }

    // ------------------------------------------------------------------ live-course tasks

    /** A task of a live lesson (the "tests" of courses.json), found anywhere in the courses. */
    private JSONObject liveTest(String testId) {
        return findTest(store.list("courses"), testId);
    }

    private static JSONObject findTest(Object v, String testId) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("test_id") && testId.equals(o.getString("test_id")) && o.containsKey("question_ids")) {
                return o;
            }
            for (Object child : o.values()) {
                JSONObject t = findTest(child, testId);
                if (t != null) {
                    return t;
                }
            }
        } else if (v instanceof JSONArray) {
            for (Object child : (JSONArray) v) {
                JSONObject t = findTest(child, testId);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private Reply liveTask(Request req) {
        JSONObject test = liveTest(req.param("test_id"));
        if (test == null) {
            return fail("作业不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject q : bank.questions(QuestionBank.ids(test.getJSONArray("question_ids")))) {
            if (!QuestionBank.isChoice(q)) {
                continue;
            }
            list.add(obj("id", q.getString("id"), "name", q.getString("type_name"), "question", q.getString("question"),
                    "question_type", q.getString("question_type"),
                    "questionselect", bank.render(q, null, null).getString("question_select"),
                    "questionanswer", q.getString("question_answer")));
        }
        return ok(list);
    }

    /** Hands in a live-lesson task (qrr: [{question_id, user_option}]); the result goes to "live_tasks". */
    private Reply liveTaskFinish(Request req) {
        JSONObject u = requireUser(req);
        String testId = require(req, "examtestid", "缺少作业");
        JSONObject test = liveTest(testId);
        if (test == null) {
            return fail("作业不存在");
        }
        JSONArray qrr;
        try {
            qrr = JSON.parseArray(req.param("qrr"));
        } catch (JSONException e) {
            return fail("答题卡格式不正确");
        }
        List<String> qids = QuestionBank.ids(test.getJSONArray("question_ids"));
        JSONObject first = qids.isEmpty() ? null : bank.question(qids.get(0));
        JSONObject rec = closedRecord(u, first == null ? "" : first.getString("subject_id"), 20,
                test.getString("test_name"), 0);
        rec.put("product_id", testId);
        rec.put("question_ids", JSON.toJSON(qids));
        rec.put("cost_time_text", req.param("timeer"));
        int correct = 0;
        if (qrr != null) {
            for (Object o : qrr) {
                JSONObject a = o instanceof JSONObject ? (JSONObject) o : null;
                JSONObject q = a == null ? null : bank.question(a.getString("question_id"));
                if (q == null || !qids.contains(q.getString("id"))) {
                    continue;
                }
                if (bank.addAnswer(u, q, a.getString("user_option"), 20, rec.getString("id"), testId, "") != null
                        && QuestionBank.isCorrect(q, a.getString("user_option"))) {
                    correct++;
                }
            }
        }
        Store.userObject(u, "live_tasks").put(testId, obj("correct_rate", percent(correct, qids.size()) + "%",
                "record_id", rec.getString("id"), "submit_time", rec.getString("time"), "timeer", req.param("timeer")));
        return ok(obj("practice_record_id", intId(rec.getString("id"))), "提交成功");
    }
}
