/*
 * Robolectric tests that drive the subject chooser against the stub backend, from the category
 * screen (FirstClassMajorActivity) to the subject grid (SecondaryMajorActivity) and the confirm
 * button. `categories` launches the category screen with the caller's extras and waits for its
 * list. `pick` then taps a major and a subject. Each test confirms and checks what follows: a new
 * user is sent on to MainActivity with the subject id stored, a switch started from the home title
 * finishes the chooser while the home reloads, and a confirm without a subject is refused.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.jintiku.R;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing the exam category, major and subject and switching it from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SubjectChoiceTest {

    /**
     * Runs before every test, so each case starts from the app state that Users.appStarted sets
     * up.
     */
    @Before
    public void started() {
        Users.appStarted();
    }

    /**
     * Searches the joined texts of the whole window's view tree, so the text is found no matter
     * which view holds it.
     */
    private static boolean shows(Activity activity, String text) {
        return Screens.joined(activity.getWindow().getDecorView()).contains(text);
    }

    private static Activity categories(Intent intent) {
        // Only the target class is set on the given intent, so the caller's "type" or "from" extra
        // passes through unchanged and decides how the screen behaves.
        Activity first = Screens.launch(intent.setClass(RuntimeEnvironment.getApplication(), FirstClassMajorActivity.class));
        // "财会类" appearing means the category list has arrived, so callers can tap a major at once.
        StubHost.await(() -> Screens.texts(first).contains("财会类"));
        return first;
    }

    /** Taps the major in the category list, then the subject in the next screen's grid. */
    private static SecondaryMajorActivity pick(Activity first, String major, String subject) {
        Screens.click(Find.tappable(first.getWindow().getDecorView(), major));
        // Screens.follow yields the screen the tap started, and the wait on the subject's text
        // makes sure the grid is filled before it is searched.
        SecondaryMajorActivity second = Screens.follow(first);
        StubHost.await(() -> Screens.texts(second).contains(subject));
        GridView grid = second.findViewById(R.id.gridview);
        View cell = Find.text(grid, subject);
        // Find.text may return a view nested inside a grid cell, but performItemClick needs the
        // grid's direct child and its index, so the loop climbs parents until it reaches one.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        return second;
    }

    @Test
    public void newUserChoosesCategoryMajorAndSubjectAndLandsOnTheHome() {
        JSONObject user = Users.register(null);
        Users.logIn(user);
        // what the log-in screens pass a user without a subject
        Activity first = categories(new Intent().putExtra("type", 1));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_intohome).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.img_return).getVisibility());

        SecondaryMajorActivity second = pick(first, "初级会计", "经济法基础");
        assertTrue(Screens.texts(second).containsAll(Arrays.asList("财会类", "初级会计")));
        Screens.click(second.findViewById(R.id.lin_ok));
        // The confirm answer arrives asynchronously, so the next screen is awaited before its
        // intent is read.
        StubHost.await(() -> Screens.nextScreen(second) != null);

        Intent main = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The chosen subject's id 3012 ends up in three places, each checked: the intent extra,
        // the user record on the stub server and the locally saved major id.
        assertEquals("3012", main.getStringExtra("id"));
        assertEquals("经济法基础", main.getStringExtra("professionName"));
        assertEquals("3012", Users.field(user, "subject_id"));
        assertEquals("3012", SPManager.getMajorId(second));
        MainActivity home = Screens.launch(main);
        // Text belonging to the new subject shows that the home loaded its data for 3012 and not
        // some earlier subject.
        StubHost.await(() -> shows(home, "经济法考点口诀"));
        assertEquals("经济法基础", home.textView_chooseSuject.getText().toString());
    }

    @Test
    public void switchingTheSubjectFromTheTitleReloadsTheHome() {
        // The user is registered with subject 1011, so the home first shows that subject's
        // content, which the wait below uses as its sign of a loaded home.
        Users.logIn(Users.register("1011"));
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        StubHost.await(() -> shows(main, "药一考点口诀（下）"));

        Screens.click(main.textView_chooseSuject);
        // The chooser started from the home title carries from=TiKuFragment, and that same intent
        // is handed to `categories`, so the chooser runs exactly as launched from the home.
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals("TiKuFragment", choose.getStringExtra("from"));
        SecondaryMajorActivity second = pick(categories(choose), "初级会计", "初级会计实务");
        Screens.click(second.findViewById(R.id.lin_ok));
        // In this mode confirming finishes the chooser instead of starting a screen, so the
        // assertNull below confirms no MainActivity was started and the existing home must reload
        // itself.
        StubHost.await(() -> second.isFinishing());

        assertNull(Screens.nextScreen(second));
        StubHost.await(() -> shows(main, "初级实务考点口诀（下）"));
        assertEquals("初级会计实务", main.textView_chooseSuject.getText().toString());
        // The old subject's text is gone, so the home's content was replaced, not appended to.
        assertFalse(shows(main, "药一考点口诀（下）"));
    }

    @Test
    public void confirmingWithoutASubjectIsRefusedAndBackReturnsToTheCategories() {
        Users.logIn(Users.register("1011"));
        Activity first = categories(new Intent().putExtra("from", "TiKuFragment"));
        Screens.click(Find.tappable(first.getWindow().getDecorView(), "执业药师"));
        SecondaryMajorActivity second = Screens.follow(first);
        StubHost.await(() -> Screens.texts(second).contains("药事管理与法规"));

        // No subject has been tapped yet, so confirm only shows the toast and starts nothing.
        Screens.click(second.findViewById(R.id.lin_ok));
        assertEquals("请选择专业类型！", Screens.toast());
        assertNull(Screens.nextScreen(second));

        Screens.click(second.findViewById(R.id.img_return));
        // The return arrow starts a fresh category screen that keeps the "from" extra, and
        // finishes the subject screen.
        Intent back = shadowOf(second).getNextStartedActivity();
        assertEquals(FirstClassMajorActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("TiKuFragment", back.getStringExtra("from"));
        assertTrue(second.isFinishing());
    }
}
