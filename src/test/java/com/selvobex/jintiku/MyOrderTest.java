/*
 * Tests the order list and order details against orders written straight into the server store.
 * Before each test a fresh shopper gets a paid book order and an unpaid product order that uses
 * gold. MyOrder pages through tabs for all, paid and unpaid orders, each a fragment with its own
 * list, which page() switches to and returns. OrderDetails loads one order by its id. Cancelling
 * sets payment_status to 5 in the store, while a failed payment leaves it at 0.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My orders: the lists, cancelling, the details with paying and the contract. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * The store's own objects, so changes the server makes to them can be read back in the tests.
     */
    private JSONObject user;
    private JSONObject paidBook;
    private JSONObject unpaid;

    @Before
    public void loggedIn() {
        user = Shopper.fresh();
        paidBook = order("{\"kind\":\"book\",\"create_time\":\"2026-12-01 09:00:00\",\"payment_status\":1,"
                + "\"items\":[{\"item_type\":\"book\",\"item_id\":\"1101\",\"item_name\":\"药学专业知识（一）考点精编\",\"count\":2}],"
                + "\"total_payable_amount\":\"136.00\",\"actual_required_amount\":\"136.00\",\"gold\":0,"
                + "\"address\":{\"receiver_name\":\"李同学\",\"contact_telephone\":\"13811112222\",\"address\":\"广东省广州市天河区天河路1号\"},"
                + "\"logistics\":\"SF1234567890\"}");
        unpaid = order("{\"kind\":\"product\",\"create_time\":\"2026-12-10 20:00:00\",\"payment_status\":0,"
                + "\"items\":[{\"item_type\":\"product\",\"item_id\":\"3003\",\"item_name\":\"药一考前冲刺密卷\",\"count\":1}],"
                + "\"total_payable_amount\":\"59.00\",\"actual_required_amount\":\"58.00\",\"gold\":100,\"gold_amount\":\"1.00\","
                + "\"address\":null}");
    }

    /**
     * Parses the order, gives it an id and the shopper's uid, and appends it to the store's orders
     * under the store lock; the id is a fixed prefix followed by the store's next id.
     */
    private JSONObject order(String json) {
        JSONObject o = JSONObject.parseObject(json);
        synchronized (StubHost.server().store()) {
            o.put("order_id", "2026" + StubHost.server().store().newId());
            o.put("uid", user.getString("uid"));
            StubHost.server().store().list("orders").add(o);
        }
        return o;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The order list of the pager's current page. */
    private static RecyclerView page(MyOrder orders, int tab) {
        ViewPager pager = orders.findViewById(R.id.vp);
        // Switching the tab and idling for a second lets the pager create the fragment and its
        // view before the list is looked up.
        pager.setCurrentItem(tab);
        Screens.idleFor(1000);
        View pageView = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return pageView.findViewById(R.id.recyclerView);
    }

    private static MyOrder openOrders() {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrder.class));
    }

    private static OrderDetails openDetails(JSONObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetails.class);
        intent.putExtra("orderid", order.getString("order_id"));
        OrderDetails details = Screens.launch(intent);
        StubHost.await(() -> text(details, R.id.orderDetails).endsWith(order.getString("order_id")));
        return details;
    }

    @Test
    public void theTabsListAllPaidAndUnpaidOrdersNewestFirst() {
        MyOrder orders = openOrders();
        RecyclerView all = page(orders, 0);
        // Rows come newest first, so the later unpaid order is row 0 and the paid book is row 1.
        StubHost.await(() -> Shopper.rows(all) == 2);
        View first = Shopper.row(all, 0);
        assertEquals("药一考前冲刺密卷", text(first, R.id.orderTitle));
        assertEquals("商品类型：冲刺密卷", text(first, R.id.orderType));
        assertEquals("等待支付", text(first, R.id.textState));
        // The price is the amount still due: 59.00 payable less the 1.00 that 100 gold covers
        // gives 58.00.
        assertEquals("￥58.00", text(first, R.id.orderPrice));
        assertEquals("已付款", text(Shopper.row(all, 1), R.id.textState));
        assertEquals(View.VISIBLE, Shopper.row(all, 1).findViewById(R.id.imageCopy).getVisibility());

        RecyclerView paid = page(orders, 1);
        StubHost.await(() -> Shopper.rows(paid) == 1);
        assertEquals("药学专业知识（一）考点精编", text(Shopper.row(paid, 0), R.id.orderTitle));
        // The unpaid tab holds only that order, and tapping its row opens the details with its id.
        RecyclerView open = page(orders, 2);
        StubHost.await(() -> Shopper.rows(open) == 1);
        assertEquals("订单编号：" + unpaid.getString("order_id"), text(Shopper.row(open, 0), R.id.orderNumber));

        Screens.click(Shopper.row(open, 0));
        Intent details = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(unpaid.getString("order_id"), details.getStringExtra("orderid"));
    }

    @Test
    public void anUnpaidOrderCancelledFromTheListLeavesIt() {
        MyOrder orders = openOrders();
        RecyclerView all = page(orders, 0);
        StubHost.await(() -> Shopper.rows(all) == 2);

        Screens.click(Shopper.row(all, 0).findViewById(R.id.textCancelOrder));
        // Confirming the dialog cancels through the server; the row then leaves the list and the
        // store shows status 5.
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_ok));
        Shopper.toast("订单已取消");
        assertEquals(1, Shopper.rows(all));
        assertEquals(5, unpaid.getIntValue("payment_status"));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyPage() {
        synchronized (StubHost.server().store()) {
            // Removing both orders leaves the shopper with none.
            StubHost.server().store().list("orders").remove(paidBook);
            StubHost.server().store().list("orders").remove(unpaid);
        }
        MyOrder orders = openOrders();
        // The blank page and the refresh layout sit two levels above the list, so they are looked
        // up from its grandparent.
        View whole = (View) page(orders, 0).getParent().getParent();
        StubHost.await(() -> whole.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, whole.findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void aPaidBookOrderShowsItsAddressLogisticsAndItems() {
        OrderDetails details = openDetails(paidBook);
        assertEquals("已付款", text(details, R.id.orderState));
        assertEquals("收货姓名：李同学", text(details, R.id.Address_name));
        assertEquals("收货地址：广东省广州市天河区天河路1号", text(details, R.id.text_Address));
        assertEquals(View.VISIBLE, details.findViewById(R.id.lin_logistics).getVisibility());
        assertEquals("SF1234567890", text(details, R.id.tv_logistics));
        // The original price is the payable total, 136.00, for two copies.
        assertEquals("商品原价：¥136.00", text(details, R.id.y_price));
        assertTrue(Screens.texts(details).contains("商品数量：×2"));
        // The contract row stays hidden for a book order.
        assertEquals(View.GONE, details.findViewById(R.id.ll_contract).getVisibility());
    }

    @Test
    public void anUnpaidOrderCannotBePaidHereAndCanBeCancelled() {
        OrderDetails details = openDetails(unpaid);
        assertEquals("等待支付", text(details, R.id.orderState));
        // The 1.00 that the gold covers is shown as the deduction.
        assertEquals("金币抵扣：¥1.00", text(details, R.id.Deduction_price));

        Screens.click(details.findViewById(R.id.textPayment));
        // The default choice is WeChat, which stops at a toast because no WeChat client is
        // installed.
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_okbuy));
        Shopper.toast("请安装微信客户端");
        Screens.click(details.findViewById(R.id.textPayment));
        // Choosing Alipay gets further: the store records the channel, but the payment fails and
        // the status stays 0.
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_zfb));
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_okbuy));
        Shopper.toast("支付失败");
        assertEquals(0, unpaid.getIntValue("payment_status"));
        assertEquals("alipay", unpaid.getString("pay_channel"));

        // Cancelling from the details closes the screen at once, and the store reaches status 5
        // only later, hence the wait.
        Screens.click(details.findViewById(R.id.textCancelOrder));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_ok));
        assertTrue(details.isFinishing());
        StubHost.await(() -> unpaid.getIntValue("payment_status") == 5);
    }

    @Test
    public void aPaidLiveCourseOrderAsksToSignItsContractAndShowsItOnceSigned() {
        // A paid live-course order, which has a contract to sign.
        JSONObject live = order("{\"kind\":\"live\",\"create_time\":\"2026-12-05 10:00:00\",\"payment_status\":1,"
                + "\"items\":[{\"item_type\":\"live\",\"item_id\":\"901\",\"item_name\":\"药一考前直播冲刺班\",\"count\":1}],"
                + "\"total_payable_amount\":\"199.00\",\"actual_required_amount\":\"199.00\",\"gold\":0,\"address\":null}");
        OrderDetails details = openDetails(live);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_contract).getVisibility());
        assertEquals("签署合同", text(details, R.id.contractState));

        Screens.click(details.findViewById(R.id.ll_contract));
        Intent sign = shadowOf(details).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), sign.getComponent().getClassName());
        // The contract screen gets the order id as guId.
        assertEquals(live.getString("order_id"), sign.getStringExtra("guId"));

        // Marking the order signed in the store and reopening the details turns the row into a
        // view action.
        live.put("is_sign_contract", 1);
        OrderDetails signed = openDetails(live);
        assertEquals("查看合同", text(signed, R.id.contractState));
        Screens.click(signed.findViewById(R.id.ll_contract));
        // The viewer starts only after a wait, so the test polls for it before reading the intent;
        // its pdf link contains the order id, and viewing sets read_contract to 1.
        StubHost.await(() -> shadowOf(signed).peekNextStartedActivity() != null);
        Intent look = shadowOf(signed).getNextStartedActivity();
        assertEquals(LookContractActivity.class.getName(), look.getComponent().getClassName());
        assertTrue(look.getStringExtra("pdf").contains(live.getString("order_id")));
        assertEquals(1, live.getIntValue("read_contract"));
    }
}
