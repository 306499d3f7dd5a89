/*
 * Robolectric test of the report screen for subject 1011. It gives a fresh user four practice
 * answers through Practice.answered and launches ReportCenterActivity with that subjectId. It then
 * waits until the stub server's counts reach the screen, checks the totals, and checks that the
 * share button opens a dialog holding the WeChat entry.
 */
package com.selvobex.tiku.report_center;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The study report centre: counts of the user's answers, shared as an image. */
@RunWith(RobolectricTestRunner.class)
public class ReportCenterTest {

    @Before
    public void noEarlierTap() {
        // Clears the tap state kept by Screens before each test.
        Screens.forgetLastTap();
    }

    @Test
    public void reportCountsTheAnswersAndOffersToShareIt() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        Practice.answered(user, "1", "B", true, 1, "s11", "");
        Practice.answered(user, "2", "A", false, 1, "s11", "");
        Practice.answered(user, "7", "B", true, 5, "s21", "");
        Practice.answered(user, "8", "B", true, 5, "s21", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportCenterActivity.class);
        intent.putExtra("subjectId", "1011");
        ReportCenterActivity report = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(report).contains("历史刷题数:4道"));
        // Three of the four answers are marked true, so 3 / 4 gives 75%. The screen's texts serve
        // as the failure message.
        assertTrue(Screens.texts(report).toString(), Screens.texts(report).contains("正确率:75%"));
        assertTrue(Screens.texts(report).contains("1个"));

        Screens.click(report.findViewById(R.id.iv_share));
        Dialog panel = Screens.latestDialog();
        assertTrue(panel != null && panel.isShowing());
        assertTrue(panel.findViewById(R.id.ll_share_panel_wechat) != null);
    }
}
