/*
 * Checks MainActivity for user 10001 with subject 1011, which are written to SPManager before each
 * test. open launches the screen and waits for the chapter-practice entry. The tests then use the
 * screen's fields textView_chooseSuject, navigationBar, tiku_textnews and tiku_textmy directly.
 * Tab fragments are found by the tags "tab0" and "tab1", and a tab that is switched away from is
 * expected to be hidden rather than removed.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selvobex.application.SPManager;
import com.selvobex.jintiku.R;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen of a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void loggedIn() {
        // The result is unused. StubHost.server() is called before the user is set and before any
        // screen is launched.
        StubHost.server();
        Context context = RuntimeEnvironment.getApplication();
        SPManager.setUserId(context, "10001");
        SPManager.setTicket(context, "tk-10001-a7f3");
        SPManager.setMajorId(context, "1011");
        SPManager.setProfessionName(context, "药学专业知识（一）");
    }

    private static MainActivity open() {
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        StubHost.await(() -> Screens.texts(main).contains("章节练习"));
        return main;
    }

    @Test
    public void opensWithTheQuestionBankHomeOfTheSubject() {
        MainActivity main = open();

        assertEquals("药学专业知识（一）", main.textView_chooseSuject.getText().toString());
        assertTrue(Screens.texts(main).contains("推荐题库"));
        // The request log holds method and path as one string, so the home-info call is checked by
        // that text.
        assertTrue(StubHost.server().requests().contains("POST JinTiKuIndex/getIndexInfo"));
    }

    @Test
    public void switchingTabsShowsEachTab() {
        MainActivity main = open();

        main.navigationBar.selectTab(1, true);
        Screens.idle();
        Fragment courses = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(courses instanceof CurriculumFragment);
        assertTrue(courses.isVisible());
        // Switching hides the previous tab's fragment, which stays under its tag so switching back
        // can show it again.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());

        main.navigationBar.selectTab(0, true);
        Screens.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
    }

    @Test
    public void titleBarOpensMessagesAndMyPage() {
        MainActivity main = open();

        Screens.click(main.tiku_textnews);
        assertEquals(MessagePage.class.getName(), Screens.nextScreen(main));
        // Takes the messages Intent off the shadow's queue, so the next read returns the Intent
        // started by the My entry.
        org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        Screens.click(main.tiku_textmy);
        Intent my = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), my.getComponent().getClassName());
        // The My page gets the home's subject as its subjectId extra.
        assertEquals("1011", my.getStringExtra("subjectId"));
    }
}
