/*
 * Robolectric tests of the coupon screen, whose view pager has four tabs: coupons to claim,
 * unused, used and expired. Each test starts with a new shopper, opens the screen, switches tabs
 * through the pager and reads the rows' titles. The store's copy of the shopper's coupons is
 * checked to confirm what the server recorded.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The coupon page of the My page: claiming coupons and the held, used and expired ones. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * The shopper created for each test, whose coupon list held() reads.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        user = Shopper.fresh();
    }

    private static CouponActivity open() {
        return Screens.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
    }

    /**
     * Switches the pager to the tab at index, idles a second so the page's fragment has a view,
     * then returns that fragment's list; index 0 is claim, 1 unused, 2 used, 3 expired.
     */
    private static RecyclerView tab(CouponActivity page, int index) {
        ViewPager pager = page.findViewById(R.id.coupon_vip);
        pager.setCurrentItem(index);
        Screens.idleFor(1000);
        View view = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return view.findViewById(R.id.rlv_id);
    }

    /**
     * Collects each row's coupon title in row order; an empty list gives an empty result.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Shopper.rows(list); i++) {
            out.add(((TextView) Shopper.row(list, i).findViewById(R.id.coupon_text)).getText().toString());
        }
        return out;
    }

    /**
     * Returns a copy taken under the store lock, so the caller can read it while the server keeps
     * changing the real list.
     */
    private JSONArray held() {
        synchronized (StubHost.server().store()) {
            return (JSONArray) Store.userList(user, "coupons").clone();
        }
    }

    @Test
    public void theCouponsOfTheSubjectCanBeClaimedAndThenShowAsUnused() {
        CouponActivity page = open();
        RecyclerView claim = tab(page, 0);
        StubHost.await(() -> Shopper.rows(claim) > 0);
        List<String> offered = titles(claim);
        // The claim tab lists only coupons of the user's subject that have not expired.
        assertTrue(offered.contains("满100减20"));
        assertTrue(offered.contains("药一专享满80减10"));
        assertFalse("another subject's coupon", offered.contains("初级实务满50减5"));
        assertFalse("an expired coupon", offered.contains("春季5元抵金券"));
        // Offered coupons carry the claim label.
        assertEquals("立即领取", ((TextView) Shopper.row(claim, 0).findViewById(R.id.cou_isuse)).getText().toString());

        int row = offered.indexOf("满100减20");
        // Claiming taps the whole row and expects a success toast, after which that row leaves the
        // claim list.
        Screens.click(Shopper.row(claim, row));
        Shopper.toast("领取成功");
        assertEquals(offered.size() - 1, Shopper.rows(claim));
        assertFalse(titles(claim).contains("满100减20"));
        // The claimed coupon is now the first one the shopper holds.
        assertEquals("1202", held().getJSONObject(0).getString("privilege_id"));

        RecyclerView unused = tab(page, 1);
        // The unused tab loads on its own, so the test waits until the claimed coupon appears
        // there.
        StubHost.await(() -> titles(unused).contains("满100减20"));
    }

    @Test
    public void usedAndExpiredCouponsHaveTheirOwnTabs() {
        synchronized (StubHost.server().store()) {
            // Seeds one used and one unused coupon straight into the shopper's list before the
            // screen opens.
            Store.userList(user, "coupons").add(JSONObject.parseObject("{\"privilege_id\":\"1204\",\"used\":true}"));
            Store.userList(user, "coupons").add(JSONObject.parseObject("{\"privilege_id\":\"1205\",\"used\":false}"));
        }
        CouponActivity page = open();
        RecyclerView used = tab(page, 2);
        // Only the coupon marked used appears on the used tab.
        StubHost.await(() -> Shopper.rows(used) == 1);
        assertEquals("图书满60减8", titles(used).get(0));
        assertEquals("已使用", ((TextView) Shopper.row(used, 0).findViewById(R.id.cou_isuse)).getText().toString());

        RecyclerView expired = tab(page, 3);
        StubHost.await(() -> Shopper.rows(expired) == 1);
        assertEquals("春季5元抵金券", titles(expired).get(0));
        // Expired rows show the stamp view.
        assertEquals(View.VISIBLE, Shopper.row(expired, 0).findViewById(R.id.cou_yinzhang).getVisibility());
    }

    @Test
    public void aCouponClaimedMeanwhileIsRefusedWithTheServersReason() {
        CouponActivity page = open();
        RecyclerView claim = tab(page, 0);
        StubHost.await(() -> titles(claim).contains("满100减20"));
        int row = titles(claim).indexOf("满100减20");
        // The server gives the coupon to the shopper after the list has loaded, so the screen
        // still offers a coupon already held.
        Shopper.coupon(user, "1202");

        Screens.click(Shopper.row(claim, row));
        Shopper.toast("您已领取过该优惠券");
        // The refused coupon stays in the claim list, and the shopper holds it only once.
        assertTrue(titles(claim).contains("满100减20"));
        assertEquals(1, held().size());
    }
}
