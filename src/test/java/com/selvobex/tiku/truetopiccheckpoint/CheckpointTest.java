/*
 * Tests the real-exam level list for group 1 of subject 1011: the level cards, a locked level,
 * skipping ahead with gold, playing a level and the records screen. Level 1 is product 101 and
 * level 2 is product 102. Gold lives in the user object's gold_coin field and is changed under the
 * store lock. A skip costs 20 coins, as the toast and the drop from 50 to 30 show. Finished levels
 * earn stars in the store's checkpoint_stars, and played records link to their analysis.
 */
package com.selvobex.tiku.truetopiccheckpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.fast_practice.AnalysisPageA;
import com.selvobex.tiku.fast_practice.FastPractice;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-exam breakthrough: levels, unlocking with gold, playing a level, its report and the records. */
@RunWith(RobolectricTestRunner.class)
public class CheckpointTest {

    /**
     * A fresh user per test starts with no skips and no stars.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    private void gold(int coins) {
        synchronized (StubHost.server().store()) {
            user.put("gold_coin", coins);
        }
    }

    /** CourseListActivity as the home page's real-exam list opens it for group 1 (2024年真题). */
    private static CourseListActivity levels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("real_id", 1);
        CourseListActivity a = Screens.launch(intent);
        // Waits until the level fragments exist, then idles so that their views are created before
        // card() reads them.
        StubHost.await(() -> a.mBaseFragments != null);
        Screens.idle();
        return a;
    }

    /**
     * Returns the card view of the level at that pager position.
     */
    private static View card(CourseListActivity a, int position) {
        return a.mBaseFragments.get(position).getView();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLevelStartsAndALockedOneSaysHowToOpenIt() {
        CourseListActivity a = levels();
        assertEquals("第1关 药物命名", text(card(a, 0), R.id.course_card_tv_title));
        // "1/3" is the level's card number, shown next to its title.
        assertEquals("1/3", text(card(a, 0), R.id.course_card_tv_number));

        // Level 2 is locked for a fresh user, so start only shows the unlock condition.
        Screens.click(card(a, 1).findViewById(R.id.course_card_bt_start));
        assertEquals("解锁条件：通过上一关卡或消耗金币", Screens.toast());

        Screens.click(card(a, 0).findViewById(R.id.course_card_bt_start));
        Intent start = shadowOf(a).getNextStartedActivity();
        assertEquals(FastPractice.class.getName(), start.getComponent().getClassName());
        // The level starts FastPractice in mode 2 with the level's product id.
        assertEquals(2, start.getIntExtra("type", 0));
        assertEquals("101", start.getStringExtra("productid"));
    }

    @Test
    public void nextLevelIsOpenedWithGold() {
        gold(50);
        CourseListActivity a = levels();
        // course_card_bt_skip on level 1 offers to skip to the next level; tv_one chooses paying
        // with gold.
        Screens.click(card(a, 0).findViewById(R.id.course_card_bt_skip));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        Dialog choose = Screens.latestDialog();
        assertEquals("金币购买", text(choose.getWindow().getDecorView(), R.id.tv_one));
        Screens.click(choose.findViewById(R.id.tv_one));
        Dialog pay = Screens.latestDialog();
        assertTrue(Screens.joined(pay.getWindow().getDecorView()).contains("当前账户剩余50金币"));

        // tv_two confirms the payment; the pager moves to index 1, the skip to 102 is recorded,
        // and 50 minus 20 leaves 30.
        Screens.click(pay.findViewById(R.id.tv_two));
        StubHost.await(() -> "跳关成功，消耗20金币".equals(Screens.toast()));
        assertEquals(1, a.mCourseListViewpager.getCurrentItem());
        assertTrue(Practice.holds(user, "checkpoint_skips", "102"));
        synchronized (StubHost.server().store()) {
            assertEquals(30, user.getIntValue("gold_coin"));
        }
    }

    @Test
    public void tooLittleGoldLeadsToEarningIt() {
        gold(5);
        CourseListActivity a = levels();
        Screens.click(card(a, 0).findViewById(R.id.course_card_bt_skip));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_one));
        Dialog pay = Screens.latestDialog();
        // With 5 coins, fewer than the 20 a skip costs, the button turns into earning gold.
        assertEquals("去赚金币", text(pay.getWindow().getDecorView(), R.id.tv_one));
        Screens.click(pay.findViewById(R.id.tv_one));
        assertEquals(EnragoldActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No skip is recorded when the user goes off to earn gold.
        assertTrue(!Practice.holds(user, "checkpoint_skips", "102"));
    }

    @Test
    public void playedLevelEarnsSunsAndShowsItsReport() {
        // Launches the practice screen directly with the same extras the level card would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPracticeTiA.class);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("type", 2);
        intent.putExtra("productid", "101");
        FastPracticeTiA practice = Screens.launch(intent);
        // Waits until all 3 sections have loaded before answering.
        StubHost.await(() -> practice.section_info.size() == 3);
        Practice.answerAll(practice);
        StubHost.await(() -> Screens.nextScreen(practice) != null);
        TopicEndReportActivity report = Screens.follow(practice);
        synchronized (StubHost.server().store()) {
            // All 3 answered right earns 3 stars for level 101.
            assertEquals(3, Store.userObject(user, "checkpoint_stars").getIntValue("101"));
        }
        StubHost.await(() -> text(report.getWindow().getDecorView(), R.id.topic_end_report_conclusion).length() > 0);
        assertEquals("共3题,答对3题,答错0题", text(report.getWindow().getDecorView(), R.id.topic_end_report_conclusion));
        assertEquals("三阳开泰", text(report.getWindow().getDecorView(), R.id.topic_end_report_keep_trying));

        // Restarting starts FastPractice again for the same level.
        Screens.click(report.findViewById(R.id.topic_end_report_tv_restart_plan));
        Intent again = shadowOf(report).getNextStartedActivity();
        assertEquals(FastPractice.class.getName(), again.getComponent().getClassName());
        assertEquals("101", again.getStringExtra("productid"));
    }

    @Test
    public void recordsListThePlayedLevelsAndTheirAnalysis() {
        // Seeds a played record of three answers, two marked right, which the row shows as 3
        // questions with 2 right. rid is a numeric string and is parsed below to match the int
        // extra.
        String rid = Practice.practised(user, 6, "2024年真题 第1关 药物命名", "101", "1=B=right", "2=A", "3=ABC=right");
        synchronized (StubHost.server().store()) {
            // One star on 101 counts as one cleared level, giving "1/ 5关".
            Store.userObject(user, "checkpoint_stars").put("101", 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicRecordActivity.class);
        intent.putExtra("subjectId", "1011");
        TopicRecordActivity records = Screens.launch(intent);
        // Fragment 0 is the record list and fragment 1 is the statistics page.
        View list = records.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = list.findViewById(R.id.rlv_topic_record_list);
        StubHost.await(() -> Shopper.rows(rows) == 1);
        View row = Shopper.row(rows, 0);
        assertTrue(Screens.joined(row), Screens.joined(row).contains("2024年真题 第1关 药物命名"));
        assertTrue(Screens.joined(row).contains("共3题，做对2题"));

        View stats = records.getSupportFragmentManager().getFragments().get(1).getView();
        StubHost.await(() -> text(stats, R.id.tv_passdata_cleared_progress).length() > 0);
        assertEquals("闯关进度 1/ 5关", text(stats, R.id.tv_passdata_cleared_progress));

        // Tapping the row opens AnalysisPageA for the seeded record's id.
        Screens.click(row);
        Intent analysis = shadowOf(records).getNextStartedActivity();
        assertEquals(AnalysisPageA.class.getName(), analysis.getComponent().getClassName());
        assertEquals(Integer.parseInt(rid), analysis.getIntExtra("practice_record_id", 0));
    }
}
