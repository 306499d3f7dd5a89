/*
 * Robolectric tests of the bound-devices screen, which lists an account's devices, shows how many
 * unbinds are left, and unbinds a device after an SMS code. One test seeds two devices for a fresh
 * user and runs the full unbind flow, first with a wrong code and then with the right one. The
 * other logs in a preset account that has no unbinds left and expects a toast instead of the
 * dialog.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.stubserver.StubServer;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bound devices of an account: list, and unbinding one with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {

    @Before
    public void freshTapGuard() {
        // Resets the tap guard that Screens keeps between tests.
        Screens.forgetLastTap();
    }

    /**
     * Returns only after the device list has rows and the public key is stored, since the SMS
     * request needs that key.
     */
    private static DeviceBindingActivity open() {
        DeviceBindingActivity page = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), DeviceBindingActivity.class));
        RecyclerView rows = page.findViewById(R.id.rv_binding);
        // The SMS request needs the key that the screen fetches (and keeps in the account settings).
        StubHost.await(() -> rows.getAdapter().getItemCount() > 0
                && page.getSharedPreferences("AccountSettings", Context.MODE_PRIVATE).contains("publicKey"));
        return page;
    }

    private static String count(DeviceBindingActivity page) {
        return ((TextView) page.findViewById(R.id.tv_binding_number)).getText().toString();
    }

    /**
     * Adds a device record to the user's list; type "1" gets the Android platform and any other
     * type gets Windows, and the name also serves as uuid.
     */
    private static void device(JSONObject u, String type, String name) {
        Store.userList(u, "devices").add(new JSONObject().fluentPut("type", type).fluentPut("devices_name", name)
                .fluentPut("platform_name", "1".equals(type) ? "Android" : "Windows").fluentPut("uuid", name)
                .fluentPut("lasttime_at", "2026-12-01 10:00"));
    }

    @Test
    public void unbindingADeviceWithTheSmsCodeRemovesItAndUsesOneUnbind() {
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            device(u, "1", "Test/Phone");
            device(u, "2", "DESKTOP-TEST");
        }
        DeviceBindingActivity page = open();
        // A fresh account starts with three unbinds.
        assertEquals("当前剩余解绑次数：3", count(page));
        assertTrue(Screens.texts(page).contains("DESKTOP-TEST"));

        RecyclerView rows = page.findViewById(R.id.rv_binding);
        // The second row is the desktop device, the second one seeded.
        Screens.click(rows.getChildAt(1).findViewById(R.id.tv_bindingBtn));
        Dialog dialog = Screens.latestDialog();
        String phone = u.getString("phone");
        // The dialog masks the phone, keeping the first three and the last four of its eleven
        // digits, so abcdefghijk shows as abc****hijk.
        assertEquals("当前手机号：" + phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) dialog.findViewById(R.id.tv_hone)).getText().toString());

        Screens.click(dialog.findViewById(R.id.get_code));
        // The stub server records the code it sent, so the test waits for it and reads it back.
        StubHost.await(() -> StubServer.lastSmsCode(phone) != null);
        ((EditText) dialog.findViewById(R.id.num_code)).setText("000000".equals(StubServer.lastSmsCode(phone)) ? "111111" : "000000");
        Screens.click(dialog.findViewById(R.id.tv_dialog_right));          // a wrong code first
        StubHost.await(() -> "验证码错误".equals(Screens.toast()));
        // A wrong code keeps the dialog open.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.num_code)).setText(StubServer.lastSmsCode(phone));
        Screens.click(dialog.findViewById(R.id.tv_dialog_right));
        // A correct code removes the row and lowers the counter by one, both after the server
        // replies.
        StubHost.await(() -> "当前剩余解绑次数：2".equals(count(page)) && rows.getAdapter().getItemCount() == 1);
        assertTrue(Screens.texts(page).contains("Test/Phone"));
        synchronized (StubHost.server().store()) {
            assertEquals(1, Store.userList(u, "devices").size());
            // The server also lowers the stored unbind count from three to two.
            assertEquals(2, u.getIntValue("unbind_times"));
        }
    }

    @Test
    public void anAccountWithoutUnbindsLeftIsToldToCallService() {
        JSONObject u;
        synchronized (StubHost.server().store()) {
            // Uses a preset account from the store, looked up by phone while holding the lock.
            u = StubHost.server().store().userByPhone("13900000003");
        }
        FreshUser.logIn("10003", u.getString("ticket"), "13900000003", "3011", "初级会计实务");
        DeviceBindingActivity page = open();
        assertEquals("当前剩余解绑次数：0", count(page));

        Screens.click(((RecyclerView) page.findViewById(R.id.rv_binding)).getChildAt(0).findViewById(R.id.tv_bindingBtn));
        assertEquals("您的解绑次数已用完，请联系客服操作解绑。客服电话：400-000-0000", Screens.toast());
        // With no unbinds left, the toast replaces the code dialog, so no dialog is ever shown.
        assertNull(Screens.latestDialog());
    }
}
