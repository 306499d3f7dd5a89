/*
 * Robolectric test of a bought live lesson's homework for subject 1011. The user is given purchase
 * 901 in the stub store, answers both questions of test 8012 in LiveTaskActivity and hands it in.
 * The stored correct_rate then shows in the homework dialog of PurchaseLiveDetailsActivity. The
 * h2000dp qualifier gives a tall screen, so list rows are laid out for the clicks.
 */
package com.selvobex.tiku.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.PurchaseLiveDetailsActivity;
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

/** Homework of a bought live lesson: answering, handing in, and the result in the lesson's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveTaskTest {

    @Before
    public void freshTapGuard() {
        // Clears the tap state kept by Screens before each test.
        Screens.forgetLastTap();
    }

    /** The view of question page i. */
    private static View page(LiveTaskActivity task, int page) {
        // Reaches the LiveTaskFragment at that index through the pager adapter's instantiateItem
        // and returns its view.
        return ((LiveTaskFragment) task.vp.getAdapter().instantiateItem(task.vp, page)).getView();
    }

    @Test
    public void doingTheHomeworkHandsItInAndTheLessonShowsTheResult() {
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            Store.userList(u, "purchases").add("901");
        }
        // As the lesson's homework list opens it: 第1讲课后作业 (test 8012, type "4").
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTaskActivity.class);
        intent.putExtra("id", "8012");
        intent.putExtra("type", 25);
        intent.putExtra("title", "课后作业");
        LiveTaskActivity task = Screens.launch(intent);
        StubHost.await(() -> task.vp.getAdapter() != null);
        // 1/2 shows that the homework holds two questions and the first is on screen.
        assertEquals("1/2", ((TextView) task.findViewById(R.id.tv_tikuti_share)).getText().toString());

        ListView multi = page(task, 0).findViewById(R.id.list_tikuti);      // 多选题, answer ABD
        // Rows 0, 1 and 3 are options A, B and D, the full answer to the multiple-choice question.
        for (int i : new int[] {0, 1, 3}) {
            multi.performItemClick(null, i, 0);
        }
        // tv_lookAnswer moves the pager on to the second question, index 1.
        Screens.click(page(task, 0).findViewById(R.id.tv_lookAnswer));
        assertEquals(1, task.vp.getCurrentItem());
        ListView single = page(task, 1).findViewById(R.id.list_tikuti);     // 单选题, answer B
        // Row 1 is option B. With both answers right, handing in stores correct_rate 100% for 8012
        // and closes the screen with a toast.
        single.performItemClick(null, 1, 0);
        Screens.click(task.findViewById(R.id.tv_tikuti_finish));
        StubHost.await(() -> task.isFinishing());
        assertEquals("查看作业解析详情,请跳转示例学堂app", Screens.toast());
        synchronized (StubHost.server().store()) {
            assertEquals("100%", Store.userObject(u, "live_tasks").getJSONObject("8012").getString("correct_rate"));
        }

        Intent course = new Intent(RuntimeEnvironment.getApplication(), PurchaseLiveDetailsActivity.class);
        course.putExtra("id", "901");
        PurchaseLiveDetailsActivity page = Screens.launch(course);
        ExpandableListView lessons = page.findViewById(R.id.el_list);
        StubHost.await(() -> lessons.getAdapter() != null);
        // Expands the first lesson group and lets 100 ms of work run, so the child row at index 1
        // exists before its homework button is clicked.
        lessons.expandGroup(0);
        Screens.idleFor(100);
        Screens.click(lessons.getChildAt(1).findViewById(R.id.child_zy));
        StubHost.await(() -> Screens.latestDialog() != null
                && Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("正确率100%"));
        Dialog tasks = Screens.latestDialog();
        // Clicking a homework row only shows a toast; the dialog stays open.
        Screens.click(((RecyclerView) tasks.findViewById(R.id.zl_lv)).getChildAt(1));
        assertEquals("请跳转示例教育app查看作业记录", Screens.toast());
        assertTrue(tasks.isShowing());
    }
}
