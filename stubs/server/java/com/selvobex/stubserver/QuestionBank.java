package com.selvobex.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The question bank (chapters.json, questions.json, checkpoints.json, ai_grades.json) and what
 * users did with it, shared by QuestionRoutes, AiPlanRoutes and ReportRoutes.
 *
 * <p>User state, kept in the user object:
 * <ul>
 * <li>"answers": one item per answer given, {question_id, subject_id, option, correct, date,
 * record_id, type (SUBMITANSWER type), product_id (the product, checkpoint, AI grade, plan or mock
 * unit of the practice), section_id (the question's section, or the paper's), time}; "cleared"
 * marks chapter answers the user cleared or redoes, "removed" wrong answers taken out of the
 * wrong-question book. HomeRoutes, ProfileRoutes, TaskRoutes and MockRoutes read this list.</li>
 * <li>"records": one per practice, {id, subject_id, type, product_id, fee_product_id, section_id,
 * plan_id, plan_detail_id, name, date, time, cost_time, question_ids, submitted}.</li>
 * <li>"collects": collected question ids; "collect_info": {question_id: {type, product_id}};
 * "testpoint_collects": collected test points (QUESTIONCOLLECT type 6).</li>
 * <li>"checkpoint_stars" {checkpoint id: 0..3}, "checkpoint_skips" (ids unlocked with gold).</li>
 * <li>"plans" {subject id: subject plan} (shape of HomeRoutes), "ai_plans" (AI plans with their
 * "details", one per day), "ai_unlocked" (AI grades unlocked with gold).</li>
 * <li>"corrections": error reports of questions.</li>
 * </ul>
 */
final class QuestionBank {

    /** SUBMITANSWER types whose answers arrive one question at a time. */
    static final List<Integer> PER_QUESTION = Arrays.asList(1, 8);

    /** Kinds of the wrong-question / collection books (the icons of QuestionCoreListAdapter). */
    static final int[] KINDS = {1, 2, 3, 5, 6, 7};
    static final String[] KIND_NAMES = {"章节练习", "刷题计划", "AI智能刷题", "快速练习", "真题闯关", "模拟考试"};

    /** Questions of one quick practice, sprint group or daily practice. */
    static final int GROUP_SIZE = 15;

    private final Store store;

    QuestionBank(Store store) {
        this.store = store;
    }

    Store store() {
        return store;
    }

    // ------------------------------------------------------------------ questions and chapters

    JSONObject question(String id) {
        return id == null ? null : store.find("questions", "id", id);
    }

    /** A question offers options to choose from (the practice screens need them). */
    static boolean isChoice(JSONObject q) {
        JSONArray s = q.getJSONArray("select_list");
        return s != null && !s.isEmpty();
    }

    /** Chapters of the subject, in data order. */
    List<JSONObject> chapters(String sid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : store.list("chapters")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("subject_id").equals(sid)) {
                out.add(c);
            }
        }
        return out;
    }

    /** {chapter, section} of a section id (or of its numeric "no"), or null. */
    JSONObject[] section(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Object o : store.list("chapters")) {
            JSONObject c = (JSONObject) o;
            for (Object s : c.getJSONArray("child")) {
                JSONObject sec = (JSONObject) s;
                if (id.equals(sec.getString("id")) || id.equals(sec.getString("no"))) {
                    return new JSONObject[]{c, sec};
                }
            }
        }
        return null;
    }

    /** The questions of the subject, chapter by chapter, then those in no chapter. */
    List<JSONObject> subjectQuestions(String sid) {
        List<JSONObject> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject c : chapters(sid)) {
            for (Object s : c.getJSONArray("child")) {
                for (Object id : ((JSONObject) s).getJSONArray("question_ids")) {
                    JSONObject q = question(String.valueOf(id));
                    if (q != null && seen.add(q.getString("id"))) {
                        out.add(q);
                    }
                }
            }
        }
        for (Object o : store.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (sid.equals(q.getString("subject_id")) && seen.add(q.getString("id"))) {
                out.add(q);
            }
        }
        return out;
    }

    List<JSONObject> questions(List<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            JSONObject q = question(id);
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    static List<String> ids(JSONArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (Object o : a) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    /** {group, checkpoint} of a checkpoint id, or null. */
    JSONObject[] checkpoint(String id) {
        for (Object o : store.list("checkpoints")) {
            JSONObject g = (JSONObject) o;
            for (Object c : g.getJSONArray("checkpoints")) {
                if (((JSONObject) c).getString("id").equals(id)) {
                    return new JSONObject[]{g, (JSONObject) c};
                }
            }
        }
        return null;
    }

    JSONObject grade(String id) {
        return id == null ? null : store.find("ai_grades", "id", id);
    }

    /** The questions of a sprint paper: its question_ids, else those of its mocks' units. */
    List<String> sprintQuestionIds(JSONObject p) {
        JSONArray own = p.getJSONArray("question_ids");
        if (own != null) {
            return QuestionBank.ids(own);
        }
        Set<String> ids = new LinkedHashSet<>();
        for (Object o : store.list("mocks")) {
            JSONObject m = (JSONObject) o;
            if (p.getString("id").equals(m.getString("product_id"))) {
                for (Object x : m.getJSONArray("units")) {
                    ids.addAll(QuestionBank.ids(((JSONObject) x).getJSONArray("question_ids")));
                }
            }
        }
        if (ids.isEmpty()) {
            for (JSONObject q : subjectQuestions(p.getString("subject_id"))) {
                ids.add(q.getString("id"));
            }
        }
        return new ArrayList<>(ids);
    }

    // ------------------------------------------------------------------ answers

    static JSONArray answers(JSONObject u) {
        return Store.userList(u, "answers");
    }

    /** Whether option answers the question (letters in any order; text compared trimmed). */
    static boolean isCorrect(JSONObject q, String option) {
        if (option == null || option.trim().isEmpty()) {
            return false;
        }
        String answer = q.getString("question_answer");
        if (isChoice(q)) {
            return letters(option).equals(letters(answer));
        }
        return answer != null && answer.trim().equals(option.trim());
    }

    private static String letters(String s) {
        char[] c = s == null ? new char[0] : s.replaceAll("[^A-Za-z]", "").toUpperCase().toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** Appends an answer of the user; an empty option is no answer and is not kept. */
    JSONObject addAnswer(JSONObject u, JSONObject q, String option, int type, String recordId,
                         String productId, String sectionId) {
        if (option == null || option.trim().isEmpty()) {
            return null;
        }
        JSONObject a = Routes.obj("question_id", q.getString("id"), "subject_id", q.getString("subject_id"),
                "option", option.trim(), "correct", isCorrect(q, option), "date", store.today().format(Store.DAY),
                "record_id", recordId, "type", type, "product_id", productId == null ? "" : productId,
                "section_id", sectionId == null || sectionId.isEmpty() ? q.getString("section_id") : sectionId,
                "time", store.now().format(Store.SECOND));
        answers(u).add(a);
        return a;
    }

    /** Answers of the user in the subject ("" = every subject). */
    static List<JSONObject> subjectAnswers(JSONObject u, String sid) {
        List<JSONObject> out = new ArrayList<>();
        if (u == null) {
            return out;
        }
        for (Object o : answers(u)) {
            if (o instanceof JSONObject) {
                JSONObject a = (JSONObject) o;
                if (sid.isEmpty() || sid.equals(a.getString("subject_id"))) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** The section of an answer: its own, else its question's (answers of the data have none). */
    String sectionOf(JSONObject a) {
        String s = a.getString("section_id");
        if (s != null && !s.isEmpty()) {
            return s;
        }
        JSONObject q = question(a.getString("question_id"));
        return q == null ? "" : q.getString("section_id");
    }

    /** The SUBMITANSWER type of an answer; answers of the data without one count as chapter answers. */
    static int typeOf(JSONObject a) {
        return a.containsKey("type") ? a.getIntValue("type") : 1;
    }

    /** The book kind of an answer (see KINDS); 0 = kept in the product books only. */
    static int kindOf(JSONObject a) {
        switch (typeOf(a)) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 4:
                return 3;
            case 5:
            case 16:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * The chapter answers of a section still in force: type 1 (free chapters) or type 8 (paid
     * chapters), not cleared; the last per question.
     */
    Map<String, JSONObject> sectionAnswers(JSONObject u, String sectionId, boolean paid) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        if (u == null) {
            return out;
        }
        for (Object o : answers(u)) {
            JSONObject a = (JSONObject) o;
            int t = typeOf(a);
            if ((paid ? t == 8 : t == 1) && sectionId.equals(sectionOf(a))
                    && !a.getBooleanValue("cleared")) {
                out.put(a.getString("question_id"), a);
            }
        }
        return out;
    }

    /** Statistics of a question over every user: {doQuestionNum, accuracy, errorOption}. */
    JSONObject statistics(String qid) {
        int done = 0;
        int correct = 0;
        Map<String, Integer> wrong = new HashMap<>();
        for (Object u : store.users()) {
            for (Object o : answers((JSONObject) u)) {
                JSONObject a = (JSONObject) o;
                if (qid.equals(a.getString("question_id"))) {
                    done++;
                    if (a.getBooleanValue("correct")) {
                        correct++;
                    } else {
                        wrong.merge(a.getString("option"), 1, Integer::sum);
                    }
                }
            }
        }
        String errorOption = "";
        int most = 0;
        for (Map.Entry<String, Integer> e : wrong.entrySet()) {
            if (e.getValue() > most && e.getKey() != null && e.getKey().length() <= 8) {
                most = e.getValue();
                errorOption = e.getKey();
            }
        }
        return Routes.obj("doQuestionNum", done, "accuracy", Routes.percent(correct, done), "errorOption", errorOption);
    }

    // ------------------------------------------------------------------ records

    static JSONArray records(JSONObject u) {
        return Store.userList(u, "records");
    }

    static JSONObject record(JSONObject u, String id) {
        if (u == null || id == null || id.isEmpty()) {
            return null;
        }
        for (Object o : records(u)) {
            JSONObject r = (JSONObject) o;
            if (id.equals(r.getString("id"))) {
                return r;
            }
        }
        return null;
    }

    JSONObject newRecord(JSONObject u, String id, String sid, int type) {
        JSONObject r = Routes.obj("id", id == null ? store.newId() : id, "subject_id", sid, "type", type,
                "product_id", "", "fee_product_id", "", "section_id", "", "date", store.today().format(Store.DAY),
                "time", store.now().format(Store.SECOND), "cost_time", 0, "question_ids", new JSONArray(),
                "submitted", false);
        records(u).add(r);
        return r;
    }

    /** The last answer per question of a practice record. */
    static Map<String, JSONObject> recordAnswers(JSONObject u, String recordId) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        if (u == null) {
            return out;
        }
        for (Object o : answers(u)) {
            JSONObject a = (JSONObject) o;
            if (recordId.equals(a.getString("record_id"))) {
                out.put(a.getString("question_id"), a);
            }
        }
        return out;
    }

    /** The questions of a practice record: those it was given, else those answered under it. */
    static List<String> recordQuestions(JSONObject u, String recordId) {
        JSONObject r = record(u, recordId);
        List<String> ids = r == null ? new ArrayList<>() : ids(r.getJSONArray("question_ids"));
        for (String q : recordAnswers(u, recordId).keySet()) {
            if (!ids.contains(q)) {
                ids.add(q);
            }
        }
        return ids;
    }

    /** Stars (0..3) of a result: all right 3, 80% 2, 60% 1. */
    static int level(int correct, int total) {
        int rate = Routes.percent(correct, total);
        return total > 0 && correct == total ? 3 : rate >= 80 ? 2 : rate >= 60 ? 1 : 0;
    }

    // ------------------------------------------------------------------ rendering

    /** One question as the practice screens read it (ChapterExercisesBean.SectionInfoBean). */
    JSONObject render(JSONObject q, JSONObject u, JSONObject answer) {
        String id = q.getString("id");
        StringBuilder select = new StringBuilder();
        JSONArray options = new JSONArray();
        JSONArray list = q.getJSONArray("select_list");
        if (list != null) {
            for (Object o : list) {
                JSONObject opt = (JSONObject) o;
                if (select.length() > 0) {
                    select.append("<br />");
                }
                select.append(opt.getString("option")).append('.').append(opt.getString("option_content"));
                options.add(Routes.pick(opt, "option", "option_content"));
            }
        }
        JSONObject[] sec = section(q.getString("section_id"));
        String image = q.getString("question_images");
        int w = q.getIntValue("question_images_width");
        int h = q.getIntValue("question_images_height");
        String option = answer == null ? "" : answer.getString("option");
        JSONObject out = Routes.obj("id", id, "question", q.getString("question"),
                "question_answer", q.getString("question_answer"),
                "question_describe", q.getString("question_describe"),
                "type_name", q.getString("type_name"), "question_type", q.getString("question_type"),
                "question_select", select.toString(), "select_list", options,
                "question_video", "", "question_video_path", "",
                "questiondesvideo", q.getString("questiondesvideo") == null ? "" : q.getString("questiondesvideo"),
                "question_images", image == null ? "" : image,
                "question_images_width", w == 0 ? "" : String.valueOf(w),
                "question_images_height", h == 0 ? "" : String.valueOf(h),
                "proportion", w == 0 || h == 0 ? "" : String.valueOf(Math.round(w * 100.0 / h) / 100.0),
                "question_images_coordinate", new JSONArray(),
                "collect_status", collected(u, id) ? 1 : 0,
                "section_name", sec == null ? "" : sec[1].getString("sectionname"),
                "real_section_name", sec == null ? "" : sec[0].getString("sectionname"),
                "question_source", q.getString("question_source") == null ? "" : q.getString("question_source"),
                "question_statistics_info", statistics(id),
                "is_answer", answer == null ? 0 : 1,
                "user_option", option,
                "answer_status", answer == null ? 0 : answer.getBooleanValue("correct") ? 1 : 2,
                "real_question_checkpoint_info", checkpointInfo(u, id),
                "section_live_course_info", liveCourseInfo(q),
                "test_point_knack_info", testPointInfo(u, q));
        return out;
    }

    JSONArray renderAll(List<JSONObject> qs, JSONObject u, Map<String, JSONObject> answers) {
        JSONArray out = new JSONArray();
        for (JSONObject q : qs) {
            out.add(render(q, u, answers == null ? null : answers.get(q.getString("id"))));
        }
        return out;
    }

    /** The checkpoint group holding the question, with the user's progress in it. */
    private JSONObject checkpointInfo(JSONObject u, String qid) {
        JSONObject stars = u == null ? new JSONObject() : Store.userObject(u, "checkpoint_stars");
        for (Object o : store.list("checkpoints")) {
            JSONObject g = (JSONObject) o;
            boolean holds = false;
            int passed = 0;
            int got = 0;
            int levels = 0;
            JSONArray cps = g.getJSONArray("checkpoints");
            for (Object c : cps) {
                JSONObject cp = (JSONObject) c;
                holds |= ids(cp.getJSONArray("question_ids")).contains(qid);
                int s = stars.getIntValue(cp.getString("id"));
                got += s;
                levels += cp.getIntValue("level_number");
                if (s > 0) {
                    passed++;
                }
            }
            if (holds) {
                return Routes.obj("id", g.getString("id"), "checkpoint_number", String.valueOf(cps.size()),
                        "already_checkpoint_number", String.valueOf(passed),
                        "level_number", String.valueOf(levels), "already_level_number", String.valueOf(got));
            }
        }
        return Routes.obj("id", "", "checkpoint_number", "0", "already_checkpoint_number", "0",
                "level_number", "0", "already_level_number", "0");
    }

    /** The lesson (or course unit) of courses.json that teaches the question's section. */
    JSONObject liveCourseInfo(JSONObject q) {
        String sec = q.getString("section_id");
        for (Object o : store.list("courses")) {
            JSONObject c = (JSONObject) o;
            for (String key : new String[]{"units", "lessons"}) {
                JSONArray items = c.getJSONArray(key);
                if (items == null) {
                    continue;
                }
                for (Object i : items) {
                    JSONObject item = (JSONObject) i;
                    if (sec != null && sec.equals(item.getString("section_id"))) {
                        int seconds = item.getIntValue("duration");
                        JSONArray lessons = c.getJSONArray("lessons");
                        if (seconds == 0 && lessons != null) {
                            for (Object l : lessons) {
                                JSONObject lesson = (JSONObject) l;
                                if (item.getString("id").equals(lesson.getString("unit_id"))) {
                                    seconds += lesson.getIntValue("duration");
                                }
                            }
                        }
                        return Routes.obj("id", item.getString("id"), "name", item.getString("name"),
                                "duration", String.valueOf(seconds / 60));
                    }
                }
            }
        }
        return Routes.obj("id", "", "name", "", "duration", "0");
    }

    /**
     * The test point (testpoints.json) the question tests, with the size of its exam site and the
     * entries the user learned there (FormulaRoutes' "testpoint_status", 1 = learned).
     */
    private JSONObject testPointInfo(JSONObject u, JSONObject q) {
        String tp = q.getString("test_point_id");
        JSONArray sites = store.object("testpoints").getJSONArray("exam_sites");
        if (tp != null && sites != null) {
            for (Object o : sites) {
                List<String> points = new ArrayList<>();
                testPoints(o, points);
                if (points.contains(tp)) {
                    int learned = 0;
                    JSONObject status = u == null ? new JSONObject() : Store.userObject(u, "testpoint_status");
                    for (String p : points) {
                        learned += status.getIntValue(p) == 1 ? 1 : 0;
                    }
                    return Routes.obj("id", tp, "checkpoint_number", String.valueOf(points.size()),
                            "already_checkpoint_number", String.valueOf(learned));
                }
            }
        }
        return Routes.obj("id", "", "checkpoint_number", "0", "already_checkpoint_number", "0");
    }

    /** Ids of the test points (items with "content") anywhere under v. */
    private static void testPoints(Object v, List<String> into) {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.containsKey("content") && o.containsKey("id")) {
                into.add(o.getString("id"));
            }
            for (Object c : o.values()) {
                testPoints(c, into);
            }
        } else if (v instanceof JSONArray) {
            for (Object c : (JSONArray) v) {
                testPoints(c, into);
            }
        }
    }

    // ------------------------------------------------------------------ collections

    static boolean collected(JSONObject u, String qid) {
        if (u == null) {
            return false;
        }
        for (Object o : Store.userList(u, "collects")) {
            String id = o instanceof JSONObject ? ((JSONObject) o).getString("question_id") : String.valueOf(o);
            if (qid.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** {type, product_id} of a collected question; collections of the data count as chapter ones. */
    static JSONObject collectInfo(JSONObject u, String qid) {
        JSONObject info = Store.userObject(u, "collect_info").getJSONObject(qid);
        return info == null ? Routes.obj("type", 1, "product_id", "") : info;
    }

    /** The book kind of a collection type (10, the paid bank, goes with the chapters). */
    static int collectKind(int type) {
        if (type == 10) {
            return 1;
        }
        for (int k : KINDS) {
            if (k == type) {
                return k;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ wrong questions

    /**
     * Questions whose latest answer (among those accepted by the filter) is wrong and not taken
     * out of the book; written answers are left out. Keeps the wrong answer per question.
     */
    Map<String, JSONObject> wrongQuestions(JSONObject u, String sid, java.util.function.Predicate<JSONObject> filter) {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject a : subjectAnswers(u, sid)) {
            if (filter.test(a)) {
                last.remove(a.getString("question_id"));
                last.put(a.getString("question_id"), a);
            }
        }
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject a : last.values()) {
            JSONObject q = question(a.getString("question_id"));
            if (q != null && isChoice(q) && !a.getBooleanValue("correct") && !a.getBooleanValue("removed")) {
                out.put(q.getString("id"), a);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ selection

    /**
     * Up to n choice questions of the list: first those the user never answered, then those last
     * answered wrong, then the others (each in list order).
     */
    List<JSONObject> pick(List<JSONObject> candidates, JSONObject u, int n) {
        Map<String, Boolean> last = new HashMap<>();
        if (u != null) {
            for (Object o : answers(u)) {
                JSONObject a = (JSONObject) o;
                last.put(a.getString("question_id"), a.getBooleanValue("correct"));
            }
        }
        List<JSONObject> fresh = new ArrayList<>();
        List<JSONObject> wrong = new ArrayList<>();
        List<JSONObject> right = new ArrayList<>();
        for (JSONObject q : candidates) {
            if (!isChoice(q)) {
                continue;
            }
            Boolean c = last.get(q.getString("id"));
            (c == null ? fresh : c ? right : wrong).add(q);
        }
        fresh.addAll(wrong);
        fresh.addAll(right);
        return fresh.subList(0, Math.min(n, fresh.size()));
    }

    // ------------------------------------------------------------------ plans

    /** The user's subject plan with this id (plans of HomeRoutes), or null. */
    static JSONObject subjectPlan(JSONObject u, String planId) {
        for (Object o : Store.userObject(u, "plans").values()) {
            JSONObject p = (JSONObject) o;
            if (planId != null && planId.equals(p.getString("id"))) {
                return p;
            }
        }
        return null;
    }

    /** The subject id of a subject plan. */
    static String planSubject(JSONObject u, JSONObject plan) {
        for (Map.Entry<String, Object> e : Store.userObject(u, "plans").entrySet()) {
            if (e.getValue() == plan) {
                return e.getKey();
            }
        }
        return "";
    }

    /** Today's day of a running subject plan, made as HomeRoutes makes it when missing. */
    JSONObject planToday(JSONObject plan) {
        JSONArray days = Store.userList(plan, "days");
        String today = store.today().format(Store.DAY);
        JSONObject last = days.isEmpty() ? null : days.getJSONObject(days.size() - 1);
        if (last == null || !today.equals(last.getString("date"))) {
            last = Routes.obj("date", today, "practice_record_id", store.newId(),
                    "question_number", plan.getIntValue("daily_questions"), "correct_number", 0,
                    "status", 1, "receive_gold_coin_status", 0);
            days.add(last);
        }
        return last;
    }

    static JSONArray aiPlans(JSONObject u) {
        return Store.userList(u, "ai_plans");
    }

    static JSONObject aiPlan(JSONObject u, String id) {
        for (Object o : aiPlans(u)) {
            JSONObject p = (JSONObject) o;
            if (id != null && id.equals(p.getString("id"))) {
                return p;
            }
        }
        return null;
    }

    /** The day of an AI plan shown as today's: today's, else the last one. */
    JSONObject aiPlanToday(JSONObject plan) {
        JSONArray details = Store.userList(plan, "details");
        String today = store.today().format(Store.DAY);
        for (Object o : details) {
            if (today.equals(((JSONObject) o).getString("date"))) {
                return (JSONObject) o;
            }
        }
        return details.isEmpty() ? null : details.getJSONObject(details.size() - 1);
    }

    /** Status of an AI plan day as the app shows it: 0 to do, 1 done, 2 missed, 3 not yet open. */
    int aiDayStatus(JSONObject day) {
        if (day.getIntValue("status") == 2) {
            return 1;
        }
        LocalDate d = Store.day(day.getString("date"));
        if (d == null || d.isEqual(store.today())) {
            return 0;
        }
        return d.isBefore(store.today()) ? 2 : 3;
    }

    /** Finished days in a row ending today (or yesterday while today is still open). */
    int continuousDays(JSONArray days) {
        Set<LocalDate> done = new LinkedHashSet<>();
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

    static int doneDays(JSONArray days) {
        int n = 0;
        for (Object o : days) {
            if (((JSONObject) o).getIntValue("status") == 2) {
                n++;
            }
        }
        return n;
    }

    /** Answers given in the practices of plan days (their practice_record_id). */
    static List<JSONObject> planAnswers(JSONObject u, JSONArray days) {
        Set<String> recs = new LinkedHashSet<>();
        for (Object o : days) {
            String r = ((JSONObject) o).getString("practice_record_id");
            if (r != null && !"0".equals(r)) {
                recs.add(r);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : answers(u)) {
            JSONObject a = (JSONObject) o;
            if (recs.contains(a.getString("record_id"))) {
                out.add(a);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ misc

    /** Days until the user's exam (HomeRoutes' rule: the user's date, else the subject's yearly one). */
    long countdown(JSONObject u, JSONObject subject) {
        if (subject == null) {
            return 0;
        }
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

    /** Whether SHAREUNLOCK (TaskRoutes) unlocked item id of the type for the user. */
    static boolean shareUnlocked(JSONObject u, String type, String id) {
        if (u == null) {
            return false;
        }
        for (Object o : Store.userList(u, "share_unlocks")) {
            if (o instanceof JSONObject) {
                JSONObject x = (JSONObject) o;
                if (type.equals(x.getString("type")) && id.equals(x.getString("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean anyShareUnlock(JSONObject u, String type) {
        for (Object o : Store.userList(u, "share_unlocks")) {
            if (o instanceof JSONObject && type.equals(((JSONObject) o).getString("type"))) {
                return true;
            }
        }
        return false;
    }

    /** Gold settings of gold.json with a default. */
    int goldSetting(String key, int def) {
        JSONObject g = store.object("gold");
        return g.containsKey(key) ? g.getIntValue(key) : def;
    }

    /** A display name of a user for ranking lists. */
    static String displayName(JSONObject u) {
        String name = u.getString("name");
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String phone = u.getString("phone");
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "学员";
    }
}
