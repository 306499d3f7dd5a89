/*
 * Walks the app from its launcher intent to the main screen under Robolectric and prints what each
 * screen shows, without asserting anything. The stub server is brought up first. StartActivity is
 * launched, and its agreement dialog is printed and accepted. Each screen the app starts next is
 * followed in turn: one-tap login, then code login, then password login with a test phone and
 * password, then the main screen. show prints each step's label, screen class and visible texts.
 */
package com.selvobex.jintiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its users do here (README): the stand-in server, then StartActivity from
 * the launcher intent, following its own routing to the main screen, printing each screen and the
 * texts it shows. Run with: mvn test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    private static void show(String what, Activity activity) {
        // Prints "== label: ClassName", then the screen's texts joined with " | " on an indented
        // line.
        System.out.println("== " + what + ": " + activity.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", Screens.texts(activity)));
    }

    @Test
    public void startThroughLoginToMain() {
        // Called first so the server is up before the app's first request.
        StubHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvobex.jintiku");
        Activity start = Screens.launch(launch);
        show("launcher", start);
        Dialog agreement = Screens.latestDialog();
        System.out.println("== first start, the agreement dialog:\n   " + Screens.joined(agreement.getWindow().getDecorView()));
        Screens.click(agreement.findViewById(R.id.lin_yes));
        Screens.idleFor(1500);
        Activity oneTap = Screens.follow(start);
        show("no user yet", oneTap);
        // Half a second lets the one-tap screen pass on to the code login screen, which follow
        // then picks up.
        Screens.idleFor(500);
        Activity code = Screens.follow(oneTap);
        show("the one-tap login declined by the sign-in stand-in, so", code);
        Screens.click(code.findViewById(R.id.text_password));
        Activity password = Screens.follow(code);
        show("login by password", password);
        ((EditText) password.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) password.findViewById(R.id.login_password)).setText("test1234");
        // cb_code ticks the agreement checkbox. The code login screen in the binding tests refuses
        // to go on without it.
        Screens.click(password.findViewById(R.id.cb_code));
        Screens.click(password.findViewById(R.id.password_login));
        StubHost.await(() -> Screens.nextScreen(password) != null);
        Activity main = Screens.follow(password);
        // More than ten texts is taken to mean the main screen has loaded its content.
        StubHost.await(() -> Screens.texts(main).size() > 10);
        show("logged in", main);
    }
}
