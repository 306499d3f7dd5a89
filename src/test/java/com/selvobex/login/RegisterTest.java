/*
 * Covers registration through CodeLoginActivity. The helper opens the screen, waits for its key,
 * types a phone, ticks cb_code and taps ll_login_code. An unknown phone goes on to
 * SMSverificationCodeA, where the server's code creates the user, logs it in with an empty subject
 * and opens FirstClassMajorActivity. After five codes were already issued for the phone, a dialog
 * holding a WebView appears instead and no new code is sent. A logged-in user sets a password on
 * SetUpPassword, and a password without digits is refused first.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.home.FirstClassMajorActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.stubserver.StubServer;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering a new phone by SMS code, with the captcha when asked, and setting a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void started() {
        Users.appStarted();
    }

    private static Activity codeLogin(String phone) {
        Activity code = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CodeLoginActivity.class)
                .putExtra("code", 1022));
        // The key must be present before the tap, or the request for a code cannot be made.
        Sms.awaitKey(code);
        Sms.type(code, R.id.login_phone, phone);
        Screens.click(code.findViewById(R.id.cb_code));
        Screens.click(code.findViewById(R.id.ll_login_code));
        // Returns right after the tap; each caller then waits for whatever the server's answer
        // brings.
        return code;
    }

    @Test
    public void anUnknownPhoneIsRegisteredAndAskedForItsSubject() {
        String phone = Users.freshPhone();
        Activity code = codeLogin(phone);
        StubHost.await(() -> Screens.nextScreen(code) != null);
        Activity sms = Screens.follow(code);
        ((android.widget.EditText) firstEditText(sms.findViewById(R.id.code_view))).setText(StubServer.lastSmsCode(phone));
        StubHost.await(() -> Screens.nextScreen(sms) != null);

        assertEquals(1, Find.started(sms, FirstClassMajorActivity.class).getIntExtra("type", 0));
        synchronized (StubHost.server().store()) {
            JSONObject user = StubHost.server().store().userByPhone(phone);
            assertNotNull(user);
            assertEquals(user.getString("uid"), SPManager.getUserId(sms));
        }
        // A newly registered user has no subject yet, so the stored major id stays empty, which is
        // why the subject screen opens.
        assertEquals("", SPManager.getMajorId(sms));
    }

    @Test
    public void afterManyCodesTheServerAsksForTheCaptchaAndNoCodeIsSent() {
        String phone = Users.freshPhone();
        Store store = StubHost.server().store();
        synchronized (store) {
            // Issues five codes directly in the store, under its lock, to reach the point where
            // the server asks for the captcha.
            for (int i = 0; i < 5; i++) {
                store.issueSmsCode(phone);
            }
        }
        // Remembers the last code issued so far, to show afterwards that no sixth code replaced
        // it.
        String fifth = StubServer.lastSmsCode(phone);
        Activity code = codeLogin(phone);
        // The captcha dialog is recognized by the WebView somewhere in its view tree.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
                && hasWebView(Screens.latestDialog().getWindow().getDecorView()));

        assertNull(Screens.nextScreen(code));
        // The last code is still the fifth one, so the tap sent no new SMS.
        assertEquals(fifth, StubServer.lastSmsCode(phone));
    }

    @Test
    public void aRegisteredUserSetsAPasswordAndBadOnesAreRefused() {
        JSONObject user = Users.register(null);
        Users.logIn(user);
        Activity setUp = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SetUpPassword.class)
                .putExtra("uid", user.getString("uid")).putExtra("mobile", user.getString("phone")));

        // abcdefg has letters only, so the server is expected to refuse it with the 6-20
        // letters-and-digits message.
        Sms.type(setUp, R.id.login_password, "abcdefg");
        Screens.click(setUp.findViewById(R.id.setup_login));
        StubHost.await(() -> "密码需为6-20位字母和数字组合".equals(Screens.toast()));
        // The stored password is still empty, so nothing was saved by the refused attempt.
        assertEquals("", Users.field(user, "password"));

        Sms.type(setUp, R.id.login_password, "abc12345");
        Screens.click(setUp.findViewById(R.id.setup_login));
        // The screen finishes only after a successful set, so waiting on isFinishing orders the
        // toast check after the reply.
        StubHost.await(setUp::isFinishing);
        assertEquals("密码设置成功", Screens.toast());
        assertEquals("abc12345", Users.field(user, "password"));
    }

    private static boolean hasWebView(View view) {
        if (view instanceof WebView) {
            return true;
        }
        // The loop condition also holds the ViewGroup check, so a leaf view runs no iteration and
        // yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasWebView(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static View firstEditText(View view) {
        if (view instanceof android.widget.EditText) {
            return view;
        }
        // Same depth-first walk as in the other login tests: it returns the first EditText, or
        // null when there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
