/*
 * Checks MessagePage for a freshly made user of subject 1011 whose register date is earlier than
 * the subject's two articles. open launches the page and waits until the article list has items;
 * list, text and find then read its views. The tests cover the new-article badge and counters, and
 * that a second opening hides the badge. They also cover where the notice and gold entries lead,
 * that an article loads its page in NewHightActivity, and that a gold record added to the store
 * shows as unread gold news.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.GoldRecord;
import com.selvobex.jintiku.MessageDetailsA;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre: articles with their badge, the notice summary, an article. */
@RunWith(RobolectricTestRunner.class)
public class MessagePageTest {

    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        // The user object lives in the store the server reads, so it is changed under the store's
        // lock.
        synchronized (StubHost.server().store()) {
            // Registered before the two articles of 2025-05-10 and -12 that the subject sees.
            user.put("register_date", "2025-05-01");
        }
    }

    /** MainActivity's title bar opens it with a plain intent. */
    private static MessagePage open() {
        MessagePage page = Screens.launchBeforeReplies(new Intent(RuntimeEnvironment.getApplication(), MessagePage.class));
        // The wait for a non-empty adapter and the idle after it ensure
        // findViewHolderForAdapterPosition(0) finds a laid-out row.
        StubHost.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() > 0);
        Screens.idle();
        return page;
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.recyclerView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsArticlesNewSinceTheLastVisitAndTheNoticeSummary() {
        MessagePage page = open();

        assertEquals(View.VISIBLE, page.findViewById(R.id.tj_message).getVisibility());
        // The article badge counts the two articles published after the register date, and the
        // notice counter reads 3.
        assertEquals("2", text(page, R.id.tj_textmessage));
        assertEquals("3", text(page, R.id.tz_textmessage));
        View first = list(page).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.texts(first).contains("药一高频考点梳理"));
        assertEquals("药一高频考点题库限时特惠，点击查看详情", text(page, R.id.system_name));
        // Without any gold record the gold line shows "暂无消息".
        assertEquals("暂无消息", text(page, R.id.tv_name));

        Screens.click(page.findViewById(R.id.lin_tz));
        Screens.click(page.findViewById(R.id.lin_system));
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageDetailsA.class.getName(), system.getComponent().getClassName());
        // The system-message entry opens MessageDetailsA with type 1 and the title "系统消息".
        assertEquals(1, system.getIntExtra("type", 0));
        assertEquals("系统消息", system.getStringExtra("title"));
        Screens.click(page.findViewById(R.id.lin_jinbi));
        assertEquals(GoldRecord.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MessagePage again = open();
        // On the second opening the articles are no longer new, so the badge is INVISIBLE while
        // keeping its space.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.tj_message).getVisibility());
    }

    @Test
    public void anArticleOpensInItsWebPage() {
        MessagePage page = open();

        Screens.click(list(page).findViewHolderForAdapterPosition(0).itemView);
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(NewHightActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("药一高频考点梳理", article.getStringExtra("name"));

        Activity web = Screens.launch(article);
        assertTrue(Screens.texts(web).contains("药一高频考点梳理"));
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The web view is found by find's depth-first search of the decor view, and it loaded the
        // article page at the server's base URL.
        assertEquals(StubHost.server().baseUrl() + "page/article/4", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aGoldRecordShowsAsUnreadGoldNews() {
        synchronized (StubHost.server().store()) {
            // The record is added to the user's gold_records under the store lock before the page
            // opens, so the first load sees it.
            com.selvobex.stubserver.Store.userList(user, "gold_records").add(JSONObject.parseObject("{\"id\":\"98001\",\"type\":\"1\","
                    + "\"remark\":\"完善个人资料\",\"gold_coin_number\":20,\"created_time\":\"2026-12-16 10:00\"}"));
        }
        MessagePage page = open();

        // The gold line joins the remark and the coin count with "，金币+" between them, so remark
        // "完善个人资料" with 20 gives "完善个人资料，金币+20".
        assertEquals("完善个人资料，金币+20", text(page, R.id.tv_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.jb_Unread).getVisibility());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first view of the class in depth-first order, checking the root before its
        // children, or null when none matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
