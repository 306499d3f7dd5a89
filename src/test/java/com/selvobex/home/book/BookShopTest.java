/*
 * Robolectric tests of the book tab, the book detail screen and the cart, against a stub server
 * whose Store keeps per-user lists. Each test gets a fresh user from Shopper and seeds cart
 * entries or coupons before opening a screen. It then taps, waits through StubHost.await for the
 * screen to update, and compares what is shown with the server-side cart read through `cart()`.
 * Store is read and written only while holding its monitor, since the stub server works on another
 * thread. Flows are followed up to the intent they start, such as AffirmOrderActivity, without
 * running that next screen.
 */
package com.selvobex.home.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.shopping.activity.ShoppingTrolleyActivity;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Books of the major, a book's page and the cart of a user of its own. */
@RunWith(RobolectricTestRunner.class)
public class BookShopTest {

    /**
     * Replaced before every test, so cart entries and coupons never carry over from one test to
     * the next.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        user = Shopper.fresh();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONArray cart() {
        synchronized (StubHost.server().store()) {
            // The clone is taken while the lock is held, so assertions read a snapshot that the
            // server thread cannot change under them.
            return (JSONArray) Store.userList(user, "cart").clone();
        }
    }

    /** BookFragment / BookDetailActivity open the cart with empty extras. */
    private static ShoppingTrolleyActivity openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingTrolleyActivity.class);
        // With empty strings the screen's getStringExtra calls yield "" rather than null.
        intent.putExtra("id", "");
        intent.putExtra("activity_status", "");
        return Screens.launch(intent);
    }

    private static BookDetailActivity openBook(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("new_subject_id", "1011");
        BookDetailActivity book = Screens.launch(intent);
        // A non-empty current price is the sign that the detail request has answered. Callers then
        // read the other fields without waiting again.
        StubHost.await(() -> text(book, R.id.book_detail_tv_current_price).length() > 0);
        return book;
    }

    @Test
    public void theBooksTabListsTheMajorsBooksWithTheCartCountAndOpensOne() {
        // The 1102 entry is seeded with 2, yet the badge below is expected to read "1", so it
        // counts cart entries rather than copies.
        Shopper.cart(user, "1102", 2);
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.navigationBar.selectTab(3, true);
        // The idle time after the wait means the exact count of 2 is asserted once the list has
        // settled, not as soon as it first reaches 2.
        Screens.idleFor(1000);
        RecyclerView list = main.findViewById(R.id.book_rv);
        StubHost.await(() -> Shopper.rows(list) >= 2);
        Screens.idleFor(1000);

        assertEquals(2, Shopper.rows(list));
        assertEquals("药学专业知识（一）考点精编", ((TextView) Shopper.row(list, 0).findViewById(R.id.book_tv_title)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.book_img_shopping_trolley_num)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.book_img_shopping_trolley_num).getVisibility());

        // The second row is book 1102. Its intent carries the book id and the major's subject
        // 1011.
        Screens.click(Shopper.row(list, 1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1102", next.getStringExtra("id"));
        assertEquals("1011", next.getStringExtra("new_subject_id"));
    }

    @Test
    public void aBookCanBeAddedToTheCartAndBoughtAtOnce() {
        synchronized (StubHost.server().store()) {                       // taps before the book has arrived
            // The screen is launched and both buttons are tapped while the store's monitor is
            // held, so no book data has been served yet and neither tap may start a screen.
            BookDetailActivity early = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                    .putExtra("id", "1101").putExtra("new_subject_id", "1011"));
            Screens.click(early.findViewById(R.id.book_detail_tv_add_shopping_trolley));
            Screens.click(early.findViewById(R.id.book_detail_tv_buy_now));
            assertNull(shadowOf(early).getNextStartedActivity());
        }
        // Once the lock is released, the same book loads normally in a new screen.
        BookDetailActivity book = openBook("1101");
        assertTrue(text(book, R.id.book_detail_tv_title).endsWith("药学专业知识（一）考点精编"));
        assertEquals("68.00", text(book, R.id.book_detail_tv_current_price));
        assertEquals("购买", text(book, R.id.book_detail_tv_buy_now));
        // The cart count is waited for separately, because openBook only waits for the price.
        StubHost.await(() -> "0".equals(text(book, R.id.book_detail_tv_shopping_trolley_num)));

        Screens.click(book.findViewById(R.id.book_detail_tv_add_shopping_trolley));
        StubHost.await(() -> "1".equals(text(book, R.id.book_detail_tv_shopping_trolley_num)));
        Shopper.toast("添加成功");
        assertEquals(1, cart().size());
        // The new cart entry refers to the book through item_id. Its own id is a separate
        // cart-entry id.
        assertEquals("1101", cart().getJSONObject(0).getString("item_id"));

        Screens.click(book.findViewById(R.id.book_detail_lin_customer_service));
        assertEquals(1, shadowOf(book).getNextStartedActivity().getIntExtra("type", 0));
        Screens.click(book.findViewById(R.id.book_detail_tv_buy_now));
        Intent buy = shadowOf(book).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), buy.getComponent().getClassName());
        // Buying at once passes the book id itself as shop_cart_ids, whereas checkout from the
        // cart passes the cart-entry ids that Shopper.cart returns.
        assertEquals("1101", buy.getStringExtra("shop_cart_ids"));
        assertEquals("alone_book", buy.getStringExtra("buy_type"));
    }

    @Test
    public void aBookWithAUsableCouponShowsThePriceAfterIt() {
        // The coupon is granted before the screen opens, so the detail request already sees it.
        // Its estimate is 68.00 less the coupon, which gives 60.00.
        Shopper.coupon(user, "1204");
        BookDetailActivity book = openBook("1101");

        assertEquals("领劵购买", text(book, R.id.book_detail_tv_buy_now));
        assertEquals(View.VISIBLE, book.findViewById(R.id.item_privilege).getVisibility());
        assertEquals("劵后预估：¥60.00", text(book, R.id.privilege_price));
        Screens.click(book.findViewById(R.id.book_detail_tv_buy_now));
        // With a usable coupon, "buy" forwards the coupon's id as privilege_id.
        assertEquals("1204", shadowOf(book).getNextStartedActivity().getStringExtra("privilege_id"));
    }

    @Test
    public void aBookOutOfStockCannotBeAdded() {
        BookDetailActivity book = openBook("1104");
        // Book 1104 is out of stock in the stub data, so adding it is refused with a toast and the
        // server cart stays empty.
        Screens.click(book.findViewById(R.id.book_detail_tv_add_shopping_trolley));
        Shopper.toast("该图书暂时缺货");
        assertTrue(cart().isEmpty());
    }

    @Test
    public void theCheckoutIsStoppedWhenATickedCountExceedsTheStock() {
        Shopper.cart(user, "1102", 1);
        ShoppingTrolleyActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.shop_car_lv_valid);
        StubHost.await(() -> Shopper.rows(list) == 1);
        Screens.click(Shopper.row(list, 0).findViewById(R.id.shop_car_valid_cb_item));
        // Ticking the single 1102 entry with count 1 gives a total of 45.00.
        StubHost.await(() -> "45.00".equals(text(cart, R.id.shop_car_tv_all_price)));
        synchronized (StubHost.server().store()) {
            // The count is raised to 60 directly in the server store, so the screen still shows 1
            // when checkout is tapped.
            Store.userList(user, "cart").getJSONObject(0).put("count", 60);
        }

        Screens.click(cart.findViewById(R.id.shop_car_tv_close_accounts));
        Shopper.toast("《执业药师历年真题精解》库存不足");
        // The row afterwards reads 60, so checkout reread the cart from the server before
        // refusing. peek then confirms that no order screen was started.
        StubHost.await(() -> "60".equals(((TextView) Shopper.row(list, 0).findViewById(R.id.shop_car_valid_tv_num)).getText().toString()));
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void theCartSumsTheTickedBooksChangesCountsAndChecksOut() {
        // `first` is the cart-entry id of 1101. It is later expected as the only shop_cart_ids,
        // since only that row gets ticked.
        String first = Shopper.cart(user, "1101", 1);
        Shopper.cart(user, "1102", 1);
        ShoppingTrolleyActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.shop_car_lv_valid);
        StubHost.await(() -> Shopper.rows(list) == 2);
        assertEquals("结算 (0)", text(cart, R.id.shop_car_tv_close_accounts));

        Screens.click(Shopper.row(list, 0).findViewById(R.id.shop_car_valid_cb_item));
        StubHost.await(() -> "68.00".equals(text(cart, R.id.shop_car_tv_all_price)));
        // Ticking 1101 alone gives 68.00 to pay, with a reduction of 30.00.
        assertEquals("30.00", text(cart, R.id.shop_car_tv_discounts_price));
        assertEquals("结算 (1)", text(cart, R.id.shop_car_tv_close_accounts));

        // Plus on the ticked row raises its count to 2, so the total becomes 2 × 68.00 = 136.00.
        // The checkout label counts copies, "(2)", and the server stores count 2.
        Screens.click(Shopper.row(list, 0).findViewById(R.id.shop_car_valid_tv_add));
        StubHost.await(() -> "136.00".equals(text(cart, R.id.shop_car_tv_all_price)));
        assertEquals("2", ((TextView) Shopper.row(list, 0).findViewById(R.id.shop_car_valid_tv_num)).getText().toString());
        assertEquals("结算 (2)", text(cart, R.id.shop_car_tv_close_accounts));
        assertEquals(2, cart().getJSONObject(0).getIntValue("count"));

        Screens.click(cart.findViewById(R.id.shop_car_tv_close_accounts));
        // The order screen starts only after an asynchronous answer, so peek is polled first and
        // get then takes the intent.
        StubHost.await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(first, order.getStringExtra("shop_cart_ids"));
        assertEquals("alone_go_shopping", order.getStringExtra("buy_type"));
    }

    @Test
    public void ticksSurviveAReloadAndTheTickedBooksCanBeRemoved() {
        Shopper.cart(user, "1101", 1);
        String kept = Shopper.cart(user, "1102", 1);
        ShoppingTrolleyActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.shop_car_lv_valid);
        StubHost.await(() -> Shopper.rows(list) == 2);

        Screens.click(Shopper.row(list, 0).findViewById(R.id.shop_car_valid_cb_item));
        StubHost.await(() -> "68.00".equals(text(cart, R.id.shop_car_tv_all_price)));
        // The title-bar button switches the cart into edit mode, where its label becomes "完成" and
        // the remove button appears.
        Screens.click(cart.tv_while_right);
        assertEquals("完成", cart.tv_while_right.getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shop_car_tv_remove_shop_car).getVisibility());

        // Only the ticked 1101 entry is removed, and the kept 1102 entry is identified by its
        // cart-entry id. The total drops to 0.00 because no ticked row remains.
        Screens.click(cart.findViewById(R.id.shop_car_tv_remove_shop_car));
        StubHost.await(() -> Shopper.rows(list) == 1);
        Shopper.toast("移除成功");
        assertEquals(1, cart().size());
        assertEquals(kept, cart().getJSONObject(0).getString("id"));
        assertEquals("0.00", text(cart, R.id.shop_car_tv_all_price));
    }

    @Test
    public void selectAllSumsEveryBookAndTheDiscountSheetChecksThemOut() {
        String a = Shopper.cart(user, "1101", 1);
        String b = Shopper.cart(user, "1102", 1);
        ShoppingTrolleyActivity cart = openCart();
        StubHost.await(() -> Shopper.rows(cart.findViewById(R.id.shop_car_lv_valid)) == 2);

        Screens.click(cart.findViewById(R.id.shop_car_cb_select_all));
        // Select all ticks both rows: 68.00 + 45.00 = 113.00.
        StubHost.await(() -> "113.00".equals(text(cart, R.id.shop_car_tv_all_price)));
        assertEquals("结算 (2)", text(cart, R.id.shop_car_tv_close_accounts));
        Screens.click(cart.findViewById(R.id.shop_car_tv_discounts_detail));
        android.app.Dialog sheet = Screens.latestDialog();
        // The sheet shows the same sum from the other side: 164.00 original less 51.00 reduction =
        // 113.00.
        assertEquals("¥164.00", ((TextView) sheet.findViewById(R.id.price_info_dialog_tv_original_price)).getText().toString());
        assertEquals("51.00", ((TextView) sheet.findViewById(R.id.price_info_dialog_tv_instant_reduction_price)).getText().toString());

        Screens.click(sheet.findViewById(R.id.price_info_dialog_tv_close_accounts));
        Intent order = shadowOf(cart).getNextStartedActivity();
        // The ticked cart-entry ids are joined with commas in list order.
        assertEquals(a + "," + b, order.getStringExtra("shop_cart_ids"));
        assertEquals("alone_go_shopping", order.getStringExtra("buy_type"));
    }

    @Test
    public void aCountOfOneCannotGoLowerAndNothingTickedCannotBeCheckedOut() {
        Shopper.cart(user, "1101", 1);
        ShoppingTrolleyActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.shop_car_lv_valid);
        StubHost.await(() -> Shopper.rows(list) == 1);
        // The request log's size is taken as a baseline. sentSince looks only at requests logged
        // after it, so the cart's own loading does not count.
        int before = StubHost.server().requests().size();
        java.util.function.Supplier<Boolean> sentSince = () -> StubHost.server().requests()
                .subList(before, StubHost.server().requests().size()).stream()
                .anyMatch(r -> r.contains("saveNumByShoppingCart") || r.contains("payOrderToSystemCheck"));

        // Minus at count 1 and checkout with nothing ticked are both refused with a toast. The
        // checks below confirm that neither sent a request and that the count stayed at 1.
        Screens.click(Shopper.row(list, 0).findViewById(R.id.shop_car_valid_tv_subtract));
        Shopper.toast("商品数量不可再减");
        Screens.click(cart.findViewById(R.id.shop_car_tv_close_accounts));
        Shopper.toast("请选择商品");

        assertFalse(sentSince.get());
        assertEquals(1, cart().getJSONObject(0).getIntValue("count"));
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void aBookOutOfStockIsListedAsInvalidAndRemovingItEmptiesTheCart() {
        Shopper.cart(user, "1104", 1);
        ShoppingTrolleyActivity cart = openCart();
        // An out-of-stock entry is placed in the invalid list, and the valid list is hidden.
        RecyclerView invalid = cart.findViewById(R.id.shop_car_lv_invalid);
        StubHost.await(() -> Shopper.rows(invalid) == 1);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shop_car_lin_invalid).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.shop_car_lv_valid).getVisibility());
        View row = Shopper.row(invalid, 0);
        assertNotNull(row);
        assertTrue(Screens.texts(row).contains("经济法基础速记手册"));

        // Removing the only entry empties the cart: the empty view appears and the price bar is
        // hidden. "Go shopping" then just finishes the cart screen.
        Screens.click(row.findViewById(R.id.shop_car_invalid_lin_remove));
        StubHost.await(() -> cart.findViewById(R.id.shop_car_lin_null).getVisibility() == View.VISIBLE);
        Shopper.toast("移除成功");
        assertTrue(cart().isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.shop_car_lin_price_info).getVisibility());

        Screens.click(cart.findViewById(R.id.shop_car_btn_go_shopping));
        assertTrue(cart.isFinishing());
    }
}
