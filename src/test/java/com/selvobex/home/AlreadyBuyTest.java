/*
 * Exercises the purchases tab of the main screen and its pages under Robolectric against the stub
 * server. Setup makes a fresh shopper and writes six paid orders straight into the store. openTab
 * launches MainActivity, selects tab 4 and idles, and page finds one page fragment among that
 * tab's children. The tests read rows through Shopper and titles, tap them, and check the started
 * Intent or what the app wrote back into the store, awaiting each asynchronous load.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.fragment.AlreadyBuyAllFragment;
import com.selvobex.fragment.AlreadyBuyBookFragment;
import com.selvobex.fragment.AlreadyBuyClassFragment;
import com.selvobex.fragment.AlreadyBuyEmphasisFragment;
import com.selvobex.fragment.AlreadyBuyTikuFragment;
import com.selvobex.jintiku.AlreadyBuyActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The 已购 tab and its pages of a user of its own with a few purchases. */
@RunWith(RobolectricTestRunner.class)
public class AlreadyBuyTest {

    private JSONObject user;

    @Before
    public void loggedIn() {
        // The pay times set the newest-first order checked below: among the banks, 3001 is newest,
        // then 3003, then 3002.
        user = Shopper.fresh();
        bought("product", "3002", "药一速记锦囊", "2025-01-01 10:00:00", 0);
        bought("product", "3005", "药一考点口诀（上）", "2026-10-01 10:00:00", 0);
        bought("live", "901", "药一考前直播冲刺班", "2026-11-15 10:00:00", 0);
        bought("product", "3003", "药一考前冲刺密卷", "2026-11-01 10:00:00", 0);
        bought("book", "1101", "药学专业知识（一）考点精编", "2026-11-20 10:00:00", 0);
        // The only item given a month count, so its row shows a validity date six months after
        // payment, while 3002, paid long before, shows as expired.
        bought("product", "3001", "药一高频考点题库", "2026-12-01 10:00:00", 6);
    }

    /** A paid order of the item; products and courses also join the user's purchases. */
    private void bought(String type, String id, String name, String paid, int months) {
        // The order and the purchase entry are written together under the store's lock.
        synchronized (StubHost.server().store()) {
            // Values are spliced straight into the JSON text, so names and ids passed here must
            // contain no quotes or backslashes.
            JSONObject item = JSONObject.parseObject("{\"item_type\":\"" + type + "\",\"item_id\":\"" + id
                    + "\",\"item_name\":\"" + name + "\",\"count\":1}");
            if (months > 0) {
                item.put("month", months);
            }
            JSONObject order = JSONObject.parseObject("{\"kind\":\"" + type + "\",\"payment_status\":1,\"gold\":0,"
                    + "\"actual_required_amount\":\"1.00\",\"address\":null}");
            order.put("order_id", "2026" + StubHost.server().store().newId());
            order.put("uid", user.getString("uid"));
            order.put("create_time", paid);
            order.put("pay_time", paid);
            order.put("items", new com.alibaba.fastjson.JSONArray());
            order.getJSONArray("items").add(item);
            StubHost.server().store().list("orders").add(order);
            // Books get only an order, not a purchases entry; the book page still lists one from
            // its order.
            if (!"book".equals(type)) {
                Store.userList(user, "purchases").add(id);
            }
        }
    }

    private static MainActivity openTab() {
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Index 4 is the purchases tab, whose fragment carries the tag tab4 that page looks up.
        main.navigationBar.selectTab(4, true);
        Screens.idleFor(1000);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Page fragments live in the tab fragment's child manager, not the activity's. The first
        // instance of the type is returned, and a missing one fails the test.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab4");
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rlv_list);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Shopper.rows(list); i++) {
            View row = Shopper.row(list, i);
            TextView title = row.findViewById(R.id.tv_item_alreadybuy_title);
            // Course rows have no tv_item_alreadybuy_title and fall back to live_title; a row with
            // neither throws a NullPointerException.
            out.add((title != null ? title : (TextView) row.findViewById(R.id.live_title)).getText().toString());
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boughtQuestionBanksAreListedNewestFirstAndOpenTheirExercises() {
        MainActivity main = openTab();
        RecyclerView banks = list(page(main, AlreadyBuyTikuFragment.class));
        StubHost.await(() -> Shopper.rows(banks) == 3);
        // Extra idle time after the rows arrive so they are bound before their texts are read.
        Screens.idleFor(1000);

        // 3005 is also a product but appears on the material page, not here.
        assertEquals(List.of("药一高频考点题库", "药一考前冲刺密卷", "药一速记锦囊"), titles(banks));
        assertEquals("有效期：2027-06-01", text(Shopper.row(banks, 0), R.id.tv_validit_date));
        assertEquals("未学习", text(Shopper.row(banks, 0), R.id.tv_already_do_ti));
        // 3002 has no month count and is the oldest, so it shows as expired with a rebuy action
        // instead of its study state.
        assertEquals("已过有效期", text(Shopper.row(banks, 2), R.id.tv_validit_date));
        assertEquals("重新购买", text(Shopper.row(banks, 2), R.id.tv_already_do_ti));

        Screens.click(Shopper.row(banks, 0));
        // A bank still valid opens its exercise list with type 1; the expired one opens its detail
        // page instead.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PayTiKuListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("product_id"));
        assertEquals("1011", open.getStringExtra("subjectId"));
        assertEquals(1, open.getIntExtra("type", 0));

        Screens.click(Shopper.row(banks, 2));
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("3002", again.getStringExtra("product_id"));
    }

    @Test
    public void theActionSheetPinsABankAndRemovesOnlyAnExpiredOne() {
        MainActivity main = openTab();
        RecyclerView banks = list(page(main, AlreadyBuyTikuFragment.class));
        StubHost.await(() -> Shopper.rows(banks) == 3);
        Screens.idleFor(1000);

        // ll_buy_hdd opens the action sheet; for a valid bank the remove entry is INVISIBLE rather
        // than GONE, so its space stays.
        Screens.click(Shopper.row(banks, 0).findViewById(R.id.ll_buy_hdd));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("置顶", ((TextView) sheet.findViewById(R.id.tv_buys_zd)).getText().toString());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_buys_sc).getVisibility());
        Screens.click(sheet.findViewById(R.id.ll_buys_zd));
        // Pinning writes 3001 as a key of the user's shop_pins.
        StubHost.await(() -> Store.userObject(user, "shop_pins").containsKey("3001"));

        // After the pin the list reloads, so the wait for three rows runs again; row 2 is still
        // the expired 3002.
        Screens.idleFor(1000);
        StubHost.await(() -> Shopper.rows(banks) == 3);
        Screens.click(Shopper.row(banks, 2).findViewById(R.id.ll_buy_hdd));
        sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_buys_sc).getVisibility());
        Screens.click(sheet.findViewById(R.id.ll_buys_sc));
        // Removal is offered for the expired bank and records 3002 in shop_hidden.
        StubHost.await(() -> Store.userList(user, "shop_hidden").contains("3002"));
    }

    @Test
    public void theNewestPurchaseIsAnnounced() {
        openTab();
        // No tap opens this dialog; the test waits until the latest dialog is showing.
        StubHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        // The dialog names 3001, the purchase with the latest pay time.
        assertEquals("药一高频考点题库", ((TextView) popup.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("立即学习", ((TextView) popup.findViewById(R.id.tv_ok)).getText().toString());
        Screens.click(popup.findViewById(R.id.tv_ok));
        assertTrue(!popup.isShowing());
        synchronized (StubHost.server().store()) {
            // Confirming records 3001 in shop_popped, read under the store's lock.
            assertTrue(Store.userList(user, "shop_popped").contains("3001"));
        }
    }

    @Test
    public void theFilterShowsOnlyExpiredBanksAndTheValiditySwitchIsSaved() {
        MainActivity main = openTab();
        AlreadyBuyTikuFragment tiku = page(main, AlreadyBuyTikuFragment.class);
        RecyclerView banks = list(tiku);
        StubHost.await(() -> Shopper.rows(banks) == 3);
        Screens.idleFor(1000);

        Screens.click(tiku.getView().findViewById(R.id.tv_lately_study));
        // The filter choices are a RecyclerView in a popup; the third choice keeps only expired
        // banks and its label replaces the button's text.
        RecyclerView choices = Shopper.popup().findViewById(R.id.recyclerView);
        Screens.click(Shopper.row(choices, 2));
        StubHost.await(() -> Shopper.rows(banks) == 1);
        Screens.idleFor(1000);
        assertEquals(List.of("药一速记锦囊"), titles(banks));
        assertEquals("已过有效期", ((TextView) tiku.getView().findViewById(R.id.tv_lately_study)).getText().toString());

        Switch validity = tiku.getView().findViewById(R.id.switch_icon);
        // The switch starts on. Turning it off stores 0 under shop_valid_switch, and containsKey
        // tells that apart from a missing key, which getIntValue also reads as 0.
        assertTrue(validity.isChecked());
        Screens.click(validity);
        StubHost.await(() -> user.getIntValue("shop_valid_switch") == 0 && user.containsKey("shop_valid_switch"));
    }

    @Test
    public void theOtherTabsShowTheBoughtCourseMaterialAndBook() {
        MainActivity main = openTab();
        RecyclerView courses = list(page(main, AlreadyBuyClassFragment.class));
        RecyclerView materials = list(page(main, AlreadyBuyEmphasisFragment.class));
        RecyclerView books = list(page(main, AlreadyBuyBookFragment.class));
        // The three pages load on their own, so one wait covers all three together.
        StubHost.await(() -> Shopper.rows(courses) == 1 && Shopper.rows(materials) == 1 && Shopper.rows(books) == 1);
        Screens.idleFor(1000);

        assertEquals(List.of("药一考前直播冲刺班"), titles(courses));
        assertEquals(List.of("药一考点口诀（上）"), titles(materials));
        assertEquals(List.of("药学专业知识（一）考点精编"), titles(books));
        // Book rows show 已购买 where bank rows show their study state.
        assertEquals("已购买", text(Shopper.row(books, 0), R.id.tv_already_do_ti));

        Screens.click(Shopper.row(courses, 0));
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals("com.selvobex.jintiku.PurchaseLiveDetailsActivity", course.getComponent().getClassName());
        // The course opens its detail screen by id; the material opens with product_id and
        // subjectId, as a bank does.
        assertEquals("901", course.getStringExtra("id"));
        Screens.click(Shopper.row(materials, 0));
        Intent material = shadowOf(main).getNextStartedActivity();
        assertEquals("3005", material.getStringExtra("product_id"));
        assertEquals("1011", material.getStringExtra("subjectId"));
    }

    @Test
    public void aSubjectWithoutPurchasesShowsTheEmptyPages() {
        synchronized (StubHost.server().store()) {
            // Moves the user to subject 1012, which has no purchases, both on the server side and
            // in the app's saved major id, so the pages ask for 1012.
            user.put("subject_id", "1012");
        }
        com.selvobex.application.SPManager.setMajorId(RuntimeEnvironment.getApplication(), "1012");
        MainActivity main = openTab();
        Fragment tiku = page(main, AlreadyBuyTikuFragment.class);
        StubHost.await(() -> tiku.getView().findViewById(R.id.lin_null).getVisibility() == View.VISIBLE);
        assertEquals("已购中暂无题库内容", ((TextView) tiku.getView().findViewById(R.id.tv_nodata)).getText().toString());
    }

    @Test
    public void theSummaryPageCountsNewBanksAndOpensTheOpenedList() {
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The summary page is not on the tab, so it is added into fl_main by hand with subjectId
        // 1011; commitNow makes getView usable at once.
        AlreadyBuyAllFragment all = new AlreadyBuyAllFragment();
        Bundle args = new Bundle();
        args.putString("subjectId", "1011");
        all.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, all).commitNow();
        View page = all.getView();
        RecyclerView items = page.findViewById(R.id.rlv_list);
        // All six purchases are listed on this page, the book included.
        StubHost.await(() -> Shopper.rows(items) == 6);
        // The badge gets its own wait because it may become visible after the rows have arrived.
        StubHost.await(() -> page.findViewById(R.id.tv_hdd).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_hdd)).getText().toString());
        assertEquals("已开通商品(2)", ((TextView) page.findViewById(R.id.tv_number)).getText().toString());

        Screens.click(page.findViewById(R.id.cl_one));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AlreadyBuyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1011", opened.getStringExtra("subjectId"));
        // After opening the list, shop_marked holds three entries, the same number the badge
        // showed.
        StubHost.await(() -> Store.userList(user, "shop_marked").size() == 3);

        // The captured Intent is launched for real; row 1 of its bank list is 3003, which opens
        // the sprint screen with that product id.
        AlreadyBuyActivity list = Screens.launch(opened);
        RecyclerView banks = list.findViewById(R.id.rlv_list);
        StubHost.await(() -> Shopper.rows(banks) == 3);
        Screens.click(Shopper.row(banks, 1));
        Intent sprint = shadowOf(list).getNextStartedActivity();
        assertEquals("com.selvobex.tiku.sprint_secret.SprintActivity", sprint.getComponent().getClassName());
        assertEquals("3003", sprint.getStringExtra("product_id"));
    }
}
