/*
 * Robolectric tests for the shipping address screens, run against StubHost's server, whose
 * in-memory store the tests seed and read directly. Each test gets a fresh user, may seed
 * addresses with holds, opens the list through open, then taps views and waits for toasts or for
 * activities to finish. Region pickers go through pick, which launches the picker the form started
 * for a result, clicks the matching region and passes the picker's result back to the form. Every
 * read or write of the store takes the store's monitor, as holds does.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Shipping addresses: list, add with the region pickers, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * The fresh user's record, replaced before each test; holds and the store assertions use it to
     * reach this user's address list.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        // Resets what Screens remembers of the last tap before this test taps anything.
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /**
     * Seeds one address per name with ids from 9100 and phones "1380000000" plus the index, all
     * with the same province, city and district ids; only the first is default. Example:
     * holds("张一", "张二") adds 9100 as the default and 9101 as not default. Phones keep eleven
     * digits only for up to ten names.
     */
    private void holds(String... names) {
        // Changes the user's list while holding the store's monitor, the same lock every store
        // access in these tests takes.
        synchronized (StubHost.server().store()) {
            JSONArray list = Store.userList(user, "addresses");
            for (int i = 0; i < names.length; i++) {
                list.add(JSONObject.parseObject("{\"id\":\"" + (9100 + i) + "\",\"receiver_name\":\"" + names[i]
                        + "\",\"contact_telephone\":\"1380000000" + i + "\",\"province_id\":\"110000\",\"city_id\":\"110100\","
                        + "\"district_id\":\"110105\",\"receipt_address\":\"建国路" + i + "号院\",\"is_default\":" + (i == 0 ? 1 : 0) + "}"));
            }
        }
    }

    /** MyActivity's row opens the list with a plain intent; it loads on resume. */
    private static MyAddress open() {
        MyAddress my = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyAddress.class));
        // The wait ends in either case: an empty list shows lin_NullAddress, and a non-empty one
        // sets an adapter.
        StubHost.await(() -> my.findViewById(R.id.lin_NullAddress).getVisibility() == View.VISIBLE
                || ((ListView) my.findViewById(R.id.address_list)).getAdapter() != null);
        return my;
    }

    private static View row(MyAddress my, int position) {
        ListView list = my.findViewById(R.id.address_list);
        // Builds a fresh row from the adapter rather than using an on-screen child, so clicks
        // reach whatever listeners the adapter attaches to its views.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the region picker the row starts, picks the named region and hands the result back. */
    private static void pick(Activity form, int row, String name) {
        Screens.click(form.findViewById(row));
        // The row starts the picker for a result, so its intent is taken from the results queue,
        // not the plain one.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        ProvinceActivity picker = Screens.launch(started.intent);
        ListView list = picker.findViewById(R.id.area_listView);
        // The picker fills its list only after the server answers, so items are read only after
        // the count is above zero.
        StubHost.await(() -> list.getAdapter().getCount() > 0);
        // The loop does not stop at a match, and every item whose name equals the argument gets
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (name.equals(text(item, R.id.area_name))) {
                list.performItemClick(item, i, i);
            }
        }
        // The picker finishes only after a click, so this fails when no item carried the name.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the form as if Android had returned them;
        // the form then shows the region and can pick the next level.
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Any field may be set to an empty string; the validation test uses this for a missing name.
     */
    private static void type(Activity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.edit_name)).setText(name);
        ((EditText) form.findViewById(R.id.edit_num)).setText(phone);
        ((EditText) form.findViewById(R.id.edit_address)).setText(detail);
    }

    @Test
    public void addingTheFirstAddressWithItsRegions() {
        MyAddress my = open();
        // A new user has no addresses, so the list shows its empty view.
        assertEquals(View.VISIBLE, my.findViewById(R.id.lin_NullAddress).getVisibility());

        Screens.click(my.findViewById(R.id.lin_address));
        Intent add = shadowOf(my).getNextStartedActivity();
        // The extra defaults to true here, so this fails both when the form is opened for editing
        // and when the extra is missing.
        assertFalse(add.getBooleanExtra("edit", true));
        AddAddressActivity form = Screens.launch(add);
        type(form, "王同学", "13912345678", "文三路100号");
        // Province, city and district are picked in that order; the validation test shows that
        // city is refused until a province is chosen.
        pick(form, R.id.province, "浙江省");
        pick(form, R.id.city, "杭州市");
        pick(form, R.id.district, "西湖区");
        assertEquals("西湖区", ((TextView) form.findViewById(R.id.district_text)).getText().toString());
        Screens.click(form.findViewById(R.id.save_address));
        // The form finishes only once the server has accepted the address.
        StubHost.await(form::isFinishing);
        assertEquals("添加成功", Screens.toast());

        synchronized (StubHost.server().store()) {
            JSONObject saved = Store.userList(user, "addresses").getJSONObject(0);
            assertEquals("王同学", saved.getString("receiver_name"));
            // The picked district is saved by its id, and the first address of a user becomes the
            // default without any box being ticked.
            assertEquals("330106", saved.getString("district_id"));
            assertEquals(1, saved.getIntValue("is_default"));
        }
        // Reopening the list loads it again from the server, so the new address shows up as row 0.
        MyAddress again = open();
        assertEquals("文三路100号", text(row(again, 0), R.id.address_tv));
    }

    @Test
    public void editingSettingTheDefaultAndDeleting() {
        holds("张一", "张二");
        MyAddress my = open();
        assertEquals("张一", text(row(my, 0), R.id.address_name));

        // Opens the form for the second seeded address, which is not the default.
        Screens.click(row(my, 1).findViewById(R.id.address_edit));
        Intent edit = shadowOf(my).getNextStartedActivity();
        // The extra defaults to false here, so a missing extra fails the check.
        assertTrue(edit.getBooleanExtra("edit", false));
        AddAddressActivity form = Screens.launch(edit);
        // The form loads the address after launch, so the test waits for the name to appear before
        // editing it.
        StubHost.await(() -> "张二".equals(((EditText) form.findViewById(R.id.edit_name)).getText().toString()));
        // The district id seeded by holds comes back as its region name.
        assertEquals("朝阳区", ((TextView) form.findViewById(R.id.district_text)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_name)).setText("张三");
        Screens.click(form.findViewById(R.id.save_address));
        StubHost.await(form::isFinishing);
        assertEquals("修改成功", Screens.toast());

        // Makes the edited address the default, then deletes row 0, the former default, through
        // the confirmation dialog's tv_ok.
        Screens.click(row(my, 1).findViewById(R.id.address_defaul));
        StubHost.await(() -> "设置成功".equals(Screens.toast()));
        Screens.click(row(my, 0).findViewById(R.id.address_delete));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        StubHost.await(() -> "删除成功".equals(Screens.toast()));

        assertEquals(1, ((ListView) my.findViewById(R.id.address_list)).getAdapter().getCount());
        synchronized (StubHost.server().store()) {
            JSONArray left = Store.userList(user, "addresses");
            assertEquals(1, left.size());
            assertEquals("张三", left.getJSONObject(0).getString("receiver_name"));
            // The only address left is the renamed one, and it stays default from the earlier
            // set-default step.
            assertEquals(1, left.getJSONObject(0).getIntValue("is_default"));
        }
    }

    @Test
    public void theFormIsCheckedBeforeSending() {
        AddAddressActivity form = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("edit", false));
        // The request count before any taps; the final check looks only at requests made after it.
        int before = StubHost.server().requests().size();

        Screens.click(form.findViewById(R.id.city));
        assertEquals("请先选择省", Screens.toast());
        // The order of the refusals shows how the form checks: the name before the detail length,
        // and the detail length before the region; the phone is checked once all regions are set.
        type(form, "", "13912345678", "文三路100号");
        Screens.click(form.findViewById(R.id.save_address));
        assertEquals("请输入姓名", Screens.toast());
        // "文三路" has three characters, under the five the form requires.
        type(form, "王同学", "13912345678", "文三路");
        Screens.click(form.findViewById(R.id.save_address));
        assertEquals("详细地址输入不得少于五个字", Screens.toast());
        type(form, "王同学", "13912345678", "文三路100号");
        Screens.click(form.findViewById(R.id.save_address));
        assertEquals("选择省", Screens.toast());
        pick(form, R.id.province, "浙江省");
        pick(form, R.id.city, "杭州市");
        pick(form, R.id.district, "西湖区");
        // A ten-digit phone is refused even with all regions picked.
        type(form, "王同学", "1391234567", "文三路100号");
        Screens.click(form.findViewById(R.id.save_address));
        assertEquals("请输入正确的电话", Screens.toast());

        // Checks the request log after the starting count, so no add request was sent for any
        // refused form.
        assertFalse(StubHost.server().requests().subList(before, StubHost.server().requests().size())
                .contains("POST info/addAddressForApp"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void theDefaultAddressCannotBeMadeDefaultAgain() {
        holds("张一", "张二");
        MyAddress my = open();

        // Row 0 is the seeded default, so asking to make it default again is refused with a toast.
        Screens.click(row(my, 0).findViewById(R.id.address_defaul));

        StubHost.await(() -> "请勿重复设置".equals(Screens.toast()));
    }

    @Test
    public void aSixthAddressIsRefused() {
        // Five addresses reach the limit; tapping new_address shows the toast at once and opens no
        // form.
        holds("一", "二", "三", "四", "五");
        MyAddress my = open();

        Screens.click(my.findViewById(R.id.new_address));

        assertEquals("地址最多可以创建五个", Screens.toast());
        assertNull(shadowOf(my).getNextStartedActivity());
    }

    @Test
    public void anExpiredLogInShowsNoAddressesAndAsksToLogInAgain() {
        // Logs the same user in with the token "tk-expired"; loading the list then brings up the
        // dialog that has tv_login_again_ok.
        FreshUser.logIn(user.getString("uid"), "tk-expired", user.getString("phone"), "1011", "药学专业知识（一）");
        MyAddress my = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyAddress.class));
        StubHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_login_again_ok) != null);

        // With no addresses loaded, the empty view shows and address_data stays hidden.
        assertEquals(View.VISIBLE, my.findViewById(R.id.lin_NullAddress).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.address_data).getVisibility());
    }
}
