/*
 * Tests BindingAccount, which ties a third-party account to a phone number after an SMS check, and
 * the third-party button on CodeLoginActivity. binding launches the screen with the extras the
 * code login screen passes (type, openid, flag). bind requests a code, types it and submits.
 * boundTo checks under the store lock whether the phone's user holds a bindings entry equal to
 * that type and openid. A new phone leads to FirstClassMajorActivity, a user with a subject goes
 * to MainActivity, and an openid already bound elsewhere is refused.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.home.MainActivity;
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

/**
 * Logging in with a third-party account: the sign-in stand-ins sign nobody in, so the
 * code-login screen stops at their answer; the binding screen is opened as the code-login screen
 * opens it after such a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingAccountTest {

    @Before
    public void started() {
        Users.appStarted();
    }

    /** The extras CodeLoginActivity passes for an account it did not find bound. */
    private static BindingAccount binding(String type, String openid, String flag) {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), BindingAccount.class)
                .putExtra("name", "微信用户").putExtra("img", "").putExtra("type", type)
                .putExtra("openid", openid).putExtra("flag", flag));
    }

    private static void bind(BindingAccount screen, String phone) {
        // Sms.send presses get_code for the phone and returns the code, which is then typed into
        // login_code.
        String code = Sms.send(screen, phone, R.id.get_code);
        Sms.type(screen, R.id.login_code, code);
        Screens.click(screen.findViewById(R.id.code_login));
    }

    private static boolean boundTo(String phone, String type, String openid) {
        synchronized (StubHost.server().store()) {
            JSONObject user = StubHost.server().store().userByPhone(phone);
            // Equality with the parsed object requires an entry with exactly this type and openid.
            return user != null && Store.userList(user, "bindings").contains(
                    JSONObject.parseObject("{\"type\":\"" + type + "\",\"openid\":\"" + openid + "\"}"));
        }
    }

    @Test
    public void aWeChatAccountBoundToANewPhoneRegistersItAndAsksTheSubject() {
        String phone = Users.freshPhone();
        // The openid embeds the fresh phone, so no user has it bound yet.
        BindingAccount screen = binding("Wechat", "wx-a01-" + phone, "2");
        bind(screen, phone);
        StubHost.await(() -> Screens.nextScreen(screen) != null);

        // The subject screen is started with type 1, and the new phone is kept in SPManager.
        assertEquals(1, Find.started(screen, FirstClassMajorActivity.class).getIntExtra("type", 0));
        assertTrue(boundTo(phone, "Wechat", "wx-a01-" + phone));
        assertEquals(phone, SPManager.getNewPhone(screen));
    }

    @Test
    public void aHuaweiAccountBoundToAUserWithASubjectGoesHome() {
        JSONObject user = Users.register("3011");
        String openid = "hw-a01-" + user.getString("uid");
        // The existing user was registered with major 3011, so the binding logs straight in.
        BindingAccount screen = binding("5", openid, "1");
        bind(screen, user.getString("phone"));
        StubHost.await(() -> Screens.nextScreen(screen) != null);

        Find.started(screen, MainActivity.class);
        assertTrue(boundTo(user.getString("phone"), "5", openid));
        assertEquals(user.getString("uid"), SPManager.getUserId(screen));
        // Logging in stores the user's uid and major 3011.
        assertEquals("3011", SPManager.getMajorId(screen));
    }

    @Test
    public void anAccountBoundToAnotherPhoneIsRefused() {
        String phone = Users.freshPhone();
        // wx-openid-10001 is already bound to another phone on the server. The binding is refused
        // with a toast, no screen starts and no user id is stored.
        BindingAccount screen = binding("Wechat", "wx-openid-10001", "2");
        bind(screen, phone);
        StubHost.await(() -> "该第三方账号已绑定其他手机号".equals(Screens.toast()));

        assertNull(Screens.nextScreen(screen));
        assertNull(SPManager.getUserId(screen));
    }

    @Test
    public void theThirdPartySignInsOfTheStandInsSignNobodyIn() {
        Activity code = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)
                .putExtra("code", 1022));
        // Before cb_code is ticked, the button only toasts the agreement reminder. Once it is
        // ticked, the sign-in ends in a toast starting with 失败: and nobody is logged in.
        Screens.click(code.findViewById(R.id.ll_login_wx));
        assertEquals("请先阅读同意用户隐私协议", Screens.toast());

        Screens.click(code.findViewById(R.id.cb_code));
        Screens.click(code.findViewById(R.id.ll_login_wx));
        Screens.idle();
        assertTrue(Screens.toast().startsWith("失败:"));
        assertNull(Screens.nextScreen(code));
        assertNull(SPManager.getUserId(code));
    }
}
