package com.selvobex.testing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A new user of subject 1011 (药学专业知识（一）) with a default address, logged in, whose cart,
 * coupons and orders only the calling test touches; and the row of a list as the user sees it.
 */
public final class Shopper {

    private Shopper() {
    }

    public static JSONObject fresh() {
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            Store.userList(u, "addresses").add(JSONObject.parseObject("{\"id\":\"" + StubHost.server().store().newId()
                    + "\",\"receiver_name\":\"李同学\",\"contact_telephone\":\"13811112222\",\"province_id\":\"440000\","
                    + "\"city_id\":\"440100\",\"district_id\":\"440106\",\"receipt_address\":\"天河路1号\",\"is_default\":1}"));
        }
        return u;
    }

    /** Puts count of the book in the user's cart; returns the cart entry id. */
    public static String cart(JSONObject u, String bookId, int count) {
        synchronized (StubHost.server().store()) {
            String id = StubHost.server().store().newId();
            Store.userList(u, "cart").add(JSONObject.parseObject("{\"id\":\"" + id + "\",\"item_id\":\"" + bookId
                    + "\",\"item_type\":\"book\",\"count\":" + count + ",\"checked\":0}"));
            return id;
        }
    }

    public static void coupon(JSONObject u, String privilegeId) {
        synchronized (StubHost.server().store()) {
            Store.userList(u, "coupons").add(JSONObject.parseObject(
                    "{\"privilege_id\":\"" + privilegeId + "\",\"used\":false}"));
        }
    }

    /** Runs the main looper until the toast shows the text (the app's toasts arrive after its callbacks). */
    public static void toast(String text) {
        StubHost.await(() -> text.equals(Screens.toast()));
    }

    /** The laid-out row at the adapter position, or null while the list does not show it. */
    public static View row(RecyclerView list, int position) {
        Screens.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null && position < rows(list)) {
            list.scrollToPosition(position);
            Screens.idle();
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder == null ? null : holder.itemView;
    }

    /** The content of the popup window shown last, laid out on a phone-sized screen. */
    public static View popup() {
        View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        return content;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
