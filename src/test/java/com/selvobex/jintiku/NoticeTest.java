/*
 * Drives the notice list screen MessageDetailsA under Robolectric, backed by the stub server's
 * store. loggedIn creates a fresh user and adds two order notices (type 2) for that uid to the
 * store's notices list. Each test then opens the screen for one notice type through open, which
 * waits until either rows have arrived or the empty view shows. row binds a new view holder
 * straight from the adapter, so a test can click or inspect one row. Reads and writes of the store
 * are wrapped in a block synchronized on the store object.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The notices of one kind: open their target, delete, mark all read, none. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * The user made fresh for each test. Its uid prefixes the ids of the seeded notices and of
     * their orders.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        // The user gets major 1011 with its profession name. Its uid is read back from the
        // returned JSON.
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        String uid = user.getString("uid");
        synchronized (StubHost.server().store()) {
            for (int i = 1; i <= 2; i++) {
                // Each notice id is uid + "0" + i and its order_id is uid + "00" + i. For i = 2
                // that gives notice uid02 and order uid002, which is the row the order test finds
                // at position 0, opens and deletes.
                StubHost.server().store().list("notices").add(JSONObject.parseObject("{\"id\":\"" + uid + "0" + i
                        + "\",\"uid\":\"" + uid + "\",\"subject_id\":\"\",\"type\":2,\"msg\":\"订单消息" + i
                        + "\",\"ctime\":\"2026-12-1" + i + " 10:00\",\"page_type\":\"\",\"go_id\":\"\",\"order_id\":\"" + uid + "00" + i
                        + "\",\"push_id\":\"\",\"url\":\"\"}"));
            }
        }
    }

    /** NoticeFragment's rows open it with the kind and its title. */
    private static MessageDetailsA open(int type, String title) {
        // type selects which notices the screen loads (1, 2 and 3 in the tests below). title is
        // the header text the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailsA.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        MessageDetailsA details = Screens.launch(intent);
        // Either condition ends the wait. Checking only the item count would never end for type 3,
        // which has no notices, and checking only the empty view would return before the rows
        // arrive.
        StubHost.await(() -> list(details).getAdapter().getItemCount() > 0
                || details.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        Screens.idle();
        return details;
    }

    private static RecyclerView list(MessageDetailsA details) {
        return details.findViewById(R.id.recyclerView);
    }

    /** The bound row at the position (bound afresh, as the list shows it). */
    private static View row(MessageDetailsA details, int position) {
        RecyclerView list = list(details);
        // getAdapter is typed as a raw Adapter, hence the unchecked cast. A holder created and
        // bound here reflects the adapter's current data after deletions, whatever child views the
        // list has laid out.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void systemNoticesOpenWhatTheyAnnounce() {
        MessageDetailsA details = open(1, "系统消息");
        assertTrue(Screens.texts(details).contains("系统消息"));
        assertEquals(View.GONE, details.findViewById(R.id.ti_share).getVisibility());
        // Type 1 yields three system notices. The delete button is hidden on them.
        assertEquals(3, list(details).getAdapter().getItemCount());
        assertEquals(View.GONE, row(details, 0).findViewById(R.id.btnDelete).getVisibility());

        Screens.click(row(details, 0).findViewById(R.id.message_lin));
        // getNextStartedActivity removes the most recent started intent, so each click's intent is
        // checked before the next click.
        Intent product = shadowOf(details).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), product.getComponent().getClassName());
        // The first system notice points at product 3001 of product type 1 and opens
        // DetailsActivity. The second carries an article URL and opens NewHightActivity with it.
        assertEquals("3001", product.getStringExtra("product_id"));
        assertEquals(1, product.getIntExtra("product_type", 0));

        Screens.click(row(details, 1).findViewById(R.id.message_lin));
        Intent article = shadowOf(details).getNextStartedActivity();
        assertEquals(NewHightActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(StubHost.server().baseUrl() + "page/article/1", article.getStringExtra("url"));
    }

    @Test
    public void orderNoticesOpenTheOrderAndCanBeDeletedOrAllMarkedRead() {
        MessageDetailsA details = open(2, "订单消息");
        String uid = user.getString("uid");
        // Row 0 is the second seeded notice, so its order id below is uid002.
        assertTrue(Screens.joined(row(details, 0)).contains("订单消息2"));
        // details_image shows on an unread notice. The end of the test checks that it is gone once
        // all are marked read.
        assertEquals(View.VISIBLE, row(details, 0).findViewById(R.id.details_image).getVisibility());

        Screens.click(row(details, 0).findViewById(R.id.message_lin));
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), order.getComponent().getClassName());
        assertEquals(uid + "002", order.getStringExtra("orderid"));
        assertEquals("2", order.getStringExtra("is_from"));

        // Deleting row 0 leaves only uid01 in the adapter once the toast appears. The server
        // records uid02 in the user's notices_deleted list, which the last assertion checks.
        Screens.click(row(details, 0).findViewById(R.id.btnDelete));
        StubHost.await(() -> "删除成功".equals(Screens.toast()));
        assertEquals(1, list(details).getAdapter().getItemCount());

        // On this screen ti_share is the mark-all-read action (it is hidden for type 1). It asks
        // for confirmation in a dialog whose tv_ok goes ahead.
        Screens.click(details.findViewById(R.id.ti_share));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Waits under the store lock until the remaining notice uid01 is in notices_read. After
        // that the list reloads with one row whose unread marker is gone.
        StubHost.await(() -> {
            synchronized (StubHost.server().store()) {
                return Store.userList(user, "notices_read").contains(uid + "01");
            }
        });
        StubHost.await(() -> list(details).getAdapter().getItemCount() == 1
                && row(details, 0).findViewById(R.id.details_image).getVisibility() == View.GONE);
        synchronized (StubHost.server().store()) {
            assertTrue(Store.userList(user, "notices_deleted").contains(uid + "02"));
        }
    }

    @Test
    public void noPrintNoticesShowTheEmptyView() {
        // The user has no type 3 notices, so open returns through its empty-view branch and the
        // refresh layout is hidden.
        MessageDetailsA details = open(3, "打印券消息");

        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_nullData).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.refreshLayout).getVisibility());
    }
}
