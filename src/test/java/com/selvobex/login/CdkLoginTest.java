/*
 * Drives the activation-code login under Robolectric against the stub server. Each test opens
 * CodeLoginActivity as the one-tap screen does, taps its activation-code entry and follows it to
 * CDKLoginActivity. A valid code with a right SMS code registers an unknown phone, records the
 * product as bought, marks the code as used by the new uid, and shows a dialog that leads to
 * FirstClassMajorActivity. A missing or already-used code only brings a toast, and no user is
 * created. Every read or write of the server's store holds the store's lock.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with an activation code and a phone. */
@RunWith(RobolectricTestRunner.class)
public class CdkLoginTest {

    @Before
    public void started() {
        // Runs before each test, so every test starts from the state Users.appStarted prepares.
        Users.appStarted();
    }

    /** The code-login screen (as the one-tap screen opens it), then its activation-code entry. */
    private static CDKLoginActivity cdkLogin() {
        Activity code = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)
                .putExtra("code", 1022));
        // The click must come before Screens.follow, which returns the activity this click
        // started.
        Screens.click(code.findViewById(R.id.ll_login_cdk));
        return Screens.follow(code);
    }

    /** A product code for 初级实务高频题库 that no other test uses. */
    private static String newProductCode(String phone) {
        // Takes the phone's characters from index 7 on, so each fresh phone gives its own code;
        // for an 11-digit phone 13912345678 the code is JTK-A01-5678.
        String code = "JTK-A01-" + phone.substring(7);
        // The store is only touched under its own lock, so the seeded entry is added the same way.
        synchronized (StubHost.server().store()) {
            // An empty used_by leaves the code unredeemed, and product_id 3201 is the product the
            // success dialog is then expected to name.
            StubHost.server().store().list("cdk").add(JSON.parseObject(
                    "{\"code\":\"" + code + "\",\"cdk_type\":1,\"product_id\":\"3201\",\"used_by\":\"\"}"));
        }
        return code;
    }

    @Test
    public void aNewPhoneIsRegisteredTheProductOpenedAndTheSubjectAsked() {
        String phone = Users.freshPhone();
        String cdk = newProductCode(phone);
        CDKLoginActivity login = cdkLogin();
        // Sms.send waits for the screen's key, types the phone, taps get_code and returns the code
        // the server issued for that phone.
        String sms = Sms.send(login, phone, R.id.get_code);
        Sms.type(login, R.id.login_code, sms);
        Sms.type(login, R.id.login_Invitationcode, cdk);
        Screens.click(login.findViewById(R.id.code_login));
        // Waits for a showing dialog that has the ll_cdk view, so an unrelated earlier dialog does
        // not satisfy the check.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
                && Screens.latestDialog().findViewById(R.id.ll_cdk) != null);

        Dialog done = Screens.latestDialog();
        assertEquals("商品激活成功", ((android.widget.TextView) done.findViewById(R.id.tv_cdk_title)).getText().toString());
        assertEquals("初级实务高频题库", ((android.widget.TextView) done.findViewById(R.id.tv_cdk)).getText().toString());
        JSONObject user;
        // The uid is read under the lock and compared twice: with the code's used_by, and
        // afterwards with the id the app stored.
        synchronized (StubHost.server().store()) {
            user = StubHost.server().store().userByPhone(phone);
            assertTrue(Store.userList(user, "purchases").contains("3201"));
            assertEquals(user.getString("uid"), StubHost.server().store().find("cdk", "code", cdk).getString("used_by"));
        }
        assertEquals(user.getString("uid"), SPManager.getUserId(login));

        Screens.click(done.findViewById(R.id.ll_cdk));
        // getIntExtra falls back to 0, so a missing type extra fails the check as surely as a
        // wrong one.
        assertEquals(1, Find.started(login, FirstClassMajorActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void aUsedOrMissingCodeIsRefused() {
        String phone = Users.freshPhone();
        CDKLoginActivity login = cdkLogin();
        String sms = Sms.send(login, phone, R.id.get_code);
        Sms.type(login, R.id.login_code, sms);
        Screens.click(login.findViewById(R.id.code_login));
        // Tapping login with no activation code is checked at once, without an await, so this
        // refusal happens on the screen itself.
        assertEquals("请输入激活码", Screens.toast());

        // JTK-P-1003 is expected to be already used in the server's seed data.
        Sms.type(login, R.id.login_Invitationcode, "JTK-P-1003");
        Screens.click(login.findViewById(R.id.code_login));
        StubHost.await(() -> "激活码已被使用".equals(Screens.toast()));
        // No screen was opened and no user exists for the fresh phone, so a refused code registers
        // nothing.
        assertNull(Screens.nextScreen(login));
        synchronized (StubHost.server().store()) {
            assertNull(StubHost.server().store().userByPhone(phone));
        }
    }
}
