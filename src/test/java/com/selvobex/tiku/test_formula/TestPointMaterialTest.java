/*
 * Drives the test-point material screens under Robolectric against the stub server, with one user
 * per test, either fresh or the fixed account 10001. Each test launches a screen from an intent
 * carrying subject 1011 and often a product id, and waits with StubHost.await until server-fed
 * text appears. It then taps views and checks the next started activity's intent, a toast, or the
 * orders, purchases and vouchers left in the stub store. Every direct read or write of the store
 * happens inside a block synchronized on the store object.
 */
package com.selvobex.tiku.test_formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.fragment.DataFragment;
import com.selvobex.fragment.KdDataFragment;
import com.selvobex.jintiku.KdPrinting;
import com.selvobex.jintiku.KdShoppingA;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Test-point materials: buying one, printing or mailing a bought one, the vouchers. */
@RunWith(RobolectricTestRunner.class)
public class TestPointMaterialTest {

    /**
     * Runs before every test so that Screens' record of the last tap is cleared and no earlier
     * test's tap carries into the next one.
     */
    @Before
    public void forgetTaps() {
        Screens.forgetLastTap();
    }

    private static Intent intent(Class<?> screen, String productId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("subjectId", "1011")
                .putExtra("product_id", productId);
    }

    /**
     * Logs in the fixed account 10001 rather than a fresh user; the tab tests below expect it to
     * already own 3005 and hold two unused vouchers.
     */
    private static void user10001() {
        FreshUser.logIn("10001", "tk-10001-a7f3", "13800000001", "1011", "药学专业知识（一）");
    }

    /**
     * Filters the store's "orders" list to those whose uid equals the user's, holding the store
     * lock while streaming; collect builds a new list, so the caller reads it after the lock is
     * released. For example, two stored orders of which one has this uid give a list of size 1.
     */
    private static List<JSONObject> orders(JSONObject user) {
        synchronized (StubHost.server().store()) {
            return StubHost.server().store().list("orders").stream().map(o -> (JSONObject) o)
                    .filter(o -> user.getString("uid").equals(o.getString("uid"))).collect(Collectors.toList());
        }
    }

    @Test
    public void aMaterialIsPreviewedAndBoughtAndACancelledAlipayLeavesItUnpaid() {
        // A fresh user owns nothing, so product 3006 opens on its details page with a price and a
        // purchase offer instead of the bought view.
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        Activity details = Screens.launch(intent(EmphasisDetailsActivity.class, "3006").putExtra("product_type", 5));
        StubHost.await(() -> Screens.texts(details).contains("药一考点口诀（下）"));
        assertTrue(Screens.texts(details).contains("￥19.90"));
        // bt_look_allbook opens the offer dialog, and its tv_one starts the pay screen rather than
        // showing a page.
        Screens.click(details.findViewById(R.id.bt_look_allbook));
        Dialog offer = Screens.latestDialog();
        Screens.click(offer.findViewById(R.id.tv_one));
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(EmphasisPayActivity.class.getName(), pay.getComponent().getClassName());
        // The details screen was started with product_type as the int 5 but passes it on as the
        // string "5", so the pay screen reads a string.
        assertEquals("5", pay.getStringExtra("product_type"));

        Activity order = Screens.launch(pay);
        StubHost.await(() -> Screens.texts(order).contains("药一考点口诀（下）"));
        // Selects the rl_zfb payment option before submitting; in the stub the payment fails, and
        // the test then checks that the order still exists.
        Screens.click(order.findViewById(R.id.rl_zfb));
        Screens.click(order.findViewById(R.id.bt_comment_order));
        Shopper.toast("支付失败");
        // Exactly one order was created for this user, and payment_status 0 shows that it stayed
        // unpaid after the failed payment.
        assertEquals(1, orders(user).size());
        assertEquals(0, orders(user).get(0).getIntValue("payment_status"));
    }

    @Test
    public void aBoughtMaterialIsMailedWithAPrintVoucherAndAWrongAddressIsRefused() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        // Builds one print voucher owned by this user, with an id derived from the uid; for
        // example, uid 20001 gives "t-20001".
        JSONObject ticket = JSONObject.parseObject("{\"id\":\"t-" + user.getString("uid") + "\",\"uid\":\""
                + user.getString("uid") + "\",\"content\":\"新用户赠送打印券\",\"ctime\":\"2026-12-01 10:00\"}");
        // Seeds the purchase of 3005 and the voucher before any screen launches, so the first
        // server read already sees both.
        synchronized (StubHost.server().store()) {
            Store.userList(user, "purchases").add("3005");
            StubHost.server().store().object("printing").getJSONArray("tickets").add(ticket);
        }
        Activity bought = Screens.launch(intent(PayToCompleteActivity.class, "3005"));
        StubHost.await(() -> Screens.texts(bought).contains("药一高频考点题库"));
        // img_priint starts the print screen; its pdfTitle is the material's title, which differs
        // from the bought product's heading awaited above.
        Screens.click(bought.findViewById(R.id.img_priint));
        Intent print = shadowOf(bought).getNextStartedActivity();
        assertEquals("药一考点口诀（上）", print.getStringExtra("pdfTitle"));

        Activity printing = Screens.launch(print);
        // The counter shows exactly the one seeded voucher.
        StubHost.await(() -> Screens.texts(printing).contains("当前打印券：1张"));
        Screens.click(printing.findViewById(R.id.bt_print));
        Dialog mail = Screens.latestDialog();
        ((EditText) mail.findViewById(R.id.et_print_mailbox)).setText("li@example");
        Screens.click(mail.findViewById(R.id.bt_send));
        assertEquals("请输入正确的邮箱", Screens.toast());
        ((EditText) mail.findViewById(R.id.et_print_mailbox)).setText("li@example.com");
        Screens.click(mail.findViewById(R.id.bt_send));
        Shopper.toast("已发送至邮箱，请注意查收");
        synchronized (StubHost.server().store()) {
            // Reads the seeded ticket object itself, so this works only because the store keeps
            // that same instance and the server writes used_content onto it.
            assertEquals("《药一考点口诀（上）》已发送至 li@example.com", ticket.getString("used_content"));
        }
        // The voucher counter falls from 1 to 0 once the mail is sent.
        assertTrue(Screens.texts(printing).contains("当前打印券：0张"));
    }

    @Test
    public void theMaterialTabsOpenABoughtMaterialAndTheDetailOfAnother() {
        // Account 10001 is needed here because row 0 must be an already bought product.
        user10001();
        TestFormulaActivity square = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), TestFormulaActivity.class)
                .putExtra("subjectId", "1011"));
        // Waits for the 3006 title, which shows that the material list has loaded.
        StubHost.await(() -> Screens.texts(square).contains("药一考点口诀（下）"));
        assertTrue(Screens.texts(square).containsAll(java.util.Arrays.asList("口诀速记", "考前必备")));
        // the first tag's page, 口诀速记: 3005 (bought), 3006
        RecyclerView materials = fragments(square).stream().filter(f -> f instanceof KdDataFragment).findFirst().get()
                .getView().findViewById(R.id.data_recyclerview);
        // Row 0 is 3005, which the account owns, so it opens PayToCompleteActivity and not the
        // details page.
        Screens.click(Shopper.row(materials, 0));
        Intent first = shadowOf(square).getNextStartedActivity();
        assertEquals(PayToCompleteActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("3005", first.getStringExtra("product_id"));
        // Row 1 is 3006, which is not owned, so it opens EmphasisDetailsActivity with its id.
        Screens.click(Shopper.row(materials, 1));
        Intent second = shadowOf(square).getNextStartedActivity();
        assertEquals(EmphasisDetailsActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("3006", second.getStringExtra("product_id"));
    }

    /**
     * Flattens the top-level fragments and their direct children, each parent followed by its
     * children. KdDataFragment and DataFragment can sit one level down inside a tab fragment;
     * grandchildren are not included.
     */
    private static List<Fragment> fragments(TestFormulaActivity square) {
        List<Fragment> all = new java.util.ArrayList<>();
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            all.add(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all;
    }

    @Test
    public void theVouchersAndTheBoughtMaterialsAreListed() {
        user10001();
        TestFormulaActivity square = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), TestFormulaActivity.class)
                .putExtra("subjectId", "1011"));
        StubHost.await(() -> Screens.texts(square).contains("药一考点口诀（下）"));
        // The DataFragment page holds both ll_collection, which leads to the vouchers, and
        // ll_remember, which leads to the bought list.
        android.view.View data = fragments(square).stream().filter(f -> f instanceof DataFragment).findFirst().get().getView();

        Screens.click(data.findViewById(R.id.ll_collection));
        // Screens.follow gives back the activity that the square started, so its class can be
        // checked.
        Activity vouchers = Screens.follow(square);
        assertEquals(KdPrinting.class, vouchers.getClass());
        // "未使用(2)" counts the account's two unused vouchers.
        StubHost.await(() -> Screens.texts(vouchers).contains("未使用(2)"));
        assertTrue(Screens.texts(vouchers).contains("新用户赠送打印券"));
        // Tapping a voucher in this list does not print anything; a toast points the user to the
        // bought list instead.
        Screens.click(Find.tappable(vouchers.getWindow().getDecorView(), "新用户赠送打印券"));
        assertEquals("请前往已购中选择商品打印", Screens.toast());

        // ll_remember leads to KdShoppingA, which lists the owned 3005 material under its title.
        Screens.click(data.findViewById(R.id.ll_remember));
        Activity boughtList = Screens.follow(square);
        assertEquals(KdShoppingA.class, boughtList.getClass());
        StubHost.await(() -> Screens.texts(boughtList).contains("药一考点口诀（上）"));
    }
}
