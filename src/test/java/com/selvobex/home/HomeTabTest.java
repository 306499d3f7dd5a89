/*
 * Checks the question-bank home of MainActivity under Robolectric. Each test sets a user through
 * SPManager or Users, launches the screen and waits for given texts, then taps an entry and reads
 * the started Intent through Find.started. pharmacyHome gives user 10001 with subject 1011, the
 * guipei test uses user 10004 with subject 2011, and the shop-advert test registers a user of
 * subject 3012. Expected product ids, types and URLs come from the server's data, and the guipei
 * answer count is recomputed from the store. The last test uses a ticket the server rejects and
 * follows the login-again dialog.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.jintiku.MockExamListA;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.jintiku.QuestionCoreListA;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.login.OneclickLogin;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;
import com.selvobex.tiku.chapter_exercises.ChapterExercisesActivity;
import com.selvobex.tiku.fast_practice.AnswerReportA;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;
import com.selvobex.tiku.project_qustions.activity.ProjectQuestionActivity;
import com.selvobex.tiku.report_center.ReportCenterActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;
import com.selvobex.tiku.test_formula.EmphasisDetailsActivity;
import com.selvobex.tiku.test_formula.PayToCompleteActivity;
import com.selvobex.tiku.truetopiccheckpoint.CourseListActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;
import com.selvobex.utils.WebViewCurrency;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The question-bank home of the main screen: entry icons, VIP products, banners and
 * adverts routed by type, the guipei block and the sub-tabs, each opening its screen for the subject.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void started() {
        Users.appStarted();
    }

    /** The main screen of the user once the home shows the texts (its parts load one by one). */
    private static MainActivity home(String uid, String ticket, String subject, String name, String... shown) {
        Context context = RuntimeEnvironment.getApplication();
        // All four values are written before the launch, so the screen starts with this user,
        // ticket and subject. As the expired-ticket test shows, the server checks the ticket.
        SPManager.setUserId(context, uid);
        SPManager.setTicket(context, ticket);
        SPManager.setMajorId(context, subject);
        SPManager.setProfessionName(context, name);
        MainActivity main = Screens.launch(new Intent(context, MainActivity.class));
        // containsAll over every given text, because the home's blocks load separately and one
        // visible block does not mean the others are there.
        StubHost.await(() -> Screens.texts(main).containsAll(Arrays.asList(shown)));
        return main;
    }

    private static MainActivity pharmacyHome() {
        // One text from each of the real-exam sub-tab, the formula block and the article block, so
        // every block that subTabsOpenCheckpointsFormulasAndArticles taps is loaded.
        return home("10001", "tk-10001-a7f3", "1011", "药学专业知识（一）",
                "2024年真题", "药一考点口诀（下）", "药一高频考点梳理");
    }

    private static View root(MainActivity main) {
        // The decor view covers the whole window, so Find.tappable also reaches views outside the
        // tab's fragment.
        return main.getWindow().getDecorView();
    }

    /** Brings the item of a horizontal list into view and taps it. */
    private static void tapItem(RecyclerView list, int position) {
        // A RecyclerView binds holders only for laid-out items, so a far position must be scrolled
        // to first. Otherwise findViewHolderForAdapterPosition returns null; the 100 ms idle lets
        // the scroll lay out.
        list.scrollToPosition(position);
        Screens.idleFor(100);
        Screens.click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static RecyclerView iconList(MainActivity main) {
        // The icon list has no id of its own and is reached as the first child of
        // layout_transformer.
        return (RecyclerView) ((ViewGroup) main.findViewById(R.id.layout_transformer)).getChildAt(0);
    }

    @Test
    public void entryIconsOpenTheirScreensForTheSubject() {
        MainActivity main = pharmacyHome();

        Screens.click(Find.tappable(root(main), "章节练习"));
        assertEquals("1011", Find.started(main, ChapterExercisesActivity.class).getStringExtra("subjectId"));
        Screens.click(Find.tappable(root(main), "模拟考试"));
        assertEquals("1011", Find.started(main, MockExamListA.class).getStringExtra("subjectId"));
        // The later icons are tapped by adapter position through tapItem: 6 opens
        // QuestionCoreListA and 7 opens ReportCenterActivity.
        tapItem(iconList(main), 6);
        Find.started(main, QuestionCoreListA.class);
        tapItem(iconList(main), 7);
        Find.started(main, ReportCenterActivity.class);
    }

    @Test
    public void vipProductsOpenTheShopPageOrWhatWasBought() {
        MainActivity main = pharmacyHome();
        RecyclerView products = main.findViewById(R.id.rlv_id);

        tapItem(products, 0);
        Intent details = Find.started(main, DetailsActivity.class);
        // Products are routed differently. 3001 opens DetailsActivity with product_type 1, and
        // 3002 opens PayTiKuListActivity with the int extra type 2 under the key "type".
        assertEquals("3001", details.getStringExtra("product_id"));
        assertEquals(1, details.getIntExtra("product_type", 0));
        tapItem(products, 1);
        Intent bought = Find.started(main, PayTiKuListActivity.class);
        assertEquals("3002", bought.getStringExtra("product_id"));
        assertEquals(2, bought.getIntExtra("type", 0));
        // an unbought sprint paper first shows its notice, whose button opens the paper
        tapItem(products, 2);
        Dialog notice = Screens.latestDialog();
        assertTrue(notice.isShowing());
        // tv_hint is the notice's button. SprintActivity for 3003 is only started after it is
        // pressed.
        Screens.click(notice.findViewById(R.id.tv_hint));
        assertEquals("3003", Find.started(main, SprintActivity.class).getStringExtra("product_id"));
    }

    @Test
    public void bannersAreRoutedByTheirType() {
        MainActivity main = pharmacyHome();

        Screens.click(Find.clickableIn(main.findViewById(R.id.banner_tiku)));
        // The question-bank banner routes to product 3001's details. The advert banner opens a
        // WebViewCurrency page titled "新人礼包", whose URL is built on the server's base URL.
        assertEquals("3001", Find.started(main, DetailsActivity.class).getStringExtra("product_id"));
        Screens.click(Find.clickableIn(main.findViewById(R.id.banner_advertisement)));
        Intent page = Find.started(main, WebViewCurrency.class);
        assertEquals("新人礼包", page.getStringExtra("title"));
        assertEquals(StubHost.server().baseUrl() + "page/article/2", page.getStringExtra("url"));
    }

    @Test
    public void aShopAdvertOpensTheShopPageWithTheUsersTicket() {
        JSONObject user = Users.register("3012");
        // A newly registered user of subject 3012 gets a home of its own; the awaited text belongs
        // to that subject's home.
        Users.logIn(user);
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        StubHost.await(() -> Screens.texts(main).contains("经济法考点口诀"));

        Screens.click(Find.clickableIn(main.findViewById(R.id.banner_advertisement)));
        Intent shop = Find.started(main, WebActivity.class);
        String url = StubHost.server().baseUrl() + "page/shop/3012?from=app";
        // The Intent's URL carries only from=app, and the ticket is not part of the extra.
        assertEquals(url, shop.getStringExtra("url"));
        WebActivity page = Screens.launch(shop);
        WebView web = page.findViewById(R.id.agentweb);
        // Once launched, WebActivity loads the URL with "&ticket=" and the ticket from
        // registration appended after the existing query.
        assertEquals(url + "&ticket=" + user.getString("ticket"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void subTabsOpenCheckpointsFormulasAndArticles() {
        MainActivity main = pharmacyHome();

        Screens.click(Find.tappable(root(main), "2024年真题"));
        Intent checkpoint = Find.started(main, CourseListActivity.class);
        assertEquals(1, checkpoint.getIntExtra("real_id", 0));
        // The 2024 real-exam sub-tab opens CourseListActivity with real_id 1 and the home's
        // subject.
        assertEquals("1011", checkpoint.getStringExtra("subjectId"));
        Screens.click(Find.tappable(root(main), "通关进度"));
        Find.started(main, TopicRecordActivity.class);

        Screens.click(Find.tappable(root(main), "药一考点口诀（下）"));
        Intent formula = Find.started(main, EmphasisDetailsActivity.class);
        assertEquals("3006", formula.getStringExtra("product_id"));
        // The two formula entries open different screens. "药一考点口诀（下）" opens
        // EmphasisDetailsActivity with product_type 5, and the entry labelled "必背 药一考点口诀（上）" opens
        // PayToCompleteActivity for 3005.
        assertEquals(5, formula.getIntExtra("product_type", 0));
        Screens.click(Find.tappable(root(main), "必背 药一考点口诀（上）"));
        assertEquals("3005", Find.started(main, PayToCompleteActivity.class).getStringExtra("product_id"));

        Screens.click(Find.tappable(root(main), "药一高频考点梳理"));
        Intent article = Find.started(main, WebViewCurrency.class);
        assertEquals("药一高频考点梳理", article.getStringExtra("title"));
        assertEquals(StubHost.server().baseUrl() + "page/article/4", article.getStringExtra("url"));
    }

    @Test
    public void guipeiBlockShowsDailyStatsAndOpensItsEntries() {
        MainActivity main = home("10004", "tk-10004-3e8a", "2011", "内科规培", "练习天数");
        // For user 10004 and subject 2011 the home shows the guipei block and hides
        // ll_othermajors.
        assertEquals(View.GONE, main.findViewById(R.id.ll_othermajors).getVisibility());
        int answered = 0;
        // The store is shared with the server, so the user's answers are read under its lock.
        synchronized (StubHost.server().store()) {
            for (Object a : Store.userList(StubHost.server().store().userByUid("10004"), "answers")) {
                // Each answer whose subject_id is "2011" adds 1 and answers of other subjects add
                // 0. For example, three answers with two of them for 2011 give "2".
                answered += "2011".equals(((JSONObject) a).getString("subject_id")) ? 1 : 0;
            }
        }
        assertEquals(String.valueOf(answered), ((TextView) main.findViewById(R.id.tv_regulatedtraining_tinumber)).getText().toString());

        Screens.click(main.findViewById(R.id.tv_regulatedtraining_vip_buy));
        Intent buy = Find.started(main, DetailsActivity.class);
        assertEquals("3101", buy.getStringExtra("product_id"));
        assertEquals(1, buy.getIntExtra("is_guipei", 0));
        Screens.click(main.findViewById(R.id.tv_regulatedtraining_mryl));
        Intent practice = Find.started(main, AnswerReportA.class);
        assertEquals(16, practice.getIntExtra("type", 0));
        Screens.click(main.findViewById(R.id.ll_regulatedtraining_ctb));
        Find.started(main, QuestionCoreListA.class);
        Screens.click(main.findViewById(R.id.tv_regulatedtraining_xxjh));
        // The study-plan entry's screen is started only after some delay, so the test waits for a
        // next screen before reading it.
        StubHost.await(() -> Screens.nextScreen(main) != null);
        // -1 as the default tells a missing extra apart from the expected type 0.
        assertEquals(0, Find.started(main, ProjectQuestionActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void aTicketTheServerNoLongerKnowsAsksToLogInAgain() {
        // The ticket "tk-10001-expired" is one the server does not accept, so the first request
        // that sends it is refused.
        MainActivity main = home("10001", "tk-10001-expired", "1011", "药学专业知识（一）", "章节练习");
        tapItem(iconList(main), 5);
        // Looking for tv_login_again_ok makes sure the latest dialog is the login-again dialog and
        // not some other one.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
                && Screens.latestDialog().findViewById(R.id.tv_login_again_ok) != null);

        Dialog again = Screens.latestDialog();
        assertTrue(Screens.joined(again.getWindow().getDecorView()).contains("登录状态已失效，请重新登录"));
        Screens.click(again.findViewById(R.id.tv_login_again_ok));
        Find.started(main, OneclickLogin.class);
        // Confirming clears the saved login before OneclickLogin opens: the user id reads null and
        // the ticket reads as an empty string.
        assertNull(SPManager.getUserId(main));
        assertEquals("", SPManager.getTicket(main));
    }
}
