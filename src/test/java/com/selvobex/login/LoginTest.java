/*
 * Walks the real launch path against the stub server. The package's launch intent starts the app,
 * the agreement dialog is accepted, and after idle time the app moves to OneclickLogin and then to
 * CodeLoginActivity. From there the tests log in by password, or by phone and SMS code, with
 * seeded accounts. They then check the next screen and what SPManager stored. The idle amounts
 * matter: the app moves on by timers, and Screens.follow only finds a screen once it has been
 * started.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.StubServer;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the log-in screens against the stand-in server (users in stubs/server/data). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        // The result is unused; the call is made before each test for what StubHost.server() sets
        // up.
        StubHost.server();
    }

    private static Activity startApp() {
        // The launcher intent of the app's own package starts whichever activity the manifest
        // marks as the entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvobex.jintiku");
        return Screens.launch(launch);
    }

    /** StartActivity -> agreement -> OneclickLogin, declined by the stand-in -> code login. */
    private static Activity codeLogin() {
        Activity start = startApp();
        Screens.click(Screens.latestDialog().findViewById(R.id.lin_yes));
        // 1500 ms lets the start screen move on to OneclickLogin; the later 500 ms lets
        // OneclickLogin hand over to the code-login screen.
        Screens.idleFor(1500);
        Activity oneTap = Screens.follow(start);
        Screens.idleFor(500);
        return Screens.follow(oneTap);
    }

    private static Activity passwordLogin(String phone, String password) {
        Activity code = codeLogin();
        Screens.click(code.findViewById(R.id.text_password));
        Activity login = Screens.follow(code);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // cb_code is ticked before password_login is tapped, in the order a user follows.
        Screens.click(login.findViewById(R.id.cb_code));
        Screens.click(login.findViewById(R.id.password_login));
        return login;
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingLeadsToLogin() {
        Activity start = startApp();
        Dialog agreement = Screens.latestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(Screens.joined(agreement.getWindow().getDecorView()).contains("《用户协议》"));

        Screens.click(agreement.findViewById(R.id.lin_yes));
        Screens.idleFor(1500);
        Activity oneTap = Screens.follow(start);
        assertTrue(oneTap instanceof OneclickLogin);
        Screens.idleFor(500);
        // Screens.nextScreen gives the class name of the started activity, or null when none was
        // started.
        assertEquals(CodeLoginActivity.class.getName(), Screens.nextScreen(oneTap));

        Activity again = startApp();
        // The same dialog object is still the latest one, so the second start showed no new
        // agreement.
        assertSame(agreement, Screens.latestDialog());
        Screens.idleFor(1500);
        assertEquals(OneclickLogin.class.getName(), Screens.nextScreen(again));
    }

    @Test
    public void logInByPassword() {
        // The seeded user 13800000001 with password test1234 is expected to come back as uid
        // 10001, ticket tk-10001-a7f3 and subject 1011.
        Activity login = passwordLogin("13800000001", "test1234");
        StubHost.await(() -> Screens.nextScreen(login) != null);

        assertEquals(MainActivity.class.getName(), Screens.nextScreen(login));
        assertEquals("10001", SPManager.getUserId(login));
        assertEquals("tk-10001-a7f3", SPManager.getTicket(login));
        assertEquals("1011", SPManager.getMajorId(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = passwordLogin("13800000001", "wrong-pass1");
        // The message is the server's own answer, so the test waits for it instead of reading the
        // toast at once.
        StubHost.await(() -> "账号或密码错误".equals(Screens.toast()));

        assertNull(Screens.nextScreen(login));
        assertNull(SPManager.getUserId(login));
    }

    @Test
    public void logInByPhoneAndSmsCode() {
        Activity code = codeLogin();
        ((EditText) code.findViewById(R.id.login_phone)).setText("13900000003");
        Screens.click(code.findViewById(R.id.cb_code));
        Screens.click(code.findViewById(R.id.ll_login_code));
        StubHost.await(() -> Screens.nextScreen(code) != null);
        Activity sms = Screens.follow(code);
        assertTrue(sms instanceof SMSverificationCodeA);

        // The code is read from the stub server rather than from anything the app shows.
        String smsCode = StubServer.lastSmsCode("13900000003");
        ((EditText) firstEditText(sms.findViewById(R.id.code_view))).setText(smsCode);
        StubHost.await(() -> Screens.nextScreen(sms) != null);

        assertEquals(MainActivity.class.getName(), Screens.nextScreen(sms));
        assertEquals("10003", SPManager.getUserId(sms));
        assertEquals("3011", SPManager.getMajorId(sms));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * subtree has none.
     */
    private static View firstEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
