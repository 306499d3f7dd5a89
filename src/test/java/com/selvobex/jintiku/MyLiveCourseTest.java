/*
 * Opens my-courses directly as user 10001, since nothing starts it, and checks the bought live
 * courses with their type labels. Tapping 选课 starts the course chooser, which Screens.follow
 * launches. The chooser's first type lists course 901, and switching to the lin_jpwk type replaces
 * it with 906, whose row opens the web page of live 906.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My courses (a screen nothing opens): the live tab lists the bought live courses; 选课 lists the subject's live courses by type. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveCourseTest {

    @Test
    public void liveTabListsTheBoughtCoursesAndChoosingListsTheSubjectsLiveCoursesByType() {
        FreshUser.logIn("10001", "tk-10001-a7f3", "13800000001", "1011", "药学专业知识（一）");
        MyLiveCourse page = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyLiveCourse.class));
        StubHost.await(() -> Screens.texts(page).contains("药一考前直播冲刺班"));
        assertTrue(Screens.texts(page).containsAll(java.util.List.of("直播课", "面授课", "药一高频考点公开课")));

        Screens.click(page.findViewById(R.id.lin_choicelive));
        // follow launches the activity that page just started and returns it as the chooser.
        LiveCurriculum choose = Screens.follow(page);
        StubHost.await(() -> Screens.texts(choose).contains("药一考前直播冲刺班"));
        Screens.click(choose.findViewById(R.id.lin_jpwk));
        StubHost.await(() -> Screens.texts(choose).contains("药一高端私塾班"));
        assertFalse(Screens.texts(choose).contains("药一考前直播冲刺班"));

        Screens.click(Find.tappable(choose.getWindow().getDecorView(), "药一高端私塾班"));
        assertTrue(Find.started(choose, WebActivity.class).getStringExtra("url").contains("/page/live/906"));
    }
}
