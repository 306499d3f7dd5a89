/*
 * Covers start-up through the launcher intent and StartActivity's routing, the advert screen, the
 * web article page with sharing, the return entry from the sharing SDK, push registration and the
 * first-run guide. Every test begins with Users.appStarted. logIn10001 writes user 10001's id,
 * ticket, major and profession into SPManager, so start-up treats the app as logged in.
 * startAndAgree accepts the agreement dialog and idles 1.5 seconds so the routing has run. webView
 * searches the view tree depth-first for the first WebView.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.wxapi.WXEntryActivity;
import com.selvobex.login.OneclickLogin;
import com.selvobex.service.PushMessageReceiver;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;
import com.selvobex.utils.WebViewCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of a logged-in user and its advert, the ways back into the app, the web pages with
 * sharing and the first-run guide (unreached).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndPagesTest {

    /**
     * The application context, used for SPManager and to build intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        Users.appStarted();
    }

    private void logIn10001() {
        SPManager.setUserId(context, "10001");
        SPManager.setTicket(context, "tk-10001-a7f3");
        SPManager.setMajorId(context, "1011");
        SPManager.setProfessionName(context, "药学专业知识（一）");
    }

    /** Launches the app and agrees; returns StartActivity once it has routed on. */
    private static Activity startAndAgree() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvobex.jintiku");
        Activity start = Screens.launch(launch);
        // lin_yes accepts the agreement dialog that the start screen shows.
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_yes));
        Screens.idleFor(1500);
        return start;
    }

    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The loop condition also ends at leaf views, since only a ViewGroup has children. The
        // first match in child order wins, and null means no WebView was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLoggedInUserStartsOnTheMainScreen() {
        logIn10001();
        Activity start = startAndAgree();

        // With a stored user, the start screen finishes into MainActivity. Once its content loads,
        // that screen shows the profession set in logIn10001.
        assertTrue(start.isFinishing());
        MainActivity main = Screens.follow(start);
        StubHost.await(() -> Screens.texts(main).contains("章节练习"));
        assertEquals("药学专业知识（一）", main.textView_chooseSuject.getText().toString());
    }

    @Test
    public void declinedOnceTheAgreementIsAskedAgainAndDeclinedTwiceTheAppCloses() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.selvobex.jintiku");
        Activity start = Screens.launch(launch);
        // The first decline shows the dialog again. A second decline closes StartActivity without
        // starting anything.
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_no));
        Dialog again = Screens.latestDialog();
        assertTrue(again.isShowing());
        Screens.click(again.findViewById(R.id.lin_no));
        Screens.idleFor(1500);
        assertTrue(start.isFinishing());
        assertNull(Screens.nextScreen(start));

        // Nothing was accepted, so the next launch asks again. Declining once and then accepting
        // routes to OneclickLogin, because no user is stored.
        Activity second = Screens.launch(launch);
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_no));
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_yes));
        Screens.idleFor(1500);
        assertEquals(OneclickLogin.class.getName(), Screens.nextScreen(second));
    }

    @Test
    public void theNextStartShowsTheSubjectsAdvertWhichOpensItsPage() {
        logIn10001();
        MainActivity main = Screens.launch(new Intent(context, MainActivity.class));
        // MainActivity saves an advert id for the profession. A non-zero id means the next start
        // has an advert to show.
        StubHost.await(() -> SPManager.getAdvertId(context, SPManager.getProfessionId(context)) != 0);
        main.finish();

        Activity start = startAndAgree();
        assertEquals(".AdvertActivity", Screens.nextScreen(start));
        AdvertActivity advert = Screens.follow(start);
        android.widget.ImageView picture = advert.findViewById(R.id.iv_advert);
        // The picture loads asynchronously, so the tap waits until the ImageView has a drawable.
        StubHost.await(() -> picture.getDrawable() != null);
        Screens.click(picture);

        // the main screen first, the advert's page over it (the latest is taken first)
        Intent page = Find.started(advert, WebViewCurrency.class);
        Find.started(advert, MainActivity.class);
        assertEquals(StubHost.server().baseUrl() + "page/article/1", page.getStringExtra("url"));
        assertEquals("题库2026全新上线", page.getStringExtra("title"));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void anAdvertNotTappedClosesIntoTheMainScreenAfterItsCountdown() {
        logIn10001();
        AdvertActivity advert = Screens.launch(new Intent(context, AdvertActivity.class));
        // After 1 second nothing has started. After 3.5 seconds in all, the countdown has opened
        // MainActivity, and the final assertNull shows that it was the only screen started.
        Screens.idleFor(1000);
        assertNull(Screens.nextScreen(advert));
        Screens.idleFor(2500);
        Find.started(advert, MainActivity.class);
        assertNull(Screens.nextScreen(advert));
    }

    @Test
    public void anArticleShowsItsTitleAndSharingRecordsTheShareTask() {
        JSONObject user = Users.register("1011");
        Users.logIn(user);
        String url = StubHost.server().baseUrl() + "page/article/4";
        // as the home's article list opens it
        WebViewCurrency page = Screens.launch(new Intent(context, WebViewCurrency.class)
                .putExtra("url", url).putExtra("title", "药一高频考点梳理")
                .putExtra("subtitle", "近五年真题高频考点汇总").putExtra("photo", ""));
        assertEquals("药一高频考点梳理", Find.text(page.getWindow().getDecorView(), "药一高频考点梳理").getText().toString());
        WebView web = webView(page.findViewById(R.id.webview_lin));
        // The page loads exactly the URL it was given.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Opening the share panel alone makes the app report the share. The server stores it in
        // share_records with task_id 22.
        Screens.click(page.findViewById(R.id.tv_share));
        Dialog panel = Screens.latestDialog();
        assertTrue(panel.isShowing());
        StubHost.await(() -> {
            synchronized (StubHost.server().store()) {
                return !Store.userList(user, "share_records").isEmpty();
            }
        });
        synchronized (StubHost.server().store()) {
            assertEquals("22", Store.userList(user, "share_records").getJSONObject(0).getString("task_id"));
        }
        // the stand-in knows no WeChat app on this device
        Screens.click(panel.findViewById(R.id.ll_share_panel_wechat));
        Screens.idle();
        assertEquals("请安装微信客户端", Screens.toast());
    }

    @Test
    public void comingBackFromWeChatRestartsTheAppAndPushRegistrationIsKept() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // the stand-in SDK hands nothing over and closes the screen
        assertTrue(entry.isFinishing());
        // Handling a request message of null restarts the app at StartActivity.
        entry.onGetMessageFromWXReq(null);
        assertEquals(".StartActivity", Screens.nextScreen(entry));

        // The registration id is kept in the AccountSettings preferences under the key the
        // assertion reads.
        new PushMessageReceiver().onRegister(context, "reg-a01");
        assertEquals("reg-a01", context.getSharedPreferences("AccountSettings", Context.MODE_PRIVATE)
                .getString("jPushToken", null));
    }

    @Test
    public void theFirstRunGuideEndsInTheAgreementAndLaterStartsAskNoMore() {
        GuideActivity guide = Screens.launch(new Intent(context, GuideActivity.class));
        androidx.viewpager.widget.ViewPager pages = guide.findViewById(R.id.viewPager);
        // Jumps to the fourth page (index 3), whose texts include 名师课程 and whose tv_ok ends the
        // guide.
        pages.setCurrentItem(3);
        Screens.idle();
        assertTrue(Screens.texts(guide).contains("名师课程"));
        Screens.click(guide.findViewById(R.id.tv_ok));
        assertEquals("com.selvobex.login.AgreementActivityA", shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // After the guide, a start shows no agreement dialog. With no user stored, it routes to
        // OneclickLogin.
        Activity start = Screens.launch(context.getPackageManager().getLaunchIntentForPackage("com.selvobex.jintiku"));
        assertNull(Screens.latestDialog());
        Screens.idleFor(1500);
        assertEquals(OneclickLogin.class.getName(), Screens.nextScreen(start));
    }
}
