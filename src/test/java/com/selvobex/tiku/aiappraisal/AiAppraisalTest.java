/*
 * Exercises the AI evaluation levels screen against the server that StubHost runs. Each test gets
 * its own user of subject 1011 and seeds that user's server state (gold, unlocked levels, passed
 * records) under the store's lock. It then opens AiAppraisalActivity and drives it through taps,
 * dialogs and started intents. openLevels and awaitLoads make every test wait until the screen's
 * level loads have come back before a pane is read. evaluate runs the whole countdown, quiz and
 * report path and is shared by several tests. Assertions check both the shown texts and the user's
 * lists on the server.
 */
package com.selvobex.tiku.aiappraisal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.QuestionPages;
import com.selvobex.tiku.fast_practice.ErrorAnalysisPageA;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.project_qustions.activity.ProjectPathActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * AI evaluation levels of subject 1011 (ai_grades.json: 701 free, 702 locked for 30 gold), the timed
 * evaluation, its report, the way on to the next level and the study plan a low score offers,
 * for a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAppraisalTest {

    /**
     * The app's requests change this same object on the server (the unlock test reads the spent
     * gold from it), so every read or write of it goes under the store's lock.
     */
    private JSONObject user;

    /**
     * Runs before each test so that records, answers, gold and unlocked levels start empty and the
     * static double-tap guard cannot swallow this test's first click.
     */
    @Before
    public void loggedIn() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    /**
     * A test that never calls this starts at 0 gold, which is the balance the pay dialog of
     * tooLittleGoldForALockedLevelLeadsToEarningGold shows.
     */
    private void gold(int coins) {
        synchronized (StubHost.server().store()) {
            user.put("gold_coin", coins);
        }
    }

    /** Home icon 5 (KnowledgeSectionFragment) opens the levels with the subject. */
    private static ActivityController<AiAppraisalActivity> openLevels() {
        // subjectId selects which subject's levels the server returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiAppraisalActivity.class);
        intent.putExtra("subjectId", "1011");
        // setup() runs create, start and resume, so both loads have been requested before
        // awaitLoads starts counting.
        ActivityController<AiAppraisalActivity> levels = Robolectric.buildActivity(AiAppraisalActivity.class, intent).setup();
        // initView and onResume both load the levels, each behind a loading dialog: wait for both.
        awaitLoads(levels.get(), 2);
        return levels;
    }

    private static AiAppraisalActivity open() {
        return openLevels().get();
    }

    /**
     * Counts dialogs ever shown whose base context is this activity and that are no longer
     * showing; the count equals loads only once that many loading dialogs have closed. The count
     * is cumulative, so a later wait must pass the running total, e.g. 3 after one return to the
     * screen. Dialogs hold a themed wrapper of the activity, hence the unwrap through
     * ContextWrapper.
     */
    private static void awaitLoads(AiAppraisalActivity ai, int loads) {
        StubHost.await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == ai && !d.isShowing()).count() == loads);
    }

    private static FrameLayout panes(AiAppraisalActivity ai) {
        return ai.findViewById(R.id.vp_aiappraisal_lv_details);
    }

    /** The detail pane of the level the user sees. */
    private static View pane(AiAppraisalActivity ai) {
        // Idles first so that a swipe or tap has added its pane before it is read.
        Screens.idle();
        // The container can hold several panes; the last child is taken as the one shown.
        return panes(ai).getChildAt(panes(ai).getChildCount() - 1);
    }

    /** Swipes the level banner to the level (data position). */
    private static View swipeTo(AiAppraisalActivity ai, int level) {
        // The banner index is the data position plus one, so swipeTo(ai, 1) sets item 2.
        ai.mAiAppraisalLvVp.setCurrentItem(level + 1);
        Screens.idle();
        return pane(ai);
    }

    /** What the server keeps once the user passed the level's evaluation with every answer right. */
    private void passed(String grade, String... questions) {
        // Held under the store's lock because the server reads these lists from its own threads.
        synchronized (StubHost.server().store()) {
            // One record id links the record with each of its answers.
            String record = StubHost.server().store().newId();
            // Type 3 and product_id equal to the level id match the extras the evaluation's intent
            // carries, so the server counts the record as that level's evaluation.
            Store.userList(user, "records").add(JSONObject.parseObject("{\"id\":\"" + record + "\",\"subject_id\":\"1011\","
                    + "\"type\":3,\"product_id\":\"" + grade + "\",\"date\":\"2026-12-16\",\"time\":\"2026-12-16 09:00:00\","
                    + "\"question_ids\":" + JSON.toJSONString(questions) + ",\"submitted\":true}"));
            for (String q : questions) {
                Store.userList(user, "answers").add(JSONObject.parseObject("{\"question_id\":\"" + q + "\",\"subject_id\":\"1011\","
                        + "\"correct\":true,\"record_id\":\"" + record + "\",\"type\":3,\"product_id\":\"" + grade + "\","
                        + "\"date\":\"2026-12-16\",\"time\":\"2026-12-16 09:00:00\"}"));
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Joins every visible text of the dialog window, so a failing contains check prints the whole
     * dialog as its message.
     */
    private static String dialogText(Dialog dialog) {
        return Screens.joined(dialog.getWindow().getDecorView());
    }

    /** Starts the shown level's evaluation, as its pane does, and answers every question. */
    private static AiappraisalRecortActivity evaluate(AiAppraisalActivity ai, String grade, boolean right) {
        // Checks the start intent before launching it: FastPractice, productid equal to the level
        // id, type 3.
        Screens.click(pane(ai).findViewById(R.id.ai_appraisal_bt_start_test));
        Intent start = shadowOf(ai).getNextStartedActivity();
        assertEquals(FastPractice.class.getName(), start.getComponent().getClassName());
        assertEquals(grade, start.getStringExtra("productid"));
        assertEquals(3, start.getIntExtra("type", 0));
        FastPractice countdown = Screens.launch(start);
        // Taps the countdown digit and moves the main looper's clock on by 3000 ms, after which
        // the countdown has started the quiz that follow launches.
        Screens.click(countdown.findViewById(R.id.count_down_tv_digit));
        Screens.idleFor(3000);
        AiTikuStartActivity quiz = Screens.follow(countdown);
        // Waits until the quiz's questions have come back from the server.
        StubHost.await(() -> !quiz.section_info.isEmpty());
        // Each page is awaited in turn; with right false, the answer tapped is the first option
        // that is not in the question's answer, so every question is wrong and the score is 0%.
        for (int i = 0; i < quiz.section_info.size(); i++) {
            View page = QuestionPages.page(quiz.vp, i);
            String answer = quiz.section_info.get(i).getQuestion_answer();
            QuestionPages.answer(page, right ? answer : QuestionPages.wrong(page, answer));
        }
        // Submission is asynchronous, so the report is followed only once the quiz has started it.
        StubHost.await(() -> Screens.nextScreen(quiz) != null);
        AiappraisalRecortActivity report = Screens.follow(quiz);
        // The report counts as filled once its rating text is non-empty.
        StubHost.await(() -> text(report.getWindow().getDecorView(), R.id.tv_report_usercapa_city).length() > 0);
        return report;
    }

    @Test
    public void aLockedLevelIsUnlockedWithGoldAndThenOffersItsTest() {
        // 100 gold minus the level's price of 30 leaves the 70 asserted below.
        gold(100);
        AiAppraisalActivity ai = open();
        // Data position 1 is level 702, which is locked, so its start button shows the locked
        // label.
        View level2 = swipeTo(ai, 1);
        assertEquals("跳级测试", text(level2, R.id.ai_appraisal_bt_start_test));

        // The first tap opens a choice dialog; choosing gold opens the pay dialog, which
        // latestDialog then returns.
        Screens.click(level2.findViewById(R.id.ai_appraisal_bt_start_test));
        Screens.click(Find.text(Screens.latestDialog().getWindow().getDecorView(), "金币购买"));
        Dialog pay = Screens.latestDialog();
        assertTrue(dialogText(pay), dialogText(pay).contains("跳过当前关卡需要30金币"));
        Screens.click(Find.text(pay.getWindow().getDecorView(), "任性解锁"));
        StubHost.await(() -> "解锁成功".equals(Screens.toast()));

        // The same pane view is read again: the unlock updates it in place without a swipe.
        assertEquals("立即测评", text(level2, R.id.ai_appraisal_bt_start_test));
        synchronized (StubHost.server().store()) {
            assertEquals(70, user.getIntValue("gold_coin"));
            assertTrue(Store.userList(user, "ai_unlocked").contains("702"));
        }
    }

    @Test
    public void tooLittleGoldForALockedLevelLeadsToEarningGold() {
        // No gold call, so the balance is 0.
        AiAppraisalActivity ai = open();
        Screens.click(swipeTo(ai, 1).findViewById(R.id.ai_appraisal_bt_start_test));
        Screens.click(Find.text(Screens.latestDialog().getWindow().getDecorView(), "金币购买"));
        Dialog pay = Screens.latestDialog();
        assertTrue(dialogText(pay), dialogText(pay).contains("当前账户剩余0金币"));

        // Earning gold starts EnragoldActivity with the balance as the string extra "0", and no
        // level is unlocked.
        Screens.click(Find.text(pay.getWindow().getDecorView(), "去赚金币"));
        Intent earn = shadowOf(ai).getNextStartedActivity();
        assertEquals(EnragoldActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals("0", earn.getStringExtra("jinbi"));
        synchronized (StubHost.server().store()) {
            assertTrue(Store.userList(user, "ai_unlocked").isEmpty());
        }
    }

    @Test
    public void theTimedEvaluationSubmitsEveryAnswerAndShowsItsReport() {
        // The controller is kept so that the screen can be taken from pause back to resume after
        // the report closes.
        ActivityController<AiAppraisalActivity> levels = openLevels();
        AiAppraisalActivity ai = levels.get();
        assertEquals("立即测评", text(pane(ai), R.id.ai_appraisal_bt_start_test));

        AiappraisalRecortActivity report = evaluate(ai, "701", true);

        View shown = report.getWindow().getDecorView();
        assertEquals("优秀", text(shown, R.id.tv_report_usercapa_city));
        assertTrue(text(shown, R.id.tv_teacher_obituary).startsWith("本次测评正确率100%"));
        assertEquals("下一等级测评", text(shown, R.id.tv_ai_report_two));
        // Five correct answers stored for 701 means the evaluation of that level had five
        // questions.
        synchronized (StubHost.server().store()) {
            long right = Store.userList(user, "answers").stream()
                    .filter(a -> "701".equals(((JSONObject) a).getString("product_id"))
                            && ((JSONObject) a).getBooleanValue("correct")).count();
            assertEquals(5, right);
        }

        // The next-level button finishes the report; the lifecycle calls then return to the levels
        // screen as the system would.
        Screens.click(report.findViewById(R.id.tv_ai_report_two));
        assertTrue(report.isFinishing());
        levels.pause().stop().restart().start().resume();
        // Three loads in all: two from opening and one from the resume on return.
        awaitLoads(ai, 3);
        View next = pane(ai);
        assertTrue(text(next, R.id.ai_appraisal_tv_synopsis).startsWith("进阶级测评"));
        assertEquals("立即测评", text(next, R.id.ai_appraisal_bt_start_test));
    }

    @Test
    public void fromTheSecondLevelNextLeadsToTheLastWhoseReEvaluationIsMarkedLast() {
        // Seeds 702 as unlocked and both 702 and 703 as passed, so level 2 offers its next-level
        // button and the last level has a result.
        synchronized (StubHost.server().store()) {
            Store.userList(user, "ai_unlocked").add("702");
        }
        passed("702", "3", "8", "9", "10", "11");
        passed("703", "9", "3", "4", "11");

        AiAppraisalActivity ai = open();
        // Next on level 2 moves the banner to the last level.
        Screens.click(swipeTo(ai, 1).findViewById(R.id.ai_appraisal_bt_next_lv_test));
        View last = pane(ai);
        assertTrue(text(last, R.id.ai_appraisal_tv_synopsis).startsWith("冲刺级测评"));
        // The last level has no level after it, so its next-level button is disabled.
        assertFalse(last.findViewById(R.id.ai_appraisal_bt_next_lv_test).isEnabled());

        // Re-evaluating the last level sends productid 703 and wheredoes -3.
        Screens.click(last.findViewById(R.id.ai_appraisal_tv_anew_appraisal));
        Intent again = shadowOf(ai).getNextStartedActivity();
        assertEquals("703", again.getStringExtra("productid"));
        assertEquals(-3, again.getIntExtra("wheredoes", 0));
    }

    @Test
    public void aPassedLevelShowsItsResultAndOpensTheReport() {
        // The first screen passes 701; a second, new screen must read that result back from the
        // server.
        evaluate(open(), "701", true);
        AiAppraisalActivity ai = open();
        View level1 = pane(ai);
        // Five of five right shows as 100% with the top rating, and the no-data block is hidden.
        assertEquals("100%", text(level1, R.id.ai_appraisal_tv_topic_probability));
        assertEquals("优秀", text(level1, R.id.ai_appraisal_tv_type));
        assertEquals(View.GONE, level1.findViewById(R.id.ai_appraisal_cl_no_data).getVisibility());

        Screens.click(level1.findViewById(R.id.ai_appraisal_tv_test_report));
        AiappraisalRecortActivity report = Screens.follow(ai);
        StubHost.await(() -> text(report.getWindow().getDecorView(), R.id.tv_report_usercapa_city).length() > 0);
        assertEquals("优秀", text(report.getWindow().getDecorView(), R.id.tv_report_usercapa_city));
    }

    @Test
    public void aLowScoreOffersAStudyPlanThatOpensWithTodaysTask() {
        // Every answer wrong, giving the low score that offers a plan.
        AiappraisalRecortActivity report = evaluate(open(), "701", false);
        Screens.click(report.findViewById(R.id.tv_ai_report_one));
        // The first report button opens the wrong-answer analysis; 1/5 shows its first of five
        // questions.
        ErrorAnalysisPageA wrong = Screens.follow(report);
        StubHost.await(() -> text(wrong.getWindow().getDecorView(), R.id.ti_name).equals("1/5"));

        // A new levels screen reads the 0% result and shows the free plan card.
        AiAppraisalActivity ai = open();
        View level1 = pane(ai);
        assertEquals("0%", text(level1, R.id.ai_appraisal_tv_topic_probability));
        assertEquals(View.VISIBLE, level1.findViewById(R.id.ai_appraisal_cardview_free_get).getVisibility());

        Screens.click(Find.text(level1, "开启专属计划"));
        Dialog calendar = Screens.latestDialog();
        // The plan dialog offers five questions a day; confirming stores one plan on the server
        // with a 10:00 reminder.
        assertTrue(dialogText(calendar), dialogText(calendar).contains("每日5题"));
        Screens.click(calendar.findViewById(R.id.bt_timing_calenadr));
        StubHost.await(() -> "刷题计划开启成功".equals(Screens.toast()));
        String planId;
        synchronized (StubHost.server().store()) {
            JSONObject plan = Store.userList(user, "ai_plans").getJSONObject(0);
            assertEquals("10:00", plan.getString("remind_time"));
            planId = plan.getString("id");
        }

        // Opens ProjectPathActivity with type 1 and the plan id as product_id; the plan shows 5
        // for the day and 7 tasks.
        Screens.click(Find.text(level1, "去刷题"));
        Intent path = shadowOf(ai).getNextStartedActivity();
        assertEquals(ProjectPathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals(1, path.getIntExtra("type", 0));
        assertEquals(planId, path.getStringExtra("product_id"));
        ProjectPathActivity plan = Screens.launch(path);
        StubHost.await(() -> text(plan.getWindow().getDecorView(), R.id.tv_dati).equals("5"));
        assertEquals(7, ((androidx.recyclerview.widget.RecyclerView) plan.findViewById(R.id.rlv_task)).getAdapter().getItemCount());
    }
}
