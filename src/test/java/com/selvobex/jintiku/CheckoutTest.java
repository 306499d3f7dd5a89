/*
 * Tests the order confirmation screen, AffirmOrderActivity, for each kind of purchase it receives
 * through buy_type, and the result screen, PayOverActivity. Each test gets a fresh shopper with a
 * default address, opens the screen with an intent built by checkout or bookNow, and waits for a
 * price. It then taps address, coupon, gold or payment views and submits. submit waits until the
 * server's "orders" list for this user grows, and orders and the store then show what was saved.
 * Payments made through alipay end with the "支付失败" toast and an unpaid order; only an order that
 * costs nothing is paid at once.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Confirming and paying an order of a user of its own. No payment completes here:
 * the Alipay stand-in answers "cancelled", WeChat is not installed; an order that costs nothing is
 * paid at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The fresh shopper's record, replaced before each test; orders() and the store checks filter
     * by its uid.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        user = Shopper.fresh();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity from) {
        // peek leaves the intent in the queue, so a later get still finds it; null means nothing
        // was started.
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * buy_type tells the screen what is bought; the other extras depend on the kind.
     */
    private static Intent checkout(String buyType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AffirmOrderActivity.class);
        intent.putExtra("buy_type", buyType);
        return intent;
    }

    /** BookDetailActivity's 立即购买. */
    private static Intent bookNow(String bookId, String privilegeId) {
        return checkout("alone_book").putExtra("shop_cart_ids", bookId).putExtra("privilege_id", privilegeId);
    }

    private static AffirmOrderActivity open(Intent intent) {
        AffirmOrderActivity order = Screens.launch(intent);
        // The payment text gets its currency sign only after the server's prices arrive.
        StubHost.await(() -> text(order, R.id.tv_affirm_order_payment).startsWith("￥"));
        return order;
    }

    /** The user's orders on the server, oldest first. */
    private List<JSONObject> orders() {
        synchronized (StubHost.server().store()) {
            // Collects inside the lock, so the returned list is a copy that holds no lock when the
            // test reads it.
            return StubHost.server().store().list("orders").stream().map(o -> (JSONObject) o)
                    .filter(o -> user.getString("uid").equals(o.getString("uid")))
                    .collect(java.util.stream.Collectors.toList());
        }
    }

    private void submit(AffirmOrderActivity order) {
        // Counting first lets the wait end on the order this tap makes, not an older one.
        int before = orders().size();
        Screens.click(order.findViewById(R.id.bt_comment_order));
        StubHost.await(() -> orders().size() > before);
    }

    @Test
    public void aBookBoughtAtOnceGoesToTheDefaultAddressAndACancelledAlipayLeavesItUnpaid() {
        AffirmOrderActivity order = open(bookNow("1101", ""));
        assertEquals("药学专业知识（一）考点精编", text(order, R.id.tv_affirm_order_shop_title));
        assertEquals("李同学 13811112222", text(order, R.id.cv_order_name_phone_tv));
        assertEquals("广东省广州市天河区天河路1号", text(order, R.id.cv_order_address_tv));
        assertEquals("￥98.00", text(order, R.id.tv_affirm_order_amount));
        // A book bought at once here has no freight.
        assertEquals("¥0", text(order, R.id.tv_affirm_order_freight));
        assertEquals("￥68.00", text(order, R.id.tv_affirm_order_payment));

        Screens.click(order.findViewById(R.id.img_affirmorder_alipay));
        submit(order);
        // The payment ends with a failure toast and the screen goes to the orders list.
        Shopper.toast("支付失败");

        assertEquals(MyOrder.class.getName(), next(order));
        JSONObject made = orders().get(0);
        // The order stays unpaid with the amount shown on the screen and the default address.
        assertEquals(0, made.getIntValue("payment_status"));
        assertEquals("68.00", made.getString("actual_required_amount"));
        assertEquals("李同学", made.getJSONObject("address").getString("receiver_name"));
        assertEquals("alipay", made.getString("pay_channel"));
    }

    @Test
    public void theCartIsOrderedWithFreightAndWeChatIsAskedForAPrepay() {
        // Adds 1101 once and 1102 twice to the cart; checkout receives the cart ids, not the book
        // ids.
        String a = Shopper.cart(user, "1101", 1);
        String b = Shopper.cart(user, "1102", 2);
        AffirmOrderActivity order = open(checkout("alone_go_shopping").putExtra("shop_cart_ids", a + "," + b));
        assertEquals("共2件", text(order, R.id.tv_shop_number));
        // Freight is ¥8 for this cart and is part of the ￥166.00 to pay.
        assertEquals("¥8", text(order, R.id.tv_affirm_order_freight));
        assertEquals("￥166.00", text(order, R.id.tv_affirm_order_payment));

        submit(order);
        JSONObject made = orders().get(0);
        // With no channel tapped, the order asks for a wechat prepay, which the server records on
        // the order.
        StubHost.await(() -> "wechat".equals(made.getString("pay_channel")));
        // The idle gives any payment result time to arrive; the order stays unpaid and the screen
        // stays open.
        Screens.idleFor(500);
        assertEquals(0, made.getIntValue("payment_status"));
        assertEquals("166.00", made.getString("actual_required_amount"));
        synchronized (StubHost.server().store()) {
            // Ordering the cart empties it on the server.
            assertTrue(Store.userList(user, "cart").isEmpty());
        }
        assertFalse(order.isFinishing());
    }

    @Test
    public void anOrderThatCostsNothingIsPaidAtOnceAndTheResultLeadsToTheOrders() {
        JSONObject free = JSONObject.parseObject("{\"privilege_id\":\"9716\",\"subject_id\":\"\",\"title\":\"图书免单券\","
                + "\"content\":\"图书可用\",\"money_info\":\"100\",\"money_condition\":\"0\",\"discount\":\"0\","
                + "\"discount_info\":\"立减100元\",\"date\":\"2030-12-31\",\"usetype\":2}");
        // "coupons" is the server's shared list of coupons, so the free one added here is removed
        // in finally and does not reach other tests.
        JSONArray coupons = StubHost.server().store().list("coupons");
        synchronized (StubHost.server().store()) {
            coupons.add(free);
        }
        try {
            Shopper.coupon(user, "9716");
            AffirmOrderActivity order = open(bookNow("1101", "9716"));
            // The coupon's 100 off is capped at the 68.00 due, so it shows -68.00 and leaves ￥0.00
            // to pay.
            assertEquals("￥0.00", text(order, R.id.tv_affirm_order_payment));
            assertEquals("-68.00", text(order, R.id.tv_coupon));

            submit(order);
            // With nothing to pay, no payment channel is used and the result screen is started
            // once the server answers.
            StubHost.await(() -> shadowOf(order).peekNextStartedActivity() != null);
            Intent result = shadowOf(order).getNextStartedActivity();
            assertEquals(PayOverActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("alone_book", result.getStringExtra("buy_type"));
            assertEquals(1, orders().get(0).getIntValue("payment_status"));
            assertEquals(1, orders().get(0).getIntValue("order_type"));
            synchronized (StubHost.server().store()) {
                // Paying at once marks the user's coupon as used.
                assertTrue(Store.userList(user, "coupons").getJSONObject(0).getBooleanValue("used"));
            }

            PayOverActivity over = Screens.launch(result);
            // A book order's result offers the orders list, not the exercises.
            assertEquals(View.VISIBLE, over.findViewById(R.id.tv_go_do_order).getVisibility());
            assertEquals(View.GONE, over.findViewById(R.id.tv_go_do_exercise).getVisibility());
            Screens.click(over.findViewById(R.id.tv_go_do_order));
            assertEquals(MyOrder.class.getName(), next(over));
        } finally {
            synchronized (StubHost.server().store()) {
                coupons.remove(free);
            }
        }
    }

    @Test
    public void aQuestionBankOrderAtItsFlashPriceTakesTheChosenGold() {
        synchronized (StubHost.server().store()) {
            // user is the server's own record, so it is changed under the store's lock.
            user.put("gold_coin", 500);
        }
        Intent intent = checkout("alone_ti").putExtra("product", "[{\"product_id\":\"3001\",\"product_month_id\":\"1\"}]")
                .putExtra("product_id", "3001").putExtra("subjectId", "1011").putExtra("type", 1);
        AffirmOrderActivity order = open(intent);
        // Month option 1 of product 3001 shows a six-month validity, at ￥49.00.
        assertEquals("有效期：6个月", text(order, R.id.tv_affirm_order_subtitle));
        assertEquals("￥49.00", text(order, R.id.tv_affirm_order_payment));

        Screens.click(order.findViewById(R.id.rlv_select_gold));
        View content = Shopper.popup();
        RecyclerView tiers = content.findViewById(R.id.rlv_gold_select);
        // Tier row 0 uses 400 of the user's 500 coins.
        assertEquals("使用400金币", ((TextView) Shopper.row(tiers, 0).findViewById(R.id.tv_gold_item_name)).getText().toString());
        Screens.click(Shopper.row(tiers, 0));
        // The 400 coins take 4.00 off: 49.00 becomes ￥45.0 at once, before the popup's bt_ok is
        // tapped.
        assertEquals("￥45.0", text(order, R.id.tv_affirm_order_payment));
        Screens.click(content.findViewById(R.id.bt_ok));

        Screens.click(order.findViewById(R.id.img_affirmorder_alipay));
        submit(order);
        Shopper.toast("支付失败");
        JSONObject made = orders().get(0);
        assertEquals(400, made.getIntValue("gold"));
        assertEquals("45.00", made.getString("actual_required_amount"));
        assertEquals(0, made.getIntValue("payment_status"));
        // The order records the 400 coins, but the user's coins are not taken while it is unpaid.
        assertEquals(500, user.getIntValue("gold_coin"));
    }

    @Test
    public void aChosenCouponReplacesTheBestOneAndAnUnusableOneIsRefused() {
        Shopper.coupon(user, "1201");
        Shopper.coupon(user, "1204");
        // A controller lets the test stop this screen while the picker runs and restart it
        // afterwards, as leaving and coming back would.
        ActivityController<AffirmOrderActivity> controller = Robolectric.buildActivity(AffirmOrderActivity.class,
                bookNow("1101", "")).setup();
        AffirmOrderActivity order = controller.get();
        // Of the two coupons, the one giving 10 off is applied on its own: 68.00 - 10.00 = 58.00.
        StubHost.await(() -> "￥58.00".equals(text(order, R.id.tv_affirm_order_payment)));
        assertEquals("-10.00", text(order, R.id.tv_coupon));

        Screens.click(order.findViewById(R.id.tv_coupon));
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(ClipCouponsActivity.class.getName(), pick.getComponent().getClassName());
        controller.pause().stop();
        ClipCouponsActivity clip = Screens.launch(pick);
        RecyclerView list = clip.findViewById(R.id.rlv_id);
        assertEquals(2, Shopper.rows(list));
        // Row order is not fixed, so the row is picked by its text, the coupon needing 60 that
        // takes 8 off.
        int chosen = "图书满60减8".equals(((TextView) Shopper.row(list, 0).findViewById(R.id.coupon_text)).getText().toString()) ? 0 : 1;
        Screens.click(Shopper.row(list, chosen));
        assertTrue(clip.isFinishing());

        // Hands the picker's result back before the restart, so resuming applies the chosen
        // coupon: 68.00 - 8.00 = 60.00.
        shadowOf(order).receiveResult(pick, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        controller.restart().resume();
        StubHost.await(() -> "￥60.00".equals(text(order, R.id.tv_affirm_order_payment)));
        submit(order);
        // The order carries the chosen coupon, 1204, not the better one.
        assertEquals("1204", orders().get(0).getString("privilege_id"));
    }

    @Test
    public void aCouponBelowItsConditionCannotBeChosen() {
        Shopper.coupon(user, "1204");
        AffirmOrderActivity order = open(bookNow("1102", ""));
        // No coupon fits book 1102, so no coupon line shows.
        assertEquals(View.GONE, order.findViewById(R.id.ll_YHJ).getVisibility());
        Screens.click(order.findViewById(R.id.tv_coupon));
        ClipCouponsActivity clip = Screens.launch(shadowOf(order).getNextStartedActivityForResult().intent);
        RecyclerView list = clip.findViewById(R.id.rlv_id);
        // The picker still lists coupon 1204, marked as not usable.
        assertEquals("不可使用", ((TextView) Shopper.row(list, 0).findViewById(R.id.cou_isuse)).getText().toString());

        Screens.click(Shopper.row(list, 0));
        // Tapping an unusable coupon only shows a toast and keeps the picker open.
        Shopper.toast("当前优惠券不可使用");
        assertFalse(clip.isFinishing());
    }

    @Test
    public void withoutAnAddressNoBookOrderIsMadeAndTheAddressCardOpensTheAddressBook() {
        synchronized (StubHost.server().store()) {
            // With the addresses cleared, the screen shows the no-address card instead of the
            // address.
            Store.userList(user, "addresses").clear();
        }
        AffirmOrderActivity order = open(bookNow("1101", ""));
        assertEquals(View.VISIBLE, order.findViewById(R.id.cv_order_no_address).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.cv_order_address).getVisibility());

        Screens.click(order.findViewById(R.id.bt_comment_order));
        Shopper.toast("请先添加地址信息！");
        // The idle gives a request time to arrive, so an empty list here means none was sent.
        Screens.idleFor(500);
        assertTrue(orders().isEmpty());

        // The no-address card opens the address book.
        Screens.click(order.findViewById(R.id.cv_order_add_address));
        assertEquals(MyAddress.class.getName(), next(order));
    }

    @Test
    public void anAddressMadeDefaultInTheAddressBookIsUsedOnReturn() {
        // The id comes from the store, so it does not clash with the ids the store already holds.
        String other = StubHost.server().store().newId();
        synchronized (StubHost.server().store()) {
            Store.userList(user, "addresses").add(JSONObject.parseObject("{\"id\":\"" + other + "\",\"receiver_name\":\"王同学\","
                    + "\"contact_telephone\":\"13933334444\",\"province_id\":\"110000\",\"city_id\":\"110100\","
                    + "\"district_id\":\"110105\",\"receipt_address\":\"建国路1号\",\"is_default\":0}"));
        }
        ActivityController<AffirmOrderActivity> controller = Robolectric.buildActivity(AffirmOrderActivity.class,
                bookNow("1101", "")).setup();
        AffirmOrderActivity order = controller.get();
        // The screen starts on the default address, not the newly added one.
        StubHost.await(() -> "李同学 13811112222".equals(text(order, R.id.cv_order_name_phone_tv)));

        Screens.click(order.findViewById(R.id.cv_order_address));
        // Stopping the screen while the address book runs lets the restart below reload the
        // address, as coming back would.
        controller.pause().stop();
        MyAddress book = Screens.follow(order);
        android.widget.ListView list = book.findViewById(R.id.address_list);
        StubHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Makes the second address the default from the book's row 1.
        Screens.click(list.getAdapter().getView(1, null, list).findViewById(R.id.address_defaul));
        Shopper.toast("设置成功");

        controller.restart().resume();
        // On return the screen loads the new default and the order is sent to it.
        StubHost.await(() -> "王同学 13933334444".equals(text(order, R.id.cv_order_name_phone_tv)));
        submit(order);
        assertEquals("王同学", orders().get(0).getJSONObject("address").getString("receiver_name"));
    }

    @Test
    public void aLiveCourseNeedsTheAgreementTicked() {
        // A live course order names the course, its package, an empty coupon and the subject.
        Intent intent = checkout("alone_live").putExtra("goodsid", "901").putExtra("JinYingPackage", "9011")
                .putExtra("privilege_id", "").putExtra("profession_id", "1011");
        AffirmOrderActivity order = open(intent);
        assertTrue(text(order, R.id.tv_affirm_order_shop_title).startsWith("药一考前直播冲刺班"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.lin_livestates).getVisibility());

        // The agreement box starts ticked, so the first tap unticks it and the order is refused
        // with a toast.
        Screens.click(order.findViewById(R.id.buy_agreements));
        Screens.click(order.findViewById(R.id.bt_comment_order));
        Shopper.toast("请阅读购课协议并同意！");
        assertTrue(orders().isEmpty());

        // The second tap ticks it again, and the order is made with the course as its only checked
        // item.
        Screens.click(order.findViewById(R.id.buy_agreements));
        Screens.click(order.findViewById(R.id.img_affirmorder_alipay));
        submit(order);
        Shopper.toast("支付失败");
        assertEquals(0, orders().get(0).getIntValue("payment_status"));
        assertEquals("901", orders().get(0).getJSONArray("items").getJSONObject(0).getString("item_id"));
    }

    @Test
    public void theResultOfAQuestionBankLeadsToItsExercises() {
        // Launched directly with the extras a question bank purchase passes on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOverActivity.class)
                .putExtra("subjectId", "1011").putExtra("product_id", "3001").putExtra("type", 1)
                .putExtra("buy_type", "alone_ti");
        PayOverActivity over = Screens.launch(intent);
        assertEquals(View.VISIBLE, over.findViewById(R.id.tv_go_do_exercise).getVisibility());

        // The exercises button passes the product, subject and type on to the exercise list.
        Screens.click(over.findViewById(R.id.tv_go_do_exercise));
        Intent next = shadowOf(over).getNextStartedActivity();
        assertEquals(PayTiKuListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("product_id"));
        assertEquals("1011", next.getStringExtra("subjectId"));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
