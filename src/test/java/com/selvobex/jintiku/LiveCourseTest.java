/*
 * Drives the live-course screens under Robolectric against the in-process server. Each test logs
 * in an existing user or makes a fresh one, launches an activity from an intent and waits until
 * loaded text appears. It then clicks a view and checks the next started intent, whether the page
 * finished, or the server's store. Course 901 is paid, 905 is free and 906 is consult-only, and
 * the pay button's label and action change with whether the user owns the course. Reads of the
 * store are made while holding its lock.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A live course before it is bought: its detail page (series, teachers, gifts), claiming a free
 * one, going to buy or to consult, and the open-class list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveCourseTest {

    /**
     * Runs before each test so that the first click of a test is not judged against the last tap
     * remembered from an earlier test.
     */
    @Before
    public void freshTapGuard() {
        Screens.forgetLastTap();
    }

    /**
     * User 10001 already owns courses 901 and 905, which is why their pages show the owned states
     * in the tests below.
     */
    private static void loggedInAs10001() {
        FreshUser.logIn("10001", "tk-10001-a7f3", "13800000001", "1011", "药学专业知识（一）");
    }

    /** The detail page as the catalogue opens it, once the course has loaded. */
    private static LiveDetailsActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class);
        intent.putExtra("id", id);
        LiveDetailsActivity page = Screens.launch(intent);
        // Launching returns before the course has loaded; a non-empty title is the sign it
        // arrived, so callers may read the other fields straight away.
        StubHost.await(() -> ((TextView) page.findViewById(R.id.class_title)).getText().length() > 0);
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void boughtCourseShowsItsStagesGiftsCatalogueAndTeachers() {
        loggedInAs10001();
        LiveDetailsActivity page = detail("901");
        // Teachers and stages fill in after the title, so the test waits for them separately.
        StubHost.await(() -> Screens.texts(page).contains("药学主讲") && Screens.texts(page).contains("基础精讲"));

        assertEquals("药一考前直播冲刺班", text(page, R.id.class_title));
        assertEquals("2026.11.01-2027.03.31", text(page, R.id.class_time));
        assertEquals("已购买", text(page, R.id.pay_tv));
        List<String> shown = Screens.texts(page);
        assertTrue(shown.containsAll(List.of("强化提升", "考前冲刺", "药学专业知识（一）考点精编", "王老师", "5.0分")));
    }

    @Test
    public void claimingAFreeCourseEnrolsTheUserAndShowsTheServiceQrCode() {
        // A fresh user owns nothing, so course 905 offers the free claim; the returned object is
        // that user's entry in the store, where the claim shows up afterwards.
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        LiveDetailsActivity page = detail("905");
        assertEquals("免费领取", text(page, R.id.pay_tv));

        Screens.click(page.findViewById(R.id.pay_tv));
        // Claiming goes through the server, so the success screen starts only after a wait.
        StubHost.await(() -> Screens.nextScreen(page) != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Success_CancleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("905", next.getStringExtra("live_id"));
        assertTrue(page.isFinishing());
        synchronized (StubHost.server().store()) {
            assertTrue(user.getJSONArray("purchases").contains("905"));
        }

        // The captured intent is launched by hand to check that the success screen loads its group
        // text and shows the QR image.
        Activity success = Screens.launch(next);
        StubHost.await(() -> text(success, R.id.tv_Names).length() > 0);
        assertEquals("扫码进群，领取公开课讲义", text(success, R.id.tv_Names));
        assertEquals(View.VISIBLE, success.findViewById(R.id.iv_Ewm).getVisibility());
    }

    @Test
    public void paidCourseGoesToTheOrderWithItsFirstStudyPackage() {
        FreshUser.fresh("1011", "药学专业知识（一）");
        LiveDetailsActivity page = detail("901");
        assertEquals("立即购买", text(page, R.id.pay_tv));
        assertEquals("199.0", text(page, R.id.xianprice));

        Screens.click(page.findViewById(R.id.pay_tv));
        // Read right after the click with no wait, because the order screen starts without a
        // server round trip.
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("901", order.getStringExtra("goodsid"));
        assertEquals("9011", order.getStringExtra("JinYingPackage"));
        assertEquals("alone_live", order.getStringExtra("buy_type"));
        assertEquals("1011", order.getStringExtra("profession_id"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void consultOnlyCourseSendsAConsultRequestAndAnOwnedFreeCourseOpensItsStudyPage() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        LiveDetailsActivity consult = detail("906");
        assertEquals("报名咨询", text(consult, R.id.pay_tv));
        Screens.click(consult.findViewById(R.id.pay_tv));
        // Waits for the confirmation toast, then finds the request as the first entry of the
        // user's consults.
        StubHost.await(() -> "已收到您的报名咨询，课程老师马上联系您进行报名！".equals(Screens.toast()));
        synchronized (StubHost.server().store()) {
            assertEquals("906", user.getJSONArray("course_consults").getJSONObject(0).getString("course_id"));
        }

        // Logging in as 10001 within the same test switches to a user who owns 905, so its button
        // reads as study and opens the bought-course page directly.
        loggedInAs10001();
        LiveDetailsActivity owned = detail("905");
        assertEquals("立即学习", text(owned, R.id.pay_tv));
        Screens.click(owned.findViewById(R.id.pay_tv));
        Intent study = shadowOf(owned).getNextStartedActivity();
        assertEquals(PurchaseLiveDetailsActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("905", study.getStringExtra("id"));
    }

    @Test
    public void openClassesListFiltersByLevelAndOpensTheClassPage() {
        loggedInAs10001();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaKaOpenActivity.class);
        intent.putExtra("subjectId", "1011");
        DaKaOpenActivity open = Screens.launch(intent);
        // Both open classes are listed before any level is chosen.
        StubHost.await(() -> Screens.texts(open).contains("药一历年真题解析公开课"));
        assertTrue(Screens.texts(open).contains("药一高频考点公开课"));

        Screens.click(open.findViewById(R.id.text_sx));
        // text_sx opens the level popup; the test takes the newest popup window and picks the 提高
        // entry, after which only one of the two classes remains.
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(levels.getContentView().findViewById(R.id.popup_tg));   // 提高
        StubHost.await(() -> !Screens.texts(open).contains("药一高频考点公开课"));
        assertTrue(Screens.texts(open).contains("药一历年真题解析公开课"));

        RecyclerView list = open.findViewById(R.id.dakaOpen_recyclerview);
        // Tapping the remaining row opens the class in the web screen; the URL is passed as the
        // assertion message so a failure prints it.
        Screens.click(list.getChildAt(0));
        Intent web = shadowOf(open).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/page/live/909?id=909"));
    }

    @Test
    public void openClassesOfASubjectWithoutAnyShowTheBlankPage() {
        // User 10004 is read from the store to reuse its ticket, then logged in on subject 2011,
        // which has no open classes.
        JSONObject u;
        synchronized (StubHost.server().store()) {
            u = StubHost.server().store().userByPhone("13700000004");
        }
        FreshUser.logIn("10004", u.getString("ticket"), "13700000004", "2011", "内科规培");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaKaOpenActivity.class);
        intent.putExtra("subjectId", "2011");
        DaKaOpenActivity open = Screens.launch(intent);
        // With nothing to list, the blank page shows and the refresh layout holding the list is
        // hidden.
        StubHost.await(() -> open.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.refreshLayout).getVisibility());
    }
}
