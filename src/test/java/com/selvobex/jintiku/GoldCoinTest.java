/*
 * Robolectric tests of the gold-coin features: the task tabs and their rewards, the coin records,
 * buying coins, and campaign headlines. The task screen is opened the same way the My page opens
 * it, and its daily, newbie and advanced tabs are read through their fragments. Rewards, records
 * and orders are checked both on screen and in the stub server's store for a fresh user, with
 * every store read made under its lock.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.home.MyActivity;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.utils.WebViewCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Gold coins: tasks and their rewards, records, buying, campaign headlines. */
@RunWith(RobolectricTestRunner.class)
public class GoldCoinTest {

    /**
     * The user created before each test, whose coins, records and orders are checked in the store.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /** MyActivity's gold figure opens it with the balance and the subject. */
    private static EnragoldActivity tasks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnragoldActivity.class);
        // The balance passed in starts at "0", which is the figure shown until a reward changes
        // it.
        intent.putExtra("jinbi", "0");
        intent.putExtra("subjectId", "1011");
        EnragoldActivity gold = Screens.launchBeforeReplies(intent);
        // Waits for the daily-task tab to fill, then idles so its rows are laid out before buttons
        // are looked up.
        StubHost.await(() -> rows(gold, DailyTaskFragment.class).getAdapter().getItemCount() > 0);
        Screens.idle();
        return gold;
    }

    /**
     * Finds the attached fragment of the given tab class and returns its list; fails with the
     * tab's name if no such fragment is attached.
     */
    private static RecyclerView rows(EnragoldActivity gold, Class<? extends Fragment> tab) {
        for (Fragment f : gold.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The button of the task row that shows the name. */
    private static TextView taskButton(RecyclerView list, String name) {
        // Idles first so newly bound rows exist, then checks only the rows currently laid out and
        // returns the button of the first row showing the name.
        Screens.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.texts(row).contains(name)) {
                return row.findViewById(R.id.task_gogogo);
            }
        }
        throw new AssertionError("no task " + name);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sharingTheBankEarnsTheDailyRewardOnceClaimed() {
        EnragoldActivity gold = tasks();
        assertEquals("0", text(gold, R.id.tv_number));
        TextView share = taskButton(rows(gold, DailyTaskFragment.class), "分享题库给好友");
        // An undone task shows the go-do-it label.
        assertEquals("去完成", share.getText().toString());

        // Sharing is recorded by the server, which then shows a dialog; the test waits for both.
        Screens.click(share);
        StubHost.await(() -> {
            synchronized (StubHost.server().store()) {
                return Store.userList(user, "share_records").size() == 1;
            }
        });
        StubHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // A freshly opened task screen reloads the tasks, so the shared task now offers its
        // reward.
        EnragoldActivity again = tasks();
        TextView claim = taskButton(rows(again, DailyTaskFragment.class), "分享题库给好友");
        assertEquals("领取", claim.getText().toString());
        Screens.click(claim);
        // Claiming adds the 5-coin reward to the balance, which starts at 0.
        StubHost.await(() -> "5".equals(text(again, R.id.tv_number)));

        // After claiming, the task shows as claimed, and the store holds both the coins and a
        // record named after the task.
        assertEquals("已领取", taskButton(rows(again, DailyTaskFragment.class), "分享题库给好友").getText().toString());
        synchronized (StubHost.server().store()) {
            assertEquals(5, user.getIntValue("gold_coin"));
            assertEquals("分享题库给好友", Store.userList(user, "gold_records").getJSONObject(0).getString("remark"));
        }
    }

    @Test
    public void unfinishedTasksLeadWhereTheyAreDone() {
        EnragoldActivity gold = tasks();

        // Each unfinished task starts the screen where it is done: the profile, or the My page
        // with the subject for the exam date.
        Screens.click(taskButton(rows(gold, NewbieTaskFragment.class), "完善个人资料"));
        assertEquals(MyInformationActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
        Screens.click(taskButton(rows(gold, NewbieTaskFragment.class), "设置考试日期"));
        Intent my = shadowOf(gold).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), my.getComponent().getClassName());
        assertEquals("1011", my.getStringExtra("subjectId"));
        // The buy button opens the coin purchase screen.
        Screens.click(gold.findViewById(R.id.buy_money));
        assertEquals(BuyGoldCoins.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());

        // The VIP task goes to the VIP bank list for the same subject, which must load rows.
        Screens.click(taskButton(rows(gold, AdvancedTaskFragment.class), "开通1个VIP题库"));
        Activity vip = Screens.follow(gold);
        assertTrue(vip instanceof VipTiKuListActivity);
        assertEquals("1011", vip.getIntent().getStringExtra("subjectId"));
        StubHost.await(() -> Shopper.rows(vip.findViewById(R.id.rlv_vip_list)) > 0);
    }

    /**
     * Seeds two records on different days: a 100-coin one of type "1", and on the later day a
     * 20-coin one of type "2".
     */
    private void holdsRecords() {
        synchronized (StubHost.server().store()) {
            JSONArray records = Store.userList(user, "gold_records");
            records.add(JSONObject.parseObject("{\"id\":\"97001\",\"type\":\"1\",\"remark\":\"新用户注册奖励\","
                    + "\"gold_coin_number\":100,\"created_time\":\"2026-12-15 09:30\"}"));
            records.add(JSONObject.parseObject("{\"id\":\"97002\",\"type\":\"2\",\"remark\":\"真题闯关跳关\","
                    + "\"gold_coin_number\":20,\"created_time\":\"2026-12-16 20:00\"}"));
        }
    }

    /** NoticeFragment's gold row opens the records with a plain intent. */
    private static GoldRecord records() {
        // Returns once either the list has an adapter or the empty view is visible, since the
        // screen shows one or the other.
        GoldRecord record = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), GoldRecord.class));
        StubHost.await(() -> ((ListView) record.findViewById(R.id.xlist)).getAdapter() != null
                || record.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        Screens.idle();
        return record;
    }

    @Test
    public void goldRecordsByDayAndDeletingOneOrAll() {
        holdsRecords();
        GoldRecord record = records();
        ListView days = record.findViewById(R.id.xlist);
        // Days are grouped newest first, so the first group holds the later day.
        View newest = days.getChildAt(0);
        assertEquals("2026-12-16", ((TextView) newest.findViewById(R.id.tv_goldrecordTime)).getText().toString());
        RecyclerView entries = newest.findViewById(R.id.SwipeRecyclerView);
        Screens.idle();
        View entry = entries.findViewHolderForAdapterPosition(0).itemView;
        // The type "2" record is shown as minus its 20 coins.
        assertEquals("-20", ((TextView) entry.findViewById(R.id.tv_num)).getText().toString());

        // Deleting one entry leaves a single record in the store.
        Screens.click(entry.findViewById(R.id.btnDelete));
        StubHost.await(() -> "删除成功".equals(Screens.toast()));
        synchronized (StubHost.server().store()) {
            assertEquals(1, Store.userList(user, "gold_records").size());
        }

        // Clearing asks for confirmation, then empties both the day list and the stored records.
        Screens.click(record.findViewById(R.id.ti_share));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        StubHost.await(() -> "已清空金币记录".equals(Screens.toast()));
        assertEquals(0, days.getAdapter().getCount());
        synchronized (StubHost.server().store()) {
            assertTrue(Store.userList(user, "gold_records").isEmpty());
        }
    }

    @Test
    public void noGoldRecordsShowTheEmptyView() {
        GoldRecord record = records();

        // With no records, the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, record.findViewById(R.id.lin_nullData).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.xlist).getVisibility());
    }

    @Test
    public void buyingGoldByAlipayMakesAnOrderThatStaysUnpaid() {
        BuyGoldCoins buy = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BuyGoldCoins.class));
        Screens.click(buy.findViewById(R.id.lin_okbuy));
        // Buying with no amount chosen is refused with a toast.
        assertEquals("请选择购买的金币！", Screens.toast());

        // Choosing the 30 option sets the price shown to 30 yuan.
        Screens.click(buy.findViewById(R.id.lin_30));
        assertEquals("¥30", text(buy, R.id.text_price));
        Screens.click(buy.findViewById(R.id.lin_okbuy));
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        // Choosing Alipay and confirming ends with a failure toast and starts no other screen.
        Screens.click(pay.findViewById(R.id.lin_zfb));
        Screens.click(pay.findViewById(R.id.lin_okbuy));
        StubHost.await(() -> "支付失败".equals(Screens.toast()));

        assertNull(shadowOf(buy).getNextStartedActivity());
        synchronized (StubHost.server().store()) {
            JSONObject order = null;
            // Keeps the last order in the store that belongs to this user, which is the one just
            // created.
            for (Object o : StubHost.server().store().list("orders")) {
                if (user.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                    order = (JSONObject) o;
                }
            }
            // The order holds the chosen amount, stays unpaid, and adds no coins.
            assertEquals("30.00", order.getString("actual_required_amount"));
            assertEquals(0, order.getIntValue("payment_status"));
            assertEquals(0, user.getIntValue("gold_coin"));
        }
    }

    @Test
    public void campaignHeadlinesOpenTheirPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignActivity.class);
        intent.putExtra("subjectId", "1011");
        CampaignActivity campaigns = Screens.launch(intent);
        RecyclerView list = campaigns.findViewById(R.id.recyclerview);
        // Waits for the campaign list's adapter, then idles so the first row is bound.
        StubHost.await(() -> list.getAdapter() != null);
        Screens.idle();

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Screens.texts(first).contains("药一高频考点梳理"));
        Screens.click(first);
        // Tapping a headline opens the shared web page screen with the headline as title and the
        // article URL on the stub server.
        Intent page = shadowOf(campaigns).getNextStartedActivity();
        assertEquals(WebViewCurrency.class.getName(), page.getComponent().getClassName());
        assertEquals("药一高频考点梳理", page.getStringExtra("title"));
        assertEquals(StubHost.server().baseUrl() + "page/article/4", page.getStringExtra("url"));
    }
}
