/*
 * Tests the profile screen against a user whose profile is placed in the server store before each
 * test. open() waits for the nickname to load. edit() clicks a row, launches the text editor that
 * row started for a result, types and confirms, then hands the editor's result back by hand, since
 * Robolectric does not deliver it between activities. pickAbove() changes the value in the picker
 * dialog by touch. Edited values reach the store only when the back arrow is tapped, and a refusal
 * there keeps the screen open.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.view.PickView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My information: nickname, major and the other profile fields. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationTest {

    /**
     * The user's own object in the store, so the tests read the screen's saved changes from it.
     */
    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        synchronized (StubHost.server().store()) {
            // Every field is filled, which keeps the gold hint hidden; the incomplete-profile test
            // blanks one to show it.
            user.put("profile", JSONObject.parseObject("{\"nickname\":\"小测\",\"gender\":\"男\",\"birth_date\":\"1999-02-03\","
                    + "\"occupation\":\"在校\",\"education\":\"本科\",\"profession\":\"药学\",\"graduation_year\":\"2021\"}"));
        }
    }

    /** MyActivity opens it with a plain intent. */
    private static MyInformationActivity open() {
        MyInformationActivity info = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MyInformationActivity.class));
        StubHost.await(() -> "小测".equals(text(info, R.id.tv_nickname)));
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the editor the row starts, types the text, confirms and hands its result back. */
    private static void edit(MyInformationActivity info, int row, String expectedOld, String typed) {
        Screens.click(info.findViewById(row));
        // The row starts the editor for a result and passes the current value as textname.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(expectedOld, started.intent.getStringExtra("textname"));
        Activity editor = Screens.launch(started.intent);
        ((EditText) editor.findViewById(R.id.et_nickname)).setText(typed);
        Screens.click(editor.findViewById(R.id.tv_add));
        assertTrue(editor.isFinishing());
        shadowOf(info).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the wheel of the open picker dialog one item above the middle, then confirms. */
    private static void pickAbove() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        PickView wheel = dialog.findViewById(R.id.pvPickView);
        // Gives the wheel a 480 by 480 size and layout so that touch positions map onto its items;
        // a view that has not been laid out has no size.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 480, 480);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; y=2 lies near the top of the
        // 480-pixel wheel, well above its middle at 240.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 2, 0));
        Screens.click(dialog.findViewById(R.id.tv_sexdialog_sure));
    }

    @Test
    public void editedFieldsAreSavedWhenLeaving() {
        MyInformationActivity info = open();
        assertEquals(View.GONE, info.findViewById(R.id.ll_jinbi).getVisibility());

        edit(info, R.id.ll_nickname, "小测", "新昵称");
        edit(info, R.id.ll_zhuanye, "药学", "临床药学");
        // Tapping one item above the middle moves the gender from 男 to 女.
        Screens.click(info.findViewById(R.id.ll_sex));
        pickAbove();
        assertEquals("新昵称", text(info, R.id.tv_nickname));
        assertEquals("女", text(info, R.id.tv_sex));

        Screens.click(info.findViewById(R.id.iv_return));
        // Leaving saves the fields through the server, and the screen finishes only afterwards.
        StubHost.await(info::isFinishing);

        synchronized (StubHost.server().store()) {
            JSONObject p = user.getJSONObject("profile");
            assertEquals("新昵称", p.getString("nickname"));
            assertEquals("临床药学", p.getString("profession"));
            assertEquals("女", p.getString("gender"));
            // Fields that were not edited are sent back unchanged.
            assertEquals("1999-02-03", p.getString("birth_date"));
            assertEquals("2021", p.getString("graduation_year"));
        }
    }

    @Test
    public void anEmptyNicknameIsRefusedByTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity.class);
        intent.putExtra("textname", "小测");
        // The editor is launched on its own with the old name, as the profile row would start it.
        Activity editor = Screens.launch(intent);
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("");

        Screens.click(editor.findViewById(R.id.tv_add));

        assertEquals("请输入昵称", Screens.toast());
        // An empty name is refused on the device with a toast, and the editor stays open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aNicknameTheServerRefusesKeepsTheScreenOpenWithItsMessage() {
        MyInformationActivity info = open();
        // Seventeen characters: the editor accepts them, and the refusal comes from the server
        // only when leaving.
        edit(info, R.id.ll_nickname, "小测", "一二三四五六七八九十一二三四五六七");

        Screens.click(info.findViewById(R.id.iv_return));
        StubHost.await(() -> "昵称不能超过16个字".equals(Screens.toast()));

        assertFalse(info.isFinishing());
        assertEquals("小测", user.getJSONObject("profile").getString("nickname"));
    }

    @Test
    public void anIncompleteProfileShowsTheGoldHint() {
        synchronized (StubHost.server().store()) {
            // An empty graduation year makes the profile incomplete.
            user.getJSONObject("profile").put("graduation_year", "");
        }
        MyInformationActivity info = open();

        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_jinbi).getVisibility());
        assertEquals("", text(info, R.id.tv_year));
    }
}
