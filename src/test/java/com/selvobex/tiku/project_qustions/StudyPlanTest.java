/*
 * Robolectric tests of the study plans of subject 1011 against the stub server: the plan reached
 * from the sixth home icon and the AI plans of level 701. subjectPlan() and aiPlan() write a plan
 * straight into the stub store under its lock and return the new id. openPlan() then opens the
 * plan screen the way the home icon (type 0) or an AI level (type 1) does, and waits until it has
 * loaded or been refused. answerAll() plays a whole session, and the tests check both what the
 * screens show and what the store holds.
 */
package com.selvobex.tiku.project_qustions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.CertificateActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.QuestionPages;
import com.selvobex.tiku.project_qustions.activity.AProjectReportActivity;
import com.selvobex.tiku.project_qustions.activity.AdjustmentPathActivity;
import com.selvobex.tiku.project_qustions.activity.CountDownActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectPathActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectPathAnalyActity;
import com.selvobex.tiku.project_qustions.activity.ProjectQuestionActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectReportActivity;
import com.selvobex.tiku.project_qustions.activity.RankListActivity;
import com.selvobex.tiku.project_qustions.activity.TikuStartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.format.DateTimeFormatter;

/**
 * The brush-question plan of subject 1011 (home icon 6) and the AI plan of a level: set it up,
 * today's session, coins, analysis, report, ranking, adjusting, the certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    private JSONObject user;

    @Before
    public void loggedIn() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    private static String today() {
        // Takes the date from the stub store rather than the device clock, so plan days written
        // here match the day the server counts as today.
        return StubHost.server().store().today().format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /** Gives the user a running subject plan (status 1) or a finished one (2); returns its id. */
    private String subjectPlan(int status, int daily, String days) {
        synchronized (StubHost.server().store()) {
            String id = StubHost.server().store().newId();
            // The plan is stored under the subject key 1011, so it replaces any plan the user had;
            // days is raw JSON array text spliced into the object, "[]" for no days yet.
            Store.userObject(user, "plans").put("1011", JSONObject.parseObject("{\"id\":\"" + id + "\",\"status\":"
                    + status + ",\"daily_questions\":" + daily + ",\"start_date\":\"2026-12-01\",\"days\":" + days + "}"));
            return id;
        }
    }

    /** Gives the user an AI plan of level 701 with days from today; returns the plan id. */
    private String aiPlan(int perDay, String todayStatus, String todayRecord) {
        synchronized (StubHost.server().store()) {
            String id = StubHost.server().store().newId();
            JSONArray details = new JSONArray();
            // Builds three days starting today. Only the first takes the given status and practice
            // record; the other two are status 1 with record "0". Every day has perDay questions
            // and unclaimed coins.
            for (int d = 0; d < 3; d++) {
                details.add(JSONObject.parseObject("{\"id\":\"" + StubHost.server().store().newId() + "\",\"plan_id\":\"" + id
                        + "\",\"date\":\"" + StubHost.server().store().today().plusDays(d) + "\",\"name\":\"第" + (d + 1)
                        + "天\",\"status\":" + (d == 0 ? todayStatus : "1") + ",\"practice_record_id\":\"" + (d == 0 ? todayRecord : "0")
                        + "\",\"question_num\":" + perDay + ",\"correct_number\":0,\"receive_gold_coin_status\":0}"));
            }
            JSONObject plan = JSONObject.parseObject("{\"id\":\"" + id + "\",\"grade_id\":\"701\",\"subject_id\":\"1011\","
                    + "\"remind_time\":\"9:30\",\"question_number\":" + perDay + ",\"start_date\":\"" + today() + "\"}");
            plan.put("details", details);
            Store.userList(user, "ai_plans").add(plan);
            return id;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The plan screen as the home icon (status 1) opens it, or as an AI level opens its plan. */
    private static ProjectPathActivity openPlan(int type, String aiPlanId, int recordId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPathActivity.class);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("type", type);
        // Only the AI plan passes its plan id and a practice record id; the home icon's plan is
        // found from the subject alone.
        if (type == 1) {
            intent.putExtra("product_id", aiPlanId);
            intent.putExtra("recordId", recordId);
        }
        ProjectPathActivity path = Screens.launch(intent);
        // Ends when the ranking button is enabled or a toast has appeared, so a plan the server
        // refuses does not leave the wait hanging.
        StubHost.await(() -> path.findViewById(R.id.ll_paihangbang).isEnabled() || Screens.toast() != null);
        // Runs any tasks still queued so the tests read the screen after it has settled.
        Screens.idle();
        return path;
    }

    /** Answers every question of the session; the first `wrong` ones with a wrong option. */
    private static void answerAll(TikuStartActivity session, int wrong) {
        StubHost.await(() -> !session.section_info.isEmpty());
        for (int i = 0; i < session.section_info.size(); i++) {
            View page = QuestionPages.page(session.vp, i);
            // Each page's correct answer comes from its loaded section; QuestionPages.wrong picks
            // some other option for the first `wrong` pages.
            String answer = session.section_info.get(i).getQuestion_answer();
            QuestionPages.answer(page, i < wrong ? QuestionPages.wrong(page, answer) : answer);
        }
        // The last answer makes the session open its report, so the wait ends once a next screen
        // exists.
        StubHost.await(() -> Screens.nextScreen(session) != null);
    }

    /** Home icon 6 of the question-bank tab, which asks the server for the plan's status. */
    private static Intent homePlanIcon() {
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        StubHost.await(() -> Screens.texts(main).contains("章节练习"));
        // The icon row shows four at a time; the user swipes it to the sixth.
        RecyclerView icons = (RecyclerView) ((ViewGroup) main.findViewById(R.id.layout_transformer)).getChildAt(0);
        // Scrolling to position 5, the sixth icon, brings the plan icon's view into being so it
        // can be found by its text.
        icons.scrollToPosition(5);
        StubHost.await(() -> Screens.texts(main).contains("刷题计划"));
        // Drains the started-activity queue so the intent returned below is the one the icon tap
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the home page itself opened
        }
        Screens.click(Find.tappable(root(main), "刷题计划"));
        StubHost.await(() -> Screens.nextScreen(main) != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void withoutAPlanTheHomeIconSetsOneUp() {
        // A user with no plan is sent to choose a daily amount.
        Intent setUp = homePlanIcon();
        assertEquals(ProjectQuestionActivity.class.getName(), setUp.getComponent().getClassName());
        ProjectQuestionActivity choose = Screens.launch(setUp);
        StubHost.await(() -> Screens.texts(choose).contains("每天10道题"));

        // Picking 10 a day and saving creates the plan in the store with status 1 and opens the
        // plan screen for subject 1011.
        Find.text(root(choose), "每天10道题").performClick();
        Screens.click(choose.findViewById(R.id.bt_plan_save));
        StubHost.await(() -> Screens.nextScreen(choose) != null);

        Intent plan = shadowOf(choose).getNextStartedActivity();
        assertEquals(ProjectPathActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("1011", plan.getStringExtra("subjectId"));
        synchronized (StubHost.server().store()) {
            JSONObject saved = Store.userObject(user, "plans").getJSONObject("1011");
            assertEquals(1, saved.getIntValue("status"));
            assertEquals(10, saved.getIntValue("daily_questions"));
        }
    }

    @Test
    public void todaysSessionStartsAfterTheCountdownAndEndsInItsReport() {
        String planId = subjectPlan(1, 3, "[]");
        ProjectPathActivity path = openPlan(0, null, 0);
        // tv_dati shows today's amount, the plan's 3 daily questions.
        assertEquals("3", text(path, R.id.tv_dati));

        Screens.click(Find.text(root(path), "开始今日刷题"));
        Intent countdown = shadowOf(path).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), countdown.getComponent().getClassName());
        assertEquals(planId, countdown.getStringExtra("product_id"));
        CountDownActivity count = Screens.launch(countdown);
        // 4.1 seconds of idle time let the countdown screen run out and start the session.
        Screens.idleFor(4100);
        TikuStartActivity session = Screens.follow(count);
        answerAll(session, 0);

        AProjectReportActivity report = Screens.follow(session);
        // Waits for the summary to be filled in before comparing it.
        StubHost.await(() -> text(report, R.id.topic_end_report_conclusion).startsWith("共"));
        assertEquals("共3题,答对3题,答错0题", text(report, R.id.topic_end_report_conclusion));
        assertEquals("完美通关", text(report, R.id.topic_end_report_keep_trying));
        // The server records the day as status 2 with all 3 answers right.
        synchronized (StubHost.server().store()) {
            JSONObject day = Store.userObject(user, "plans").getJSONObject("1011").getJSONArray("days").getJSONObject(0);
            assertEquals(2, day.getIntValue("status"));
            assertEquals(3, day.getIntValue("correct_number"));
        }
    }

    @Test
    public void aFinishedDayPaysItsCoinsOnce() {
        // Today is already done with all 4 right and its coins unclaimed, so the plan screen
        // offers the analysis and the coin button.
        subjectPlan(1, 4, "[{\"date\":\"" + today() + "\",\"practice_record_id\":\"0\",\"question_number\":4,"
                + "\"correct_number\":4,\"status\":2,\"receive_gold_coin_status\":0}]");
        ProjectPathActivity path = openPlan(0, null, 0);
        assertEquals("查看今日解析", Find.text(root(path), "查看今日解析").getText().toString());

        // Claiming swaps tv_lingqu for tv_yilingqu and leaves the store's gold_coin at 5.
        Screens.click(Find.text(root(path), "领取金币"));
        StubHost.await(() -> path.findViewById(R.id.tv_yilingqu).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, path.findViewById(R.id.tv_lingqu).getVisibility());
        synchronized (StubHost.server().store()) {
            assertEquals(5, user.getIntValue("gold_coin"));
        }
        // A freshly opened plan screen keeps the claim button hidden, so the coins are paid once.
        assertEquals(View.GONE, openPlan(0, null, 0).findViewById(R.id.tv_lingqu).getVisibility());
    }

    @Test
    public void afterTodaysSessionThePlanShowsItsAnalysisReportAndRanking() {
        String planId = subjectPlan(1, 3, "[]");
        // The session is started directly, skipping the countdown, and the first of its three
        // answers is wrong, leaving 2 right.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TikuStartActivity.class);
        start.putExtra("subjectId", "1011");
        start.putExtra("product_id", planId);
        answerAll(Screens.launch(start), 1);

        ProjectPathActivity path = openPlan(0, null, 0);
        assertEquals("2", text(path, R.id.tv_zhengque));
        Screens.click(Find.text(root(path), "查看今日解析"));
        ProjectPathAnalyActity analysis = Screens.follow(path);
        StubHost.await(() -> text(analysis, R.id.tv_analy_num).equals("1/3"));
        assertTrue(Screens.joined(root(analysis)), Screens.joined(root(analysis)).contains("你的答案是"));

        // The plan screen stays open under the analysis, so its report and ranking buttons are
        // tapped on the same instance.
        Screens.click(Find.text(root(path), "计划报告"));
        ProjectReportActivity report = Screens.follow(path);
        StubHost.await(() -> text(report, R.id.tv_report_days).equals("1天"));
        assertEquals("3道", text(report, R.id.tv_report_donum));
        // 2 of 3 right shows as 66%, so the rate is cut down rather than rounded to 67.
        assertEquals("66%", text(report, R.id.tv_report_rate));
        assertEquals(View.GONE, report.findViewById(R.id.lin_null).getVisibility());
        assertTrue(((ExpandableListView) report.findViewById(R.id.elv_report)).getExpandableListAdapter().getGroupCount() > 0);

        Screens.click(path.findViewById(R.id.ll_paihangbang));
        RankListActivity rank = Screens.follow(path);
        StubHost.await(() -> text(rank, R.id.tv_tiku_rank_donum).equals("3道"));
        assertEquals("2道", text(rank, R.id.tv_tiku_rank_rightnum));
        // The weekly tab shows its own counts inside ll_rank_week, which also include today's 3
        // questions.
        Screens.click(Find.text(root(rank), "本周排行"));
        View week = rank.findViewById(R.id.ll_rank_week);
        StubHost.await(() -> ((TextView) week.findViewById(R.id.tv_tiku_rank_donum)).getText().toString().equals("3道"));
    }

    @Test
    public void adjustingThePlanChangesTodaysAmount() {
        subjectPlan(1, 5, "[]");
        ProjectPathActivity path = openPlan(0, null, 0);
        assertEquals("5", text(path, R.id.tv_dati));

        Screens.click(Find.text(root(path), "调整计划"));
        Intent adjustIntent = shadowOf(path).getNextStartedActivity();
        AdjustmentPathActivity adjust = Screens.launch(adjustIntent);
        StubHost.await(() -> Screens.texts(adjust).contains("当前计划：每天5道题"));
        Find.text(root(adjust), "每天20道题").performClick();
        Screens.click(adjust.findViewById(R.id.bt_plan_save));
        StubHost.await(adjust::isFinishing);

        // The adjustment screen finishes with result code 2. Robolectric does not pass the result
        // back by itself, so the test hands it to the plan screen, which then shows 20.
        assertEquals(2, shadowOf(adjust).getResultCode());
        shadowOf(path).receiveResult(adjustIntent, 2, shadowOf(adjust).getResultIntent());
        StubHost.await(() -> text(path, R.id.tv_dati).equals("20"));
        synchronized (StubHost.server().store()) {
            assertEquals(20, Store.userObject(user, "plans").getJSONObject("1011").getIntValue("daily_questions"));
        }
    }

    @Test
    public void adjustingAnAiPlanChangesItsDaysNotYetDone() {
        // An AI plan of 5 a day with today not yet done; its adjustment screen gets the plan id as
        // plan_id.
        String planId = aiPlan(5, "1", "0");
        ProjectPathActivity path = openPlan(1, planId, 0);
        Screens.click(Find.text(root(path), "调整计划"));
        Intent adjustIntent = shadowOf(path).getNextStartedActivity();
        assertEquals(planId, adjustIntent.getStringExtra("plan_id"));
        AdjustmentPathActivity adjust = Screens.launch(adjustIntent);
        StubHost.await(() -> Screens.texts(adjust).contains("每天10道题"));
        Find.text(root(adjust), "每天10道题").performClick();
        Screens.click(adjust.findViewById(R.id.bt_plan_save));
        StubHost.await(adjust::isFinishing);

        // Whatever result code the screen set is passed on as it is, unlike the subject plan test,
        // which expects 2.
        shadowOf(path).receiveResult(adjustIntent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        StubHost.await(() -> text(path, R.id.tv_dati).equals("10"));
    }

    @Test
    public void aFinishedPlanOpensTheCertificateWhichStartsANewPlan() {
        // A finished plan, status 2, with one day of 2 right and coins already claimed, sends the
        // home icon to the certificate instead of the plan.
        String old = subjectPlan(2, 2, "[{\"date\":\"2026-12-15\",\"practice_record_id\":\"0\",\"question_number\":2,"
                + "\"correct_number\":2,\"status\":2,\"receive_gold_coin_status\":1}]");
        Intent certificate = homePlanIcon();
        assertEquals(CertificateActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals(old, certificate.getStringExtra("question_plan_id"));
        CertificateActivity shown = Screens.launch(certificate);
        StubHost.await(() -> text(shown, R.id.text_days).equals("1天"));
        assertEquals("2道", text(shown, R.id.ti_sum));
        Screens.click(Find.tappable(root(shown), "阶段报告"));
        ProjectReportActivity report = Screens.follow(shown);
        StubHost.await(() -> text(report, R.id.tv_report_days).equals("1天"));

        // image_cqjh starts a new plan through the adjustment screen; saving 15 a day opens the
        // plan screen and replaces the old plan in the store with a new id and status 1.
        Screens.click(shown.findViewById(R.id.image_cqjh));
        AdjustmentPathActivity again = Screens.follow(shown);
        StubHost.await(() -> Screens.texts(again).contains("每天15道题"));
        Find.text(root(again), "每天15道题").performClick();
        Screens.click(again.findViewById(R.id.bt_plan_save));
        StubHost.await(() -> Screens.nextScreen(again) != null);

        assertEquals(ProjectPathActivity.class.getName(), Screens.nextScreen(again));
        synchronized (StubHost.server().store()) {
            JSONObject plan = Store.userObject(user, "plans").getJSONObject("1011");
            assertNotEquals(old, plan.getString("id"));
            assertEquals(1, plan.getIntValue("status"));
            assertEquals(15, plan.getIntValue("daily_questions"));
        }
    }

    @Test
    public void anAiPlanDayRunsAndThenPaysItsCoins() {
        String planId = aiPlan(2, "1", "0");
        ProjectPathActivity path = openPlan(1, planId, 0);
        assertEquals("2", text(path, R.id.tv_dati));

        // Unlike the subject plan, the AI plan starts its session straight away, with no countdown
        // screen in between.
        Screens.click(Find.text(root(path), "开始今日刷题"));
        Intent start = shadowOf(path).getNextStartedActivity();
        assertEquals(TikuStartActivity.class.getName(), start.getComponent().getClassName());
        answerAll(Screens.launch(start), 0);
        synchronized (StubHost.server().store()) {
            JSONObject day = Store.userList(user, "ai_plans").getJSONObject(0).getJSONArray("details").getJSONObject(0);
            assertEquals(2, day.getIntValue("status"));
            assertEquals(2, day.getIntValue("correct_number"));
        }

        // Reopening the plan reads the finished day from the server, which then offers the coins.
        ProjectPathActivity after = openPlan(1, planId, 0);
        Screens.click(Find.text(root(after), "领取金币"));
        StubHost.await(() -> after.findViewById(R.id.tv_yilingqu).getVisibility() == View.VISIBLE);
        synchronized (StubHost.server().store()) {
            assertEquals(5, user.getIntValue("gold_coin"));
        }
        Screens.click(Find.text(root(after), "计划报告"));
        ProjectReportActivity report = Screens.follow(after);
        StubHost.await(() -> text(report, R.id.tv_report_days).equals("1天"));
        // Both questions were right, so the rate is 100%.
        assertEquals("100%", text(report, R.id.tv_report_rate));
    }

    @Test
    public void aMissedAiDayIsMadeUpFromTheTaskList() {
        String planId = aiPlan(2, "1", "0");
        String missed;
        synchronized (StubHost.server().store()) {
            // Moving the first day to yesterday turns it into a missed day, which the task list
            // offers as a make-up.
            JSONObject first = Store.userList(user, "ai_plans").getJSONObject(0).getJSONArray("details").getJSONObject(0);
            first.put("date", StubHost.server().store().today().minusDays(1).toString());
            missed = first.getString("id");
        }
        ProjectPathActivity path = openPlan(1, planId, 0);
        RecyclerView tasks = path.findViewById(R.id.rlv_task);
        View row = Shopper.row(tasks, 0);
        assertEquals("去补做", ((TextView) row.findViewById(R.id.item_tasktable_tv_type)).getText().toString());

        Screens.click(row.findViewById(R.id.item_tasktable_tv_type));
        Intent redo = shadowOf(path).getNextStartedActivity();
        // The make-up session is started for the missed day's detail id, passed as mId.
        assertEquals(missed, redo.getStringExtra("mId"));
        answerAll(Screens.launch(redo), 0);
        synchronized (StubHost.server().store()) {
            JSONObject first = Store.userList(user, "ai_plans").getJSONObject(0).getJSONArray("details").getJSONObject(0);
            assertEquals(2, first.getIntValue("status"));
        }
    }

    @Test
    public void aDoneAiTaskIsNotStartedAgainAndAnUnknownPlanIsRefused() {
        // Today is already done with record 8801, and the plan screen is opened with that same
        // record id.
        String planId = aiPlan(2, "2", "8801");
        ProjectPathActivity path = openPlan(1, planId, 8801);
        // Tapping the done marker only shows a toast and starts no screen.
        Screens.click(path.findViewById(R.id.tv_wancheng));
        assertEquals("今天的刷题计划已完成", Screens.toast());
        assertNull(Screens.nextScreen(path));

        // Clears the first toast so the next check sees only the unknown plan's message.
        ShadowToast.reset();
        // Plan 999999 is not in the store; openPlan's wait ends on the refusal toast and the today
        // section stays hidden.
        ProjectPathActivity unknown = openPlan(1, "999999", 0);
        assertEquals("刷题计划不存在", Screens.toast());
        assertEquals(View.GONE, unknown.findViewById(R.id.ll_todaypath).getVisibility());
    }
}
