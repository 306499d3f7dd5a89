/*
 * Tests of quick practice and daily practice. They cover the countdown screen, answering all
 * questions in FastPracticeTiA, the record this leaves in the store, and the AnswerReportA
 * conclusion and accuracy read from that record. Further tests start from records seeded with
 * Practice.practised, open the full and wrong-only analyses, and check that a fourth quick
 * practice is held behind a share prompt. This class uses the default screen size, with no
 * qualifiers.
 */
package com.selvobex.tiku.fast_practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick practice, daily practice, their answer reports and analyses. */
@RunWith(RobolectricTestRunner.class)
public class FastPracticeTest {

    @Before
    public void noEarlierTap() {
        Screens.forgetLastTap();
    }

    /**
     * Reads the text of a TextView found in the activity by id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first stored record of the given type, or null if there is none, read under the
     * store's lock.
     */
    private static JSONObject record(JSONObject user, int type) {
        synchronized (StubHost.server().store()) {
            for (Object o : Store.userList(user, "records")) {
                if (((JSONObject) o).getIntValue("type") == type) {
                    return (JSONObject) o;
                }
            }
            return null;
        }
    }

    @Test
    public void quickPracticeCountsDownAndEndsInTheAnswerReport() {
        JSONObject user = FreshUser.fresh("3011", "初级会计实务");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPractice.class);
        intent.putExtra("subjectId", "3011");
        intent.putExtra("type", 1);
        FastPractice countdown = Screens.launch(intent);
        // The countdown tap only takes effect once the status request has been made. The test
        // waits until the stub server has logged it.
        StubHost.await(() -> StubHost.server().requests().contains("POST JinTiKuNewTiKu/getQuickPracticeStatus"));
        Screens.click(countdown.findViewById(R.id.count_down_tv_digit));
        // 3100 ms of idle time lets the countdown run out and start FastPracticeTiA.
        Screens.idleFor(3100);
        FastPracticeTiA practice = Screens.follow(countdown);
        StubHost.await(() -> practice.section_info.size() > 0);
        assertEquals("1/4", text(practice, R.id.tv_syNum));

        Practice.answerAll(practice, 0);
        StubHost.await(() -> Screens.nextScreen(practice) != null);
        Intent reportIntent = shadowOf(practice).getNextStartedActivity();
        assertEquals(AnswerReportA.class.getName(), reportIntent.getComponent().getClassName());
        // The submission stores a type 5 record. Its id must equal the int record_id extra, which
        // is compared as a string.
        JSONObject kept = record(user, 5);
        assertEquals(kept.getString("id"), String.valueOf(reportIntent.getIntExtra("record_id", 0)));

        AnswerReportA report = Screens.launch(reportIntent);
        StubHost.await(() -> text(report, R.id.topic_end_report_conclusion).length() > 0);
        // 3 right out of 4 gives 3/4 = 75%, and the report labels that result as just passing.
        assertEquals("共4题,答对3题,答错1题", text(report, R.id.topic_end_report_conclusion));
        assertEquals("75%", text(report, R.id.tv_tv_Accuracy));
        assertEquals("正好及格", text(report, R.id.topic_end_report_keep_trying));
    }

    @Test
    public void reportLeadsToTheAnalysisOfEveryQuestion() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        // Seeds one type 5 record with two answers, one marked right. The report's conclusion
        // reads 2 questions, 1 right and 1 wrong.
        String rid = Practice.practised(user, 5, "快速练习", "", "1=B=right", "2=A");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerReportA.class);
        intent.putExtra("record_id", Integer.parseInt(rid));
        intent.putExtra("subjectId", "1011");
        intent.putExtra("type", 1);
        AnswerReportA report = Screens.launch(intent);
        StubHost.await(() -> "共2题,答对1题,答错1题".equals(text(report, R.id.topic_end_report_conclusion)));

        Screens.click(report.findViewById(R.id.btn_Viewresolution));
        AnalysisPageA analysis = Screens.follow(report);
        StubHost.await(() -> analysis.section_info.size() == 2);
        assertEquals("1/2", text(analysis, R.id.ti_name));
        assertTrue(Screens.joined(Practice.page(analysis, 0)).contains("药品的通用名称"));

        // The wrong-only analysis is opened straight from the record id with type 3. err_info
        // holds only the wrong question.
        Intent wrong = new Intent(RuntimeEnvironment.getApplication(), ErrorAnalysisPageA.class);
        wrong.putExtra("subjectId", "1011");
        wrong.putExtra("practice_record_id", Integer.parseInt(rid));
        wrong.putExtra("type", 3);
        ErrorAnalysisPageA errors = Screens.launch(wrong);
        StubHost.await(() -> errors.err_info.size() == 1);
        assertEquals("1/1", text(errors, R.id.ti_name));
        assertTrue(Screens.joined(Practice.page(errors, 0)).contains("化学名"));
    }

    @Test
    public void dailyPracticeOfTheResidencyBankEndsInItsReport() {
        JSONObject user = FreshUser.fresh("2011", "内科规培");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPracticeTiA.class);
        intent.putExtra("subjectId", "2011");
        // Daily practice on the residency subject: type 16 with 3 questions, not bought, as a
        // trial of product 3101. The is_guipei flag marks the residency bank.
        intent.putExtra("type", 16);
        intent.putExtra("question_num", 3);
        intent.putExtra("is_buy", 0);
        intent.putExtra("is_guipei", true);
        intent.putExtra("product_id", "3101");
        intent.putExtra("is_try", 1);
        FastPracticeTiA practice = Screens.launch(intent);
        StubHost.await(() -> practice.section_info.size() > 0);
        assertTrue(Screens.texts(practice).contains("规培内科 VIP题库3道题"));

        Practice.answerAll(practice);
        StubHost.await(() -> Screens.nextScreen(practice) != null);
        AnswerReportA report = Screens.follow(practice);
        // The stored type 16 record is named daily practice.
        assertEquals("每日一练", record(user, 16).getString("name"));
        StubHost.await(() -> text(report, R.id.topic_end_report_conclusion).length() > 0);
        assertEquals("共3题,答对3题,答错0题", text(report, R.id.topic_end_report_conclusion));
        // For a residency bank, the report shows the VIP button.
        assertEquals(android.view.View.VISIBLE, report.findViewById(R.id.btn_gp_vip).getVisibility());
    }

    @Test
    public void everyThirdQuickPracticeAsksForAShare() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        // Three earlier quick practices are seeded, so opening quick practice again shows the
        // prompt that sharing is needed to go on.
        for (int i = 0; i < 3; i++) {
            Practice.practised(user, 5, "快速练习", "", "1=B=right");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastPractice.class);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("type", 1);
        FastPractice countdown = Screens.launch(intent);
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        Dialog ask = Screens.latestDialog();
        assertTrue(Screens.joined(ask.getWindow().getDecorView()).contains("恭喜你已完成3次练习，分享后可继续做题"));

        // Confirming the prompt stores one share unlock with type "10" and id "3". The test waits
        // for the dialog to change before reading the store.
        Screens.click(ask.findViewById(R.id.tv_ok));
        StubHost.await(() -> Screens.latestDialog() != ask);
        synchronized (StubHost.server().store()) {
            JSONObject unlock = Store.userList(user, "share_unlocks").getJSONObject(0);
            assertEquals("10", unlock.getString("type"));
            assertEquals("3", unlock.getString("id"));
        }
    }
}
