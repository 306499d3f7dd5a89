/*
 * Drives the settings screen SetActivity and what it opens: about and update check, cache
 * clearing, rating, feedback, log-out, password change and account cancellation. Each test starts
 * from a fresh user whose password is set to old12345 inside the store lock. Before a code can be
 * requested, the password and cancellation flows need the SMS key saved in Application.sp, so
 * passwordScreen and cancellationCodeScreen wait for it. The code the server sent is then read
 * back with StubServer.lastSmsCode. requestsSoFar gives a start index into the server's request
 * log, so a test can show that validation on the screen sent nothing.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.login.OneclickLogin;
import com.selvobex.stubserver.StubServer;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, about, password change and account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The fresh user's JSON record. Tests read its phone and password from it.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            // The password test later finds the new password in this same object, so this is the
            // record the server checks and updates. That is why the write happens under the store
            // lock.
            user.put("password", "old12345");
        }
    }

    /** MyActivity opens the settings with a plain intent. */
    private static SetActivity settings() {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
    }

    /**
     * The number of requests the server has logged so far. It is used as a start index into
     * requests().
     */
    private static int requestsSoFar() {
        return StubHost.server().requests().size();
    }

    /** The app keeps the SMS key it got from the server (SPManager "publicKey") once the reply is read. */
    private static void awaitSmsKey() {
        // Polls the app's shared preferences until publicKey is non-null.
        StubHost.await(() -> com.selvobex.application.Application.sp.getString("publicKey", null) != null);
    }

    @Test
    public void aboutShowsTheVersionAndTheUpdateCheckFindsTheNewest() {
        SetActivity set = settings();

        Screens.click(set.findViewById(R.id.about_us));
        Activity about = Screens.follow(set);
        // The about screen reports version 2.7.1. Its privacy link opens AgreementActivity with
        // code 2.
        assertEquals("版本号: 2.7.1", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        Screens.click(about.findViewById(R.id.privacy_text));
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(2, agreement.getIntExtra("code", 0));

        Screens.click(set.findViewById(R.id.lin_edition));
        // With no newer release on the server, the update check only toasts, and no screen is
        // started.
        StubHost.await(() -> "最新版本".equals(Screens.toast()));
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void clearingTheCacheRatingAndFeedback() throws Exception {
        // Writes a 2048-byte file into the cache dir so there is something to clear. The size text
        // is read first because the confirmation message embeds it.
        java.io.File cached = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "a19-cached.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        SetActivity set = settings();
        String size = ((TextView) set.findViewById(R.id.tv_num)).getText().toString();

        Screens.click(set.findViewById(R.id.cache));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要清除缓存" + size + "吗？", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        Screens.click(confirm.findViewById(R.id.tv_ok));
        assertEquals("清除完成", Screens.toast());
        // After clearing, the size reads 0.00M and the file is gone. A second tap then has nothing
        // to clear and only toasts.
        assertEquals("0.00M", ((TextView) set.findViewById(R.id.tv_num)).getText().toString());
        assertFalse(cached.exists());
        Screens.click(set.findViewById(R.id.cache));
        assertEquals("暂无缓存数据", Screens.toast());

        Screens.click(set.findViewById(R.id.good_evaluate));
        Intent market = shadowOf(set).getNextStartedActivity();
        // Rating opens the market page for the app's package id.
        assertEquals("market://details?id=com.selvobex.jintiku", market.getDataString());
        Screens.click(set.findViewById(R.id.lin_feedback));
        Activity feedback = Screens.follow(set);
        assertTrue(feedback instanceof Feedback);
        assertTrue(Screens.texts(feedback).contains("意见反馈"));
    }

    @Test
    public void loggingOutForgetsTheUserAndOpensTheLogIn() {
        SetActivity set = settings();

        Screens.click(set.findViewById(R.id.bt_back));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        // Confirming log-out empties the stored user id and ticket, starts OneclickLogin and
        // finishes SetActivity.
        Screens.click(confirm.findViewById(R.id.tv_ok));

        assertTrue(TextUtils.isEmpty(SPManager.getUserId(set)));
        assertTrue(TextUtils.isEmpty(SPManager.getTicket(set)));
        assertEquals(OneclickLogin.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    /** SetActivity -> ModifyPasswordActivity, once the secret key for the SMS request arrived. */
    private ModifyPasswordActivity passwordScreen() {
        SetActivity set = settings();
        Screens.click(set.findViewById(R.id.fix_pwd));
        ModifyPasswordActivity modify = Screens.follow(set);
        // Returning only after the key has arrived keeps get_code from being pressed before the
        // screen can build its SMS request.
        awaitSmsKey();
        return modify;
    }

    /**
     * Each call sets all three fields before submitting, so values from an earlier call never
     * remain.
     */
    private static void fill(Activity a, String code, String password, String again) {
        ((EditText) a.findViewById(R.id.num_code)).setText(code);
        ((EditText) a.findViewById(R.id.new_pwd)).setText(password);
        ((EditText) a.findViewById(R.id.com_pwd)).setText(again);
        Screens.click(a.findViewById(R.id.submit_pwd));
    }

    @Test
    public void changingThePasswordWithTheSmsCode() {
        ModifyPasswordActivity modify = passwordScreen();
        assertEquals("当前账号" + user.getString("phone"), ((TextView) modify.findViewById(R.id.at_phone)).getText().toString());

        Screens.click(modify.findViewById(R.id.get_code));
        // The code is taken from the server's record for this phone instead of being guessed,
        // after waiting until one exists.
        StubHost.await(() -> StubServer.lastSmsCode(user.getString("phone")) != null);
        fill(modify, StubServer.lastSmsCode(user.getString("phone")), "new12345", "new12345");
        // The screen finishes on success. By then the server has written new12345 into the same
        // user object.
        StubHost.await(modify::isFinishing);

        assertEquals("修改成功", Screens.toast());
        synchronized (StubHost.server().store()) {
            assertEquals("new12345", user.getString("password"));
        }
    }

    @Test
    public void passwordRulesAreCheckedBeforeSending() {
        ModifyPasswordActivity modify = passwordScreen();
        // from marks where this test's requests begin, so only requests sent after the screen is
        // ready are searched.
        int from = requestsSoFar();

        // Three submissions, each stopped by a different check on the screen: a confirmation that
        // differs (new12345 against new12346), a password 12345abc that the screen's rule rejects,
        // and an empty code.
        fill(modify, "123456", "new12345", "new12346");
        assertEquals("两次输入不一致", Screens.toast());
        fill(modify, "123456", "12345abc", "12345abc");
        assertEquals("请检查您的新密码是否包含数字和字母", Screens.toast());
        fill(modify, "", "new12345", "new12345");
        assertEquals("请输入验证码", Screens.toast());

        // Lets queued work run before the log is scanned, so a request posted late would still
        // appear in it.
        Screens.idle();
        // Log entries are method-and-path strings. The password save must not be among them.
        assertFalse(StubHost.server().requests().subList(from, requestsSoFar()).contains("POST login/savePasswordForApp"));
    }

    @Test
    public void aWrongSmsCodeLeavesThePasswordAsItWas() {
        ModifyPasswordActivity modify = passwordScreen();
        Screens.click(modify.findViewById(R.id.get_code));
        StubHost.await(() -> StubServer.lastSmsCode(user.getString("phone")) != null);
        // Picks a code certain to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        String wrong = StubServer.lastSmsCode(user.getString("phone")).equals("000000") ? "111111" : "000000";

        fill(modify, wrong, "new12345", "new12345");
        StubHost.await(() -> "修改失败".equals(Screens.toast()));

        // A rejected code leaves the screen open and the password old12345.
        assertFalse(modify.isFinishing());
        assertEquals("old12345", user.getString("password"));
    }

    /** SetActivity -> CancellationActivity -> CancellationPhoneActivity, with the SMS code sent. */
    private Activity cancellationCodeScreen() {
        SetActivity set = settings();
        // Goes from the cancellation notice screen through its next step to the phone screen,
        // waits for the SMS key, then requests a code and waits until the server holds it.
        Screens.click(set.findViewById(R.id.ll_cancellation));
        Activity notice = Screens.follow(set);
        assertTrue(notice instanceof CancellationActivity);
        Screens.click(notice.findViewById(R.id.ll_next_step));
        Activity phone = Screens.follow(notice);
        awaitSmsKey();
        Screens.click(phone.findViewById(R.id.get_code));
        StubHost.await(() -> StubServer.lastSmsCode(user.getString("phone")) != null);
        return phone;
    }

    @Test
    public void cancellingTheAccountDeletesItAfterTheSmsCheck() {
        Activity phone = cancellationCodeScreen();
        ((EditText) phone.findViewById(R.id.login_code)).setText(StubServer.lastSmsCode(user.getString("phone")));
        Screens.click(phone.findViewById(R.id.code_login));
        // Once the code is accepted, this screen starts the confirm screen and finishes.
        StubHost.await(() -> Screens.nextScreen(phone) != null);
        assertTrue(phone.isFinishing());

        Activity confirm = Screens.follow(phone);
        assertTrue(confirm instanceof CancellationConfirmActivity);
        // The account figures arrive in the screen's fields, shown only when the user goes on.
        StubHost.await(() -> org.robolectric.util.ReflectionHelpers.getField(confirm, "question_number") != null);
        // Going on shows a summary dialog that includes the days since sign-up, which is 1 for a
        // fresh user.
        Screens.click(confirm.findViewById(R.id.code_login));
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(Screens.joined(last.getWindow().getDecorView()).contains("您陪伴了金题库：1天"));
        // tv_no is the button that completes the cancellation. The app then starts OneclickLogin
        // and forgets the user id, and the server no longer finds the user by phone.
        Screens.click(last.findViewById(R.id.tv_no));
        StubHost.await(() -> Screens.nextScreen(confirm) != null);

        assertEquals(OneclickLogin.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(SPManager.getUserId(confirm)));
        synchronized (StubHost.server().store()) {
            assertNull(StubHost.server().store().userByPhone(user.getString("phone")));
        }
    }

    @Test
    public void aWrongCancellationCodeKeepsTheAccount() {
        Activity phone = cancellationCodeScreen();
        String wrong = StubServer.lastSmsCode(user.getString("phone")).equals("000000") ? "111111" : "000000";
        ((EditText) phone.findViewById(R.id.login_code)).setText(wrong);

        Screens.click(phone.findViewById(R.id.code_login));
        StubHost.await(() -> "验证码错误".equals(Screens.toast()));

        // No screen is started, and the store still holds a user record equal to the test's one.
        assertNull(Screens.nextScreen(phone));
        synchronized (StubHost.server().store()) {
            assertEquals(user, StubHost.server().store().userByPhone(user.getString("phone")));
        }
    }
}
