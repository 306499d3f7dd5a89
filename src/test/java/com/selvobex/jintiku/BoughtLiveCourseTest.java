/*
 * Drives the study page of the bought live course 901 against StubHost's server. buyer seeds a
 * fresh user who owns the course, optionally with a device record, and sets the android_id setting
 * to that device's uuid. studyPage opens the page and waits for the schedule, and lessonRow and
 * tapLesson expand a stage and reach a lesson's on-screen row. Taps then lead to device-binding
 * dialogs, player errors, homework and document dialogs, and the study manager and rating pages.
 * Results are read from toasts, started intents and the store.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.task.LiveTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A bought live course (901 of subject 1011): its schedule, entering a lesson on the bound phone,
 * the lesson's homework and documents, the study manager and the service rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BoughtLiveCourseTest {

    @Before
    public void freshTapGuard() {
        // Resets what Screens remembers of the last tap before this test taps anything.
        Screens.forgetLastTap();
    }

    /** A new user who bought course 901, on a phone whose id is "phone-UID" (bound to the account or not). */
    private static JSONObject buyer(boolean phoneBound) {
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        // The device id is tied to the user's uid, so each test's phone differs from the phones of
        // other users in the shared store.
        String uuid = "phone-" + u.getString("uid");
        synchronized (StubHost.server().store()) {
            Store.userList(u, "purchases").add("901");
            if (phoneBound) {
                // A bound phone is a type "1" device whose uuid equals the one put in android_id;
                // its devices_name is the text the unbind question later shows.
                Store.userList(u, "devices").add(new JSONObject().fluentPut("type", "1")
                        .fluentPut("devices_name", "Test/Phone").fluentPut("platform_name", "Android")
                        .fluentPut("uuid", uuid).fluentPut("lasttime_at", "2026-12-01 10:00"));
            }
        }
        // This setting is the phone's id in these tests; one test replaces it later to pose as a
        // phone other than the bound one.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", uuid);
        return u;
    }

    /** The study page as the detail page opens it, once the schedule has loaded. */
    static PurchaseLiveDetailsActivity studyPage(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseLiveDetailsActivity.class);
        intent.putExtra("id", id);
        PurchaseLiveDetailsActivity page = Screens.launch(intent);
        // The schedule loads after the server answers, and the list has no adapter until then.
        StubHost.await(() -> ((ExpandableListView) page.findViewById(R.id.el_list)).getAdapter() != null);
        return page;
    }

    /** The row of a lesson, with its group expanded. */
    private static View lessonRow(PurchaseLiveDetailsActivity page, int group, int child) {
        ExpandableListView list = page.findViewById(R.id.el_list);
        // Expanding a stage and then idling lets the list lay out the stage's lesson rows before
        // they are looked up.
        list.expandGroup(group);
        Screens.idleFor(100);
        // Turns (group, child) into a flat list position and then into an index among the visible
        // children. Example: with stage 0 first on screen and expanded, lesson (0, 0) is at flat
        // position 1 and, with first visible 0, is child 1.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static void tapLesson(PurchaseLiveDetailsActivity page, int group, int child) {
        ExpandableListView list = page.findViewById(R.id.el_list);
        View row = lessonRow(page, group, child);
        // The position comes from the list itself, and the idle gives the page time to react with
        // a dialog or toast.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.idleFor(600);
    }

    /** The two-button question the page asks (not the loading dialog shown meanwhile). */
    private static Dialog askDialog() {
        // A loading dialog can be the latest one while the page waits for the server; only a
        // showing dialog with tv_ok is the question.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing()
                && Screens.latestDialog().findViewById(R.id.tv_ok) != null);
        return Screens.latestDialog();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void enteringAReplayBindsThisPhoneFirstThenReachesThePlayer() {
        JSONObject u = buyer(false);
        PurchaseLiveDetailsActivity page = studyPage("901");
        assertEquals("药一考前直播冲刺班", text(page, R.id.tv_title));
        // A new buyer has not signed the course agreement, and no lesson of stage 0 is counted as
        // studied yet.
        assertEquals("未签署", text(page, R.id.tv_qianshu));
        assertTrue(Screens.texts(page).containsAll(List.of("基础精讲", "(0/2)", "王老师", "陈老师")));
        assertTrue(Screens.texts(lessonRow(page, 0, 0)).containsAll(List.of("1 、第1讲 药物命名与剂型", "直播已结束", "未学习")));

        tapLesson(page, 0, 0);
        // With the phone not bound, entering a lesson first asks to bind it.
        Dialog bind = askDialog();
        assertEquals("观看直播需绑定当前手机，是否立即绑定？", ((TextView) bind.findViewById(R.id.tv_name)).getText().toString());
        Screens.click(bind.findViewById(R.id.tv_ok));
        StubHost.await(() -> "设备绑定成功".equals(Screens.toast()));

        // Once bound, the tap reaches the player, which cannot start in the test build and reports
        // that in a toast.
        tapLesson(page, 0, 0);
        StubHost.await(() -> "进入失败：live replay is not available in this build".equals(Screens.toast()));
        synchronized (StubHost.server().store()) {
            // The device the binding added carries this phone's id.
            assertEquals("phone-" + u.getString("uid"), Store.userList(u, "devices").getJSONObject(0).getString("uuid"));
        }
        PurchaseLiveDetailsActivity again = studyPage("901");                 // the lesson now counts as studied
        // Reopening reloads the progress, which now counts one studied lesson.
        assertEquals("25%", text(again, R.id.tv_num));
        assertTrue(Screens.texts(again).contains("(1/2)"));
        assertTrue(Screens.texts(lessonRow(again, 0, 0)).contains("已学习"));
    }

    @Test
    public void aLessonLiveNowReachesThePlayerOneNotStartedAndAnotherBoundPhoneAreRefused() {
        JSONObject u = buyer(true);
        PurchaseLiveDetailsActivity page = studyPage("901");
        // Stage 1's second lesson has not started, so the toast gives its start time and no player
        // opens.
        tapLesson(page, 1, 1);
        StubHost.await(() -> "直播尚未开始，开播时间：2027-01-10 19:30".equals(Screens.toast()));

        tapLesson(page, 1, 0);                                   // live all day on the server's date
        StubHost.await(() -> "进入失败：live video is not available in this build".equals(Screens.toast()));

        // A different id makes this phone one other than the bound device, so entering a lesson
        // offers to unbind that device.
        Settings.System.putString(page.getContentResolver(), "android_id", "another-phone-" + u.getString("uid"));
        tapLesson(page, 0, 0);
        Dialog unbind = askDialog();
        assertTrue(((TextView) unbind.findViewById(R.id.tv_name)).getText().toString().contains("Test/Phone"));
        Screens.click(unbind.findViewById(R.id.tv_ok));
        // Agreeing opens the device list rather than unbinding at once.
        assertEquals(DeviceBindingActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStageWithoutLessonsIsNotOpenedAndTheStageFilterKeepsOneStage() {
        buyer(true);
        PurchaseLiveDetailsActivity page = studyPage("901");
        ExpandableListView list = page.findViewById(R.id.el_list);
        // Three stages, and all are collapsed at this point.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        // With every stage collapsed, flat position 2 is the header of stage 2, the stage without
        // lessons. Example: positions 0, 1 and 2 are the three headers.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("莫急！课程还未上传", Screens.toast());
        assertFalse(list.isGroupExpanded(2));

        Screens.click(page.findViewById(R.id.ll_screen));
        Dialog filter = Screens.latestDialog();
        assertEquals("课程阶段", ((TextView) filter.findViewById(R.id.type_name1)).getText().toString());
        GridView stages = filter.findViewById(R.id.gridView1);
        // Index 1 of the stage grid picks the second stage; the filter applies only once
        // tv_confirm is tapped.
        stages.performItemClick(null, 1, 0);                 // 强化提升
        Screens.click(filter.findViewById(R.id.tv_confirm));
        StubHost.await(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && Screens.texts(page).contains("强化提升"));
        assertFalse(Screens.texts(page).contains("基础精讲"));
    }

    @Test
    public void aLessonsHomeworkListOpensTheTaskScreen() {
        buyer(true);
        PurchaseLiveDetailsActivity page = studyPage("901");
        // child_zy opens the lesson's homework in a dialog that fills after the server answers.
        Screens.click(lessonRow(page, 0, 0).findViewById(R.id.child_zy));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().findViewById(R.id.zl_lv) != null
                && Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("第1讲课后作业"));
        Dialog tasks = Screens.latestDialog();
        assertTrue(Screens.texts(tasks.getWindow().getDecorView()).containsAll(List.of("第1讲随堂练习", "去做题")));

        RecyclerView rows = tasks.findViewById(R.id.zl_lv);
        // Row 1 is the homework task; it starts the task screen with the task's id, type and title
        // and closes the dialog.
        Screens.click(rows.getChildAt(1));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8012", next.getStringExtra("id"));
        assertEquals(25, next.getIntExtra("type", 0));
        assertEquals("课后作业", next.getStringExtra("title"));
        assertFalse(tasks.isShowing());
    }

    @Test
    public void aLessonDocumentOpensInTheReaderWhichCopiesItsDownloadLink() {
        buyer(true);
        PurchaseLiveDetailsActivity page = studyPage("901");
        // child_zl opens the lesson's documents in a dialog like the homework one.
        Screens.click(lessonRow(page, 0, 0).findViewById(R.id.child_zl));
        StubHost.await(() -> Screens.latestDialog() != null
                && Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("第1讲讲义.pdf"));
        RecyclerView rows = Screens.latestDialog().findViewById(R.id.zl_lv);
        Screens.click(rows.getChildAt(0));
        Intent reader = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsWrodActivity.class.getName(), reader.getComponent().getClassName());

        Activity doc = Screens.launch(reader);
        assertEquals("第1讲讲义.pdf", text(doc, R.id.livedetails_title));
        // Sharing copies the document's download link to the clipboard instead of opening it.
        Screens.click(doc.findViewById(R.id.livedetails_share));
        StubHost.await(() -> "复制链接成功，请在浏览器中下载打印".equals(Screens.toast()));
        ClipboardManager clip = (ClipboardManager) doc.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The message makes a failed check print the copied link.
        assertTrue(link, link.endsWith("Live/docFile/doc-90111.pdf"));
    }

    @Test
    public void studyManagerPageShowsTheTeacherAndTheRatingIsKept() {
        JSONObject u = buyer(true);
        PurchaseLiveDetailsActivity page = studyPage("901");
        // Opens the study manager page, whose teacher name and phone load after launch.
        Screens.click(page.findViewById(R.id.ll_officalAccound));
        Activity manager = Screens.follow(page);
        StubHost.await(() -> text(manager, R.id.tv_name).contains("周老师"));
        assertEquals("18800000001", text(manager, R.id.tv_phone));

        Screens.click(manager.findViewById(R.id.tv_Service_evaluation));
        Activity rating = Screens.follow(manager);
        RecyclerView tags = rating.findViewById(R.id.recyclerview);
        StubHost.await(() -> text(rating, R.id.tv_name).contains("周老师") && tags.getChildCount() == 6);
        // A rating that picks neither satisfied nor unsatisfied is refused, and the page stays
        // open.
        Screens.click(rating.findViewById(R.id.tv_Commit));        // neither satisfied nor not
        StubHost.await(() -> "提交失败".equals(Screens.toast()));
        assertFalse(rating.isFinishing());

        Screens.click(rating.findViewById(R.id.ll_satisfied));
        // Tag row 1 is the tag whose title the stored review carries.
        Screens.click(tags.getChildAt(1));
        ((EditText) rating.findViewById(R.id.et_jy)).setText("答疑很及时");
        Screens.click(rating.findViewById(R.id.tv_Commit));
        StubHost.await(() -> "提交成功".equals(Screens.toast()));
        assertTrue(rating.isFinishing());
        synchronized (StubHost.server().store()) {
            // One submission stores one review with the chosen tag, the satisfied flag and the
            // text.
            JSONArray reviews = Store.userList(u, "teacher_reviews");
            assertEquals(1, reviews.size());
            assertEquals("耐心负责", reviews.getJSONObject(0).getString("tag_title"));
            assertEquals(1, reviews.getJSONObject(0).getIntValue("is_satisfy"));
            assertEquals("答疑很及时", reviews.getJSONObject(0).getString("content"));
        }
    }
}
