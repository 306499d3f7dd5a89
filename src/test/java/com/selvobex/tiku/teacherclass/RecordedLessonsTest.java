/*
 * Robolectric tests of the free teacher courses and the chapter video courses of subject 1011,
 * each run against a fresh user on the stub server. row() finds the list row that shows a given
 * text, so each test clicks down through course, section and lesson by their titles. Each test
 * then checks the extras of the intent that opens PlayActivity. The chapter test also unlocks a
 * locked course by sharing and checks the unlock that the stub store records.
 */
package com.selvobex.tiku.teacherclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Free teacher courses and the chapter video courses of subject 1011. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecordedLessonsTest {

    private JSONObject user;

    @Before
    public void newLearner() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /** The list row (a direct child of a list) that shows the text. */
    static View row(View root, String text) {
        // find searches the tree depth-first and returns the first visible TextView whose text
        // equals the given text exactly. The loop then climbs parents until it reaches the view
        // whose parent is a RecyclerView or AbsListView, which is the row a list click needs.
        View found = find(root, text);
        if (found == null) {
            // The failure message includes Screens.texts of the root, to show what was found
            // instead.
            throw new AssertionError("not shown: " + text + " in " + Screens.texts(root));
        }
        while (!(found.getParent() instanceof RecyclerView || found.getParent() instanceof AbsListView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View v, String text) {
        // Only this view's own visibility is checked, so a visible TextView inside a hidden group
        // can still match.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void teacherCoursesOpenALessonInThePlayerWhereTheUserStopped() {
        synchronized (StubHost.server().store()) {
            // Stores progress for lesson 9082 as position 90 of max 90. The player intent later
            // carries this as Watch_duration 90.
            Store.userObject(user, "video_progress").put("9082", new JSONObject().fluentPut("position", 90).fluentPut("max", 90));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCourseListActivity.class);
        intent.putExtra("subjectId", "1011");
        Activity list = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(list).contains("药一名师串讲"));
        assertEquals("已更新课件共163分钟", ((TextView) list.findViewById(R.id.tv_course_update_mins)).getText().toString());
        assertTrue(Screens.texts(list).contains("药一章节精讲录播课"));

        // Course, section and lesson are each clicked by their text. The lesson row opens
        // PlayActivity with the full title 2.2.2, video id cc-9082, live id 9801 and subject 1011.
        Screens.click(row(list.getWindow().getDecorView(), "药一名师串讲"));
        Screens.click(row(list.getWindow().getDecorView(), "2.2 药物相互作用串讲"));
        Screens.click(row(list.getWindow().getDecorView(), "药效学相互作用"));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2.2.2 药效学相互作用", play.getStringExtra("title"));
        assertEquals("cc-9082", play.getStringExtra("VideoId"));
        assertEquals("9801", play.getStringExtra("LiveId"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(90, play.getIntExtra("Watch_duration", 0));
        assertEquals("1011", play.getStringExtra("SubjectId"));
    }

    @Test
    public void aLockedChapterCourseIsUnlockedBySharingThenItsLessonsOpenThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterClassActivity.class);
        intent.putExtra("subjectId", "1011");
        ChapterClassActivity chapters = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(chapters).contains("2.1 药物的代谢"));
        ExpandableListView groups = chapters.findViewById(R.id.elv);
        // There are four groups, and 2.1 药物的代谢 sits at group index 2, the index the expansion
        // checks use.
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());

        Screens.click(row(groups, "2.1 药物的代谢"));                   // locked: share to unlock
        // Waits for the share dialog, recognised by its textckxq button. The locked group must
        // still be collapsed.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().findViewById(R.id.textckxq) != null);
        Dialog share = Screens.latestDialog();
        assertTrue(Screens.texts(share.getWindow().getDecorView()).contains("分享解锁课程"));
        assertFalse(groups.isGroupExpanded(2));
        // Sharing starts an activity in the com.tencent.mm package. The stub store records the
        // unlock, id 9203 and type 1, as the first share_unlocks entry.
        Screens.click(share.findViewById(R.id.textckxq));
        StubHost.await(() -> shadowOf(chapters).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(chapters).getNextStartedActivity().getComponent().getPackageName());
        synchronized (StubHost.server().store()) {
            JSONObject unlock = Store.userList(user, "share_unlocks").getJSONObject(0);
            assertEquals("9203", unlock.getString("id"));
            assertEquals("1", unlock.getString("type"));
        }

        // With the unlock recorded, the same click now expands group 2.
        Screens.click(row(groups, "2.1 药物的代谢"));
        assertTrue(groups.isGroupExpanded(2));
        View lesson = row(groups, "影响代谢的因素");
        // The lesson is clicked through the ExpandableListView at its flat position. This launches
        // PlayActivity with LiveId 9203, the unlocked course.
        groups.performItemClick(lesson, groups.getPositionForView(lesson), 0);
        Intent play = shadowOf(chapters).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("9203", play.getStringExtra("LiveId"));
        assertEquals("1011", play.getStringExtra("SubjectId"));
    }
}
