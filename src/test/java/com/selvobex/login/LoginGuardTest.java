/*
 * Checks that a visitor is sent to log in from features meant for users. Setup stores subject 1011
 * and its name; no user id is stored here. On MainActivity, the 章节练习 entry and the "my" tab each
 * start OneclickLogin, and the entry passes its own text as the "information" extra. On
 * SetActivity, fix_pwd first shows a dialog: its left button opens nothing, and its right one
 * starts OneclickLogin with isBack true.
 */
package com.selvobex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.selvobex.application.SPManager;
import com.selvobex.home.MainActivity;
import com.selvobex.jintiku.R;
import com.selvobex.jintiku.SetActivity;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A visitor who touches a feature for users is sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginGuardTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void visitor() {
        Users.appStarted();
        SPManager.setMajorId(context, "1011");
        SPManager.setProfessionName(context, "药学专业知识（一）");
    }

    @Test
    public void homeEntriesAndTheMyPageOpenTheLogIn() {
        MainActivity main = Screens.launch(new Intent(context, MainActivity.class));
        // The home entries come from the server, so the test waits until their text is shown.
        StubHost.await(() -> Screens.texts(main).contains("章节练习"));

        // Find.tappable walks up from the text view to the nearest ancestor with a click listener,
        // which is the row a user taps.
        Screens.click(Find.tappable(main.getWindow().getDecorView(), "章节练习"));
        assertEquals("章节练习", Find.started(main, OneclickLogin.class).getStringExtra("information"));
        Screens.click(main.tiku_textmy);
        Find.started(main, OneclickLogin.class);
        // Both started screens were taken off the list by Find.started, so null proves nothing
        // else was opened.
        assertNull(Screens.nextScreen(main));
    }

    @Test
    public void aGuardedSettingAsksFirstAndOnlyConfirmingOpensTheLogIn() {
        SetActivity settings = Screens.launch(new Intent(context, SetActivity.class));
        Screens.click(settings.findViewById(R.id.fix_pwd));
        Dialog ask = Screens.latestDialog();
        assertTrue(Screens.joined(ask.getWindow().getDecorView()).contains("该功能需要登录后才能使用"));

        // The left button must start nothing; afterwards fix_pwd is tapped again to get a new
        // dialog for the right button.
        Screens.click(ask.findViewById(R.id.tv_dialog_left));
        assertNull(Screens.nextScreen(settings));
        Screens.click(settings.findViewById(R.id.fix_pwd));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_dialog_right));
        assertTrue(Find.started(settings, OneclickLogin.class).getBooleanExtra("isBack", false));
    }
}
