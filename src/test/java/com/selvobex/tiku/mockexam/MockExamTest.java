/*
 * Robolectric tests of the mock exam flow for subject 1011 against the stub server: the product
 * list, signing up, the timed sitting and its report, make-ups paid in gold, and the analysis
 * lessons. Each test starts from a fresh user. store() runs a change or check on the stub store
 * while holding its lock, and mockPage() opens the mock page of bought product 3007. Most tests
 * set state in the store, launch a screen with Screens and follow the intent it starts. They then
 * check the next screen's extras and what the server recorded.
 */
package com.selvobex.tiku.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.MockExamListA;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Mock exams: the list, sign-up, the timed sitting, the report, analysis lessons. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    private JSONObject user;

    @Before
    public void freshUser() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void store(Runnable change) {
        // Runs the change while holding the store's monitor, the lock every other store access in
        // these tests also takes.
        synchronized (StubHost.server().store()) {
            change.run();
        }
    }

    /** The mock page as the mock product list opens it for a bought product. */
    private static MockExamActivity mockPage(String mockName) {
        // Launches with product 3007, the product the list opens once bought, and waits until the
        // named mock is shown, so the server's answer has been drawn.
        MockExamActivity page = Screens.launch(intent(MockExamActivity.class)
                .putExtra("product_id", "3007").putExtra("subjectId", "1011"));
        StubHost.await(() -> Screens.texts(page).contains(mockName));
        return page;
    }

    private static TextView unitButton(MockExamActivity page, int position) {
        // Position counts rows of the unit table from 0; bt_mockexam_type is the unit's action
        // button, whose text the make-up and report tests read and tap.
        View row = Shopper.row(page.findViewById(R.id.rlv_apply_table), position);
        return row.findViewById(R.id.bt_mockexam_type);
    }

    @Test
    public void mockProductListOpensTheBoughtProductsMocksAndTheOthersDetails() {
        MockExamListA list = Screens.launch(intent(MockExamListA.class).putExtra("subjectId", "1011"));
        StubHost.await(() -> Screens.texts(list).contains("药一全真模拟套卷"));
        assertTrue(Screens.texts(list).contains("共有模考：3个"));

        // Before any purchase the tap leads to the product details, marked with product_type 6.
        Screens.click(Find.tappable(list.getWindow().getDecorView(), "药一全真模拟套卷"));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3007", details.getStringExtra("product_id"));
        assertEquals(6, details.getIntExtra("product_type", 0));

        // Adding 3007 to the user's purchases changes where the same tap leads; a new list is
        // launched so the purchase is read from the server again.
        store(() -> Store.userList(user, "purchases").add("3007"));
        MockExamListA again = Screens.launch(intent(MockExamListA.class).putExtra("subjectId", "1011"));
        StubHost.await(() -> Screens.texts(again).contains("药一全真模拟套卷"));
        Screens.click(Find.tappable(again.getWindow().getDecorView(), "药一全真模拟套卷"));
        Intent mocks = shadowOf(again).getNextStartedActivity();
        assertEquals(MockExamActivity.class.getName(), mocks.getComponent().getClassName());
        assertEquals("3007", mocks.getStringExtra("product_id"));
        assertEquals("1011", mocks.getStringExtra("subjectId"));
    }

    @Test
    public void aSubjectWithoutMockProductsShowsTheEmptyPage() {
        FreshUser.fresh("1012", "药事管理与法规");
        MockExamListA list = Screens.launch(intent(MockExamListA.class).putExtra("subjectId", "1012"));
        // Waiting for the request as well as the empty view shows that the empty page follows the
        // server's answer rather than the screen's first layout.
        StubHost.await(() -> list.findViewById(R.id.lin_null).getVisibility() == View.VISIBLE
                && StubHost.server().requests().contains("POST JinTiKuProduct/getMockProductList"));
        StubHost.await(() -> list.findViewById(R.id.lin_data).getVisibility() == View.GONE);
    }

    @Test
    public void signingUpForARunningMockLetsTheUserEnterTheExam() {
        MockExamActivity page = mockPage("2026年药一全真模考（第一期）");
        TextView apply = page.findViewById(R.id.mockexam_bt_apply);
        // Before sign-up the apply button offers free registration for the running mock.
        assertEquals("模考进行中，免费报名", apply.getText().toString());
        assertTrue(Screens.texts(page).contains("解析直播课:模考解析直播"));

        // The first tap signs up; the wait ends on the changed button text, and by then the store
        // holds 601 in mock_signups.
        Screens.click(apply);
        StubHost.await(() -> "模考进行中，进入考场".equals(apply.getText().toString()));
        store(() -> assertTrue(Store.userList(user, "mock_signups").contains("601")));

        // A second tap on the same button enters the exam through the countdown screen, which gets
        // type 4, mock id 601, the leave check off as "0" and a positive timer.
        Screens.click(apply);
        StubHost.await(() -> Screens.nextScreen(page) != null);
        Intent countdown = shadowOf(page).getNextStartedActivity();
        assertEquals(FastPractice.class.getName(), countdown.getComponent().getClassName());
        assertEquals(4, countdown.getIntExtra("type", 0));
        assertEquals(601, countdown.getIntExtra("mock_exam_id", 0));
        assertEquals("0", countdown.getStringExtra("is_cheat"));
        assertTrue(countdown.getIntExtra("timer", 0) > 0);
    }

    @Test
    public void sittingTheMockHandsInTheAnswersAndOpensTheReport() {
        // Signing up in the store first lets the exam screen load its questions; without it the
        // server refuses, as the last test shows.
        store(() -> Store.userList(user, "mock_signups").add("601"));
        Activity countdown = Screens.launch(intent(FastPractice.class).putExtra("timer", 5400)
                .putExtra("subjectId", "1011").putExtra("is_cheat", "0").putExtra("type", 4)
                .putExtra("mock_exam_id", 601).putExtra("sing_up_count", 357));
        assertTrue(Screens.texts(countdown).contains("已有357人在作答，速来PK"));
        // After the tap, three seconds of idle time let the countdown run out so that the exam
        // screen opens.
        Screens.click(countdown.findViewById(R.id.count_down_tv_digit));
        Screens.idleFor(3000);
        MockDoTopicActivity exam = Screens.follow(countdown);
        StubHost.await(() -> exam.section_info.size() == 4);
        assertEquals("1/4", ((TextView) exam.findViewById(R.id.ti_num)).getText().toString());

        // question 1 is a multiple choice one: A, B and C, then on to the next
        View page = Practice.page(exam, 0);
        ListView options = page.findViewById(R.id.list_tikuti);
        // Clicks the first three options of question 1 through the list's item click;
        // tv_lookAnswer then moves the pager on to page 1.
        for (int i = 0; i < 3; i++) {
            options.performItemClick(options.getAdapter().getView(i, null, options), i, 0);
        }
        Screens.click(page.findViewById(R.id.tv_lookAnswer));
        StubHost.await(() -> exam.viewPager.getCurrentItem() == 1);
        assertEquals("2/4", ((TextView) exam.findViewById(R.id.ti_num)).getText().toString());

        Screens.click(exam.findViewById(R.id.img_do_topic));
        View sheetView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With one of the four questions answered, the answer sheet reports 3 left.
        assertTrue(Screens.texts(sheetView).contains("剩余3道试题没作答"));
        // Hand in from the sheet, then confirm with tv_two; the exam then starts the report
        // screen.
        Screens.click(sheetView.findViewById(R.id.tv_eliminate));
        Dialog confirm = Screens.latestDialog();
        Screens.click(confirm.findViewById(R.id.tv_two));
        StubHost.await(() -> Screens.nextScreen(exam) != null);

        Intent report = shadowOf(exam).getNextStartedActivity();
        assertEquals(MockReportActivity.class.getName(), report.getComponent().getClassName());
        int recordId = report.getIntExtra("practice_record_id", 0);
        // The record the server kept must match the report's practice_record_id, be marked status
        // 1, belong to unit 6012 and hold the three picked letters as ABC under key "3".
        store(() -> {
            JSONObject attempt = (JSONObject) Store.userList(user, "mock_records").get(0);
            assertEquals(String.valueOf(recordId), attempt.getString("record_id"));
            assertEquals(1, attempt.getIntValue("status"));
            assertEquals("6012", attempt.getString("detail_id"));
            assertEquals("ABC", attempt.getJSONObject("answers").getString("3"));
        });
        MockReportActivity shown = Screens.launch(report);
        StubHost.await(() -> Screens.texts(shown).contains("模考名称：2026年药一全真模考（第一期）"));
    }

    @Test
    public void theLastSecondsCountDownOverAnOpenConfirmationAndThePauseScreen() {
        store(() -> Store.userList(user, "mock_signups").add("601"));
        MockDoTopicActivity exam = Screens.launch(intent(MockDoTopicActivity.class).putExtra("subjectId", "1011")
                .putExtra("is_cheat", "0").putExtra("timer", 8).putExtra("mock_exam_id", 601));
        StubHost.await(() -> exam.section_info.size() == 4);

        Screens.click(exam.findViewById(R.id.img_do_topic));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.click(sheet.findViewById(R.id.tv_eliminate));
        Dialog confirm = Screens.latestDialog();
        Screens.idleFor(4000);                       // down to 3 seconds: the confirmation gives way
        assertFalse(confirm.isShowing());
        Screens.idleFor(1000);
        // One more second brings up the countdown dialog that ends the sitting.
        Dialog countdown = Screens.latestDialog();
        assertTrue(Screens.joined(countdown.getWindow().getDecorView()).contains("秒后结束"));

        Screens.click(exam.findViewById(R.id.iv_return));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_two));   // 暂停模考: the pause screen
        // Pausing from the return button leaves the countdown dialog up with its commit button
        // hidden, so the sitting still ends on its own.
        assertTrue(Screens.joined(countdown.getWindow().getDecorView()).contains("秒后结束"));
        assertEquals(View.GONE, countdown.findViewById(R.id.bt_commitmexam_one).getVisibility());

        // The last idle second runs the time out; the exam then opens the report without any tap
        // on hand-in.
        Screens.idleFor(1000);
        StubHost.await(() -> Screens.nextScreen(exam) != null);
        assertEquals(MockReportActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheLeaveCheckLeavingClearsTheSittingButHandingInKeepsIt() {
        store(() -> Store.userList(user, "mock_signups").add("601"));
        // is_cheat "1" turns on the leave check this test exercises; the same intent is used for
        // both sittings.
        Intent sitting = intent(MockDoTopicActivity.class).putExtra("subjectId", "1011")
                .putExtra("is_cheat", "1").putExtra("timer", 600).putExtra("mock_exam_id", 601);
        ActivityController<MockDoTopicActivity> left = Robolectric.buildActivity(MockDoTopicActivity.class, sitting).setup();
        StubHost.await(() -> left.get().section_info.size() == 4);
        // Pausing and stopping the activity stands for the user leaving it, which shows the toast,
        // finishes the screen and asks the server to clear the sitting.
        left.pause().stop();
        Shopper.toast("切换考试界面，考试记录将清空，需重新开始！");
        assertTrue(left.get().isFinishing());
        StubHost.await(() -> StubHost.server().requests().contains("POST JinTiKuNewTiKu/cleanMockRecord"));

        ActivityController<MockDoTopicActivity> handedIn = Robolectric.buildActivity(MockDoTopicActivity.class, sitting).setup();
        MockDoTopicActivity exam = handedIn.get();
        StubHost.await(() -> exam.section_info.size() == 4);
        Screens.click(exam.findViewById(R.id.img_do_topic));
        Screens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_eliminate));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_two));   // 仍然提交
        StubHost.await(() -> Screens.nextScreen(exam) != null);
        // Counts the clear requests made so far; after hand-in, stopping the screen must add none.
        long cleans = StubHost.server().requests().stream().filter(r -> r.endsWith("cleanMockRecord")).count();
        // Clearing toasts here makes the final null check see only toasts shown by the stop.
        ShadowToast.reset();
        handedIn.pause().stop();
        Screens.idle();
        assertEquals(cleans, StubHost.server().requests().stream().filter(r -> r.endsWith("cleanMockRecord")).count());
        assertNull(Screens.toast());
    }

    @Test
    public void theReportOfAHandedInUnitShowsScoreRankAndOpensItsAnalysis() {
        // Logs in as a user whose stub data holds mock 605 with a handed-in unit, so the page
        // shows a score.
        FreshUser.logIn("10001", "tk-10001-a7f3", "13800000001", "1011", "药学专业知识（一）");
        MockExamActivity page = Screens.launch(intent(MockExamActivity.class).putExtra("mId", "605")
                .putExtra("subjectId", "1011").putExtra("type", 1));
        StubHost.await(() -> Screens.texts(page).contains("成绩"));
        // Mock 605 has ended, so the apply button shows the ended text instead of a sign-up.
        assertEquals("模考结束", ((TextView) page.findViewById(R.id.mockexam_bt_apply)).getText().toString());

        // The first unit's button opens the report for practice record 7201, the handed-in
        // sitting.
        Screens.click(unitButton(page, 0));
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(7201, open.getIntExtra("practice_record_id", 0));
        MockReportActivity report = Screens.launch(open);
        StubHost.await(() -> Screens.texts(report).contains("模考名称：2025年药一全真模考（往期）"));
        assertTrue(Screens.texts(report).contains("模考类型：套卷模考"));
        assertTrue(Screens.texts(report).contains("总分：100"));
        // The time taken is shown as minutes and seconds.
        assertTrue(Screens.texts(report).contains("27分0秒"));

        // tv_mockreport_jiexi opens the question analysis as type 6 for the same record.
        // tv_mockreport_look_analysis opens the mock's live lesson page in a WebActivity.
        Screens.click(report.findViewById(R.id.tv_mockreport_jiexi));
        Intent analysis = shadowOf(report).getNextStartedActivity();
        assertEquals(6, analysis.getIntExtra("type", 0));
        assertEquals(7201, analysis.getIntExtra("practice_record_id", 0));
        Screens.click(report.findViewById(R.id.tv_mockreport_look_analysis));
        Intent lesson = shadowOf(report).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), lesson.getComponent().getClassName());
        assertTrue(lesson.getStringExtra("url").endsWith("/page/live/605?from=mock"));
    }

    @Test
    public void analysisLessonsListTheMocksWithACourseAndOpenOne() {
        // With type 1 the list shows only mocks that carry an analysis course, so the
        // second-period mock is missing.
        Activity lessons = Screens.launch(intent(MockListActivity.class).putExtra("subjectId", "1011").putExtra("type", 1));
        StubHost.await(() -> Screens.texts(lessons).contains("2026年药一全真模考（第一期）"));
        assertTrue(Screens.texts(lessons).contains("2025年药一全真模考（往期）"));
        assertFalse(Screens.texts(lessons).contains("2026年药一全真模考（第二期）"));

        // Tapping a mock hands its id 605 and type 1 on to the mock page and closes the list.
        Screens.click(Find.tappable(lessons.getWindow().getDecorView(), "2025年药一全真模考（往期）"));
        Intent mock = shadowOf(lessons).getNextStartedActivity();
        assertEquals("605", mock.getStringExtra("mId"));
        assertEquals(1, mock.getIntExtra("type", 0));
        assertTrue(lessons.isFinishing());
    }

    @Test
    public void aMissedUnitNeedsGoldForTheMakeUp() {
        // 20 coins is short of the 50 a make-up costs, so the first popup sends the user off to
        // earn coins.
        store(() -> user.put("gold_coin", 20));
        MockExamActivity page = mockPage("2026年药一全真模考（第一期）");
        assertEquals("补考", unitButton(page, 0).getText().toString());
        View gold = Shopper.row(page.findViewById(R.id.rlv_apply_table), 0).findViewById(R.id.image_mockexam_gold);
        assertEquals(View.VISIBLE, gold.getVisibility());
        assertEquals(View.GONE, Shopper.row(page.findViewById(R.id.rlv_apply_table), 1)
                .findViewById(R.id.image_mockexam_gold).getVisibility());     // only a missed unit costs gold
        Screens.click(unitButton(page, 0));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        Dialog popup = Screens.latestDialog();
        assertTrue(Screens.texts(popup.getWindow().getDecorView()).contains("参加补考需扣除50金币"));
        // tv_one in the short-of-gold popup opens the coin-earning screen with the balance, 20, as
        // the jinbi string.
        Screens.click(popup.findViewById(R.id.tv_one));
        Intent earn = shadowOf(page).getNextStartedActivity();
        assertEquals(EnragoldActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals("20", earn.getStringExtra("jinbi"));

        // With 80 coins the same tap shows a new popup; waiting for a dialog other than the first
        // keeps the old one from passing the check.
        store(() -> user.put("gold_coin", 80));
        Screens.click(unitButton(page, 0));
        StubHost.await(() -> Screens.latestDialog() != popup && Screens.latestDialog().isShowing());
        Dialog enough = Screens.latestDialog();
        // Paying with tv_two takes 50 coins, 80 minus 50 leaving 30, and records unit 6011 as a
        // make-up.
        Screens.click(enough.findViewById(R.id.tv_two));
        StubHost.await(() -> !enough.isShowing());
        store(() -> {
            assertEquals(30, user.getIntValue("gold_coin"));
            assertTrue(Store.userList(user, "mock_makeups").contains("6011"));
        });

        // Once paid, the button starts the make-up sitting directly, flagged is_make_up 1 for unit
        // 6011.
        Screens.click(unitButton(page, 0));
        Intent makeUp = shadowOf(page).getNextStartedActivity();
        assertEquals(MockDoTopicActivity.class.getName(), makeUp.getComponent().getClassName());
        assertEquals(1, makeUp.getIntExtra("is_make_up", 0));
        assertEquals(6011, makeUp.getIntExtra("mock_exam_details_id", 0));
    }

    @Test
    public void theExamScreenClosesWithTheServersReasonWhenTheUserHasNotSignedUp() {
        // No sign-up is stored, so the server's refusal is shown as a toast and the screen closes
        // itself.
        Activity exam = Screens.launch(intent(MockDoTopicActivity.class).putExtra("subjectId", "1011")
                .putExtra("is_cheat", "0").putExtra("timer", 600).putExtra("mock_exam_id", 601));
        Shopper.toast("请先报名");
        assertTrue(exam.isFinishing());
    }
}
