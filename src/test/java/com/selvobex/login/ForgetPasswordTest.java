/*
 * Tests the forgotten-password flow. Before each test a user with subject 1011 is registered, and
 * its password is set to old12345 directly in the store. Each test launches PasswordLogin with
 * that phone and follows the forget_password link to ForgetPasswordActivity. A right SMS code with
 * a new password changes the password on the server, logs the user in and opens MainActivity. A
 * malformed phone or a wrong code leaves the password and the stored login as they were.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.R;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resetting a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * The server's own JSON object for the user, so edits to it change the store and Users.field
     * reads it back.
     */
    private JSONObject user;

    @Before
    public void userWithAPassword() {
        Users.appStarted();
        user = Users.register("1011");
        synchronized (StubHost.server().store()) {
            // The object lives inside the store, so it is changed under the store's lock.
            user.put("password", "old12345");
        }
    }

    /** PasswordLogin as the code-login screen opens it, then its "forgot password" link. */
    private ForgetPasswordActivity forgetPassword() {
        // These extras are the ones the code-login screen passes when it opens PasswordLogin.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordLogin.class)
                .putExtra("phone", user.getString("phone")).putExtra("stateCode", 2).putExtra("code", 1022);
        Activity login = Screens.launch(intent);
        Screens.click(login.findViewById(R.id.forget_password));
        return Screens.follow(login);
    }

    @Test
    public void aNewPasswordIsSetWithTheSmsCodeAndTheUserLoggedIn() {
        ForgetPasswordActivity forget = forgetPassword();
        String code = Sms.send(forget, user.getString("phone"), R.id.get_code);
        Sms.type(forget, R.id.login_code, code);
        Sms.type(forget, R.id.login_password, "new12345");
        Screens.click(forget.findViewById(R.id.nextstep_login));
        // Waits until the reset request has been answered and a next screen was started.
        StubHost.await(() -> Screens.nextScreen(forget) != null);

        // Fails unless the started screen is MainActivity, and takes it off the list of started
        // screens.
        Find.started(forget, MainActivity.class);
        assertEquals("new12345", Users.field(user, "password"));
        assertEquals(user.getString("uid"), SPManager.getUserId(forget));
        // The subject stored at registration comes back with the login, so the app keeps 1011 as
        // its major id.
        assertEquals("1011", SPManager.getMajorId(forget));
    }

    @Test
    public void aWrongCodeOrPhoneIsRefusedAndThePasswordKept() {
        ForgetPasswordActivity forget = forgetPassword();
        // 1380000 has only seven digits; the toast is read without waiting, so the format check
        // happens before any request.
        Sms.type(forget, R.id.login_phone, "1380000");
        Screens.click(forget.findViewById(R.id.get_code));
        assertEquals("手机号格式不正确", Screens.toast());

        String code = Sms.send(forget, user.getString("phone"), R.id.get_code);
        // Picks a code sure to differ from the one sent: 000000, unless that was the real code, in
        // which case 111111.
        Sms.type(forget, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        Sms.type(forget, R.id.login_password, "new12345");
        Screens.click(forget.findViewById(R.id.nextstep_login));
        StubHost.await(() -> "验证码错误".equals(Screens.toast()));

        assertNull(Screens.nextScreen(forget));
        assertEquals("old12345", Users.field(user, "password"));
        // No user id stored means the failed reset did not log the user in.
        assertNull(SPManager.getUserId(forget));
    }
}
