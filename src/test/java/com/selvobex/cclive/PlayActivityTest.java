/*
 * Runs the lesson player under Robolectric against the stub server. Before each test,
 * FreshUser.fresh is called for subject 1011. One test opens a chapter course by LiveId alone,
 * then switches lessons, changes speed and leaves. The other opens a teacher-course lesson with
 * the full set of extras the list passes. progress reads the store to see what the player saved.
 * The very tall screen qualifier gives the lesson list room to lay out its rows.
 */
package com.selvobex.cclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

/**
 * The lesson player. The video engine is a stand-in that cannot play, so the player is
 * followed up to its error view; the lesson list, switching lessons, speed and saved progress work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlayActivityTest {

    private JSONObject user;

    @Before
    public void newLearner() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    private static String text(PlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void aChapterCourseOpensItsFirstLessonAndSwitchingLessonsSavesWhereTheUserWas() {
        // As ChapterClassActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("LiveId", "9201");
        intent.putExtra("SubjectId", "1011");
        PlayActivity player = Screens.launch(intent);
        // Waits until the error text is shown; only then are the title, retry label, ad and lesson
        // list read.
        StubHost.await(() -> "播放出现异常（1）".equals(text(player, R.id.tv_error_info)));
        assertEquals("1.1.1 药物的命名原则", text(player, R.id.tv_video_title));
        assertEquals("重试", text(player, R.id.tv_operation));
        assertFalse(text(player, R.id.tv_end_advertisement).isEmpty());    // the end-of-lesson product ad
        ExpandableListView lessons = player.findViewById(R.id.elv_course);
        assertTrue(Screens.texts(lessons).containsAll(java.util.List.of("1.1 药物与药物命名", "药物的命名原则", "通用名与商品名")));

        // With the first group expanded, row 0 is the group header, row 1 its first lesson and row
        // 2 the second lesson.
        lessons.performItemClick(lessons.getChildAt(2), 2, 0);                // the second lesson
        // Switching stores a record under 9021 whose position is 0, as nothing played before the
        // switch.
        StubHost.await(() -> progress("9021") != null);
        assertEquals("1.1.2 通用名与商品名", text(player, R.id.tv_video_title));
        assertEquals(0, progress("9021").getIntValue("position"));

        Screens.click(player.findViewById(R.id.tv_play_speed));
        // Picks 1.5x, then reopens the sheet: the mark on iv_ldd3 and not iv_ldd2 shows that the
        // choice was kept.
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_one_point_five));
        Screens.click(player.findViewById(R.id.tv_play_speed));
        Dialog speeds = Screens.latestDialog();
        assertEquals(View.VISIBLE, speeds.findViewById(R.id.iv_ldd3).getVisibility());
        assertNotEquals(View.VISIBLE, speeds.findViewById(R.id.iv_ldd2).getVisibility());
        speeds.dismiss();

        Screens.click(player.findViewById(R.id.iv_back));
        // Going back saves a record under 9024 and finishes the activity.
        StubHost.await(() -> progress("9024") != null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aTeacherCourseLessonOpensWithItsOwnTitle() {
        // As the teacher-course list opens the second lesson of 2.2 (CourseSecondAdapter).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        intent.putExtra("title", "2.2.2 药效学相互作用");
        intent.putExtra("VideoId", "cc-9082");
        intent.putExtra("LiveId", "9801");
        // position and Watch_duration are the list row's index and its saved watch time, as the
        // teacher-course list passes them.
        intent.putExtra("position", 1);
        intent.putExtra("Watch_duration", 90);
        intent.putExtra("SubjectId", "1011");
        PlayActivity player = Screens.launch(intent);
        ExpandableListView lessons = player.findViewById(R.id.elv_course);
        StubHost.await(() -> Screens.texts(lessons).contains("药效学相互作用"));
        assertEquals("2.2.2 药效学相互作用", text(player, R.id.tv_video_title));

        Screens.click(player.findViewById(R.id.iv_back));                // saved under the opened lesson
        StubHost.await(() -> progress("9082") != null);
        // The record is kept under 9082, the lesson of VideoId, and none under 9081.
        assertNull(progress("9081"));
    }

    private JSONObject progress(String lesson) {
        // Reads under the store's lock. The result is null until a record for that lesson exists.
        synchronized (StubHost.server().store()) {
            return Store.userObject(user, "video_progress").getJSONObject(lesson);
        }
    }
}
