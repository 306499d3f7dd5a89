/*
 * Puts ChapterOnlineCourseFragment in Host, a BaseActivity whose initView builds a frame and
 * commits the fragment with id 1011. The test checks what the fragment shows for a learner with
 * one watched lesson. An unlocked unit starts PlayActivity with its LiveId and subject; a locked
 * one shows the share dialog and starts nothing.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.BaseActivity;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The free chapter online courses. No screen of the app hosts this fragment, so a bare
 * activity of the app's base class holds it, with the subject id as its callers' tabs pass it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChapterOnlineCourseTest {

    public static class Host extends BaseActivity {
        @Override
        public void initView() {
            FrameLayout frame = new FrameLayout(this);
            // A generated id gives the frame an id that the fragment transaction can use as its
            // container.
            frame.setId(View.generateViewId());
            setContentView(frame);
            ChapterOnlineCourseFragment courses = new ChapterOnlineCourseFragment();
            Bundle args = new Bundle();
            args.putString("id", "1011");
            courses.setArguments(args);
            // commitNow builds the fragment's view before setup returns, so the test can search it
            // right away.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), courses).commitNow();
        }

        /**
         * Left empty because Host has no views of its own to wire up.
         */
        @Override
        public void addOnClick() {
        }
    }

    @Test
    public void showsTheWatchedTimeAndOpensAnUnlockedUnitInThePlayer() {
        Screens.forgetLastTap();
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            // Lesson 9022 watched 900 of 900. The header then shows 900 / 60 = 15分钟 watched, and
            // 15 of the 163 minutes is about 9.2%, shown as 9%.
            Store.userObject(u, "video_progress").put("9022", new JSONObject().fluentPut("position", 900).fluentPut("max", 900));
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StubHost.await(() -> Screens.texts(host).contains("2.2 药物相互作用串讲"));
        assertEquals("9%", ((TextView) host.findViewById(R.id.tv_Progress)).getText().toString());
        assertEquals("15分钟", ((TextView) host.findViewById(R.id.number)).getText().toString());
        assertEquals("163分钟", ((TextView) host.findViewById(R.id.sunshinenumber)).getText().toString());

        RecyclerView units = host.findViewById(R.id.recyclerView);
        // On the tall screen all four units are laid out, so child positions match adapter
        // positions.
        assertEquals(4, units.getAdapter().getItemCount());
        Screens.click(units.getChildAt(1));                                  // 1.2 药物剂型与制剂
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("9202", play.getStringExtra("LiveId"));
        assertEquals("1011", play.getStringExtra("SubjectId"));

        Screens.click(units.getChildAt(2));                                  // 2.1, locked: share first
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().findViewById(R.id.textckxq) != null);
        assertTrue(Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("分享解锁课程"));
        // The Intent for the unlocked unit was already taken above, so null here means the locked
        // unit started nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
