/*
 * Checks MyActivity for a freshly made user of subject 1011 whose store entry is given 42 gold
 * coins, a nickname, an exam date and two answers on two different days. open launches the page
 * with the subject extra and waits for the nickname. The tests then read figures, tap entries and
 * check the started Intents, toasts, dialogs and the store after a save. pickExamDate drives the
 * date picker for both exam-date tests. The avatar test feeds a gallery pick, an unreadable pick
 * and a camera shot through receiveResult, and checks the store's simage after each one.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.CardActivity;
import com.selvobex.jintiku.EnragoldActivity;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.utils.WebViewCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/** The My page of a user of its own, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    private JSONObject user;

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        // The user entry is shared with the server, so it is changed under the store's lock.
        synchronized (StubHost.server().store()) {
            user.put("gold_coin", 42);
            user.getJSONObject("profile").put("nickname", "小测");
            user.getJSONObject("exam_dates").put("1011", "2027-01-16");
            JSONArray answers = user.getJSONArray("answers");
            // Two answers for the subject on two different days, which the page shows as "2天" and
            // "2道".
            answers.add(JSONObject.parseObject("{\"question_id\":\"1\",\"subject_id\":\"1011\",\"date\":\"2026-12-01\"}"));
            answers.add(JSONObject.parseObject("{\"question_id\":\"2\",\"subject_id\":\"1011\",\"date\":\"2026-12-02\"}"));
        }
    }

    /** MainActivity's title bar opens this page with the subject. */
    private static MyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class);
        intent.putExtra("subjectId", "1011");
        MyActivity my = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(my).contains("小测"));
        return my;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersFiguresGoldCountdownAndBanner() {
        MyActivity my = open();

        assertEquals("2天", text(my, R.id.tv_learn_days));
        assertEquals("2道", text(my, R.id.tv_do_total_number));
        // The coin count set in loggedIn. The countdown and subject name follow from the stored
        // exam date and the profession name.
        assertEquals("42", text(my, R.id.tv_jinbi));
        assertEquals("30天", text(my, R.id.tv_testday));
        assertEquals("药学专业知识（一）", text(my, R.id.tv_testresult));
        assertEquals(View.VISIBLE, my.findViewById(R.id.my_banner).getVisibility());

        Screens.click(my.findViewById(R.id.ll_jinbi));
        Intent gold = shadowOf(my).getNextStartedActivity();
        assertEquals(EnragoldActivity.class.getName(), gold.getComponent().getClassName());
        // The gold page receives the coin count as a string extra, not an int.
        assertEquals("42", gold.getStringExtra("jinbi"));
        assertEquals("1011", gold.getStringExtra("subjectId"));
    }

    private static DatePickerDialog pickExamDate(MyActivity my, int year, int month, int day) {
        Screens.click(my.findViewById(R.id.ll_testday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month - 1 turns the calendar month the caller gives
        // into the picker's month. For example, 6 becomes 5.
        picker.getDatePicker().updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the page handle the confirmed date before the caller checks the result.
        Screens.idle();
        return picker;
    }

    @Test
    public void settingTheExamDateSavesItAndShowsTheNewCountdown() {
        MyActivity my = open();

        pickExamDate(my, 2030, 6, 20);
        // The expected countdown is the number of days between the fixed current day written here
        // and the picked date.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 17), LocalDate.of(2030, 6, 20));
        // After a save the view shows the bare number of days, unlike the "天" form of the first
        // load.
        StubHost.await(() -> text(my, R.id.tv_testday).equals(String.valueOf(days)));

        synchronized (StubHost.server().store()) {
            // The saved date reaches the store in yyyy-MM-dd form under the subject's key.
            assertEquals("2030-06-20", user.getJSONObject("exam_dates").getString("1011"));
        }
    }

    @Test
    public void aPastExamDateIsRefusedAndNotSent() {
        MyActivity my = open();
        // Requests are counted before the pick, so only those sent after it are searched for the
        // save call.
        int before = StubHost.server().requests().size();

        pickExamDate(my, 2020, 1, 1);

        assertEquals("不能超过当前日期", Screens.toast());
        assertFalse(StubHost.server().requests().subList(before, StubHost.server().requests().size())
                .contains("POST JinTiKuIndex/saveUserExamTime"));
        // The stored exam date keeps its earlier value.
        assertEquals("2027-01-16", user.getJSONObject("exam_dates").getString("1011"));
    }

    @Test
    public void aPhotoFromTheGalleryOrTheCameraBecomesTheAvatar() throws Exception {
        // Camera permission is granted before the page opens, so choosing to take a photo goes
        // straight to the capture Intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyActivity my = open();
        String before = user.getString("simage");

        Screens.click(my.findViewById(R.id.imageView_setHeadImage));
        // tv_ok of the first dialog leads to a second dialog that offers to_photo and
        // to_take_photo.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.to_photo));
        Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 40 by 40 PNG is written to the cache so that the pick result points at a readable
        // image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StubHost.await(() -> "上传成功".equals(Screens.toast()));

        synchronized (StubHost.server().store()) {
            // The uploaded avatar is stored under /static/avatar/ followed by the uid and a dash,
            // and it differs from the one before.
            assertTrue(user.getString("simage").startsWith("/static/avatar/" + user.getString("uid") + "-"));
            assertFalse(user.getString("simage").equals(before));
        }
        // The new avatar path is also kept locally through SPManager.
        assertTrue(com.selvobex.application.SPManager.getSImage(my).contains("/static/avatar/"));

        // as on a device: storage mounted, and the public Pictures folder lies in the external storage that the provider's paths name
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String gallery = user.getString("simage");
        // a pick that can't be read leaves the avatar as it is
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        Screens.idle();
        // The unreadable pick leaves the store's avatar at the gallery upload.
        assertEquals(gallery, user.getString("simage"));
        Screens.forgetLastTap();
        Screens.click(my.findViewById(R.id.imageView_setHeadImage));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.to_take_photo));
        Intent capture = shadowOf(my).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture Intent names the provider authority and the nbinpic/UserIcon.png path where
        // the shot is read from later.
        assertEquals("content://com.selvobex.jintiku.fileProvider/nbinpic/UserIcon.png", output.toString());

        // The shot is written to nbinpic/UserIcon.png under the public Pictures folder set above,
        // the file behind that output URI.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "nbinpic/UserIcon.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A capture result arrives without a data Intent, so the page must read the file it named
        // in the output URI.
        shadowOf(my).receiveResult(capture, Activity.RESULT_OK, null);
        // Waits until simage differs from the gallery avatar, that is until the camera upload has
        // been stored.
        StubHost.await(() -> !gallery.equals(user.getString("simage")));
        assertTrue(user.getString("simage").startsWith("/static/avatar/" + user.getString("uid") + "-"));
    }

    @Test
    public void customerServiceOpensTheWebChatAndTheAppCanBeRecommended() {
        MyActivity my = open();

        Screens.click(my.findViewById(R.id.lin_meiqia));

        Intent chat = shadowOf(my).getNextStartedActivity();
        assertEquals(WebViewCurrency.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("type", 0));
        // Only the https scheme of the chat URL is checked.
        assertTrue(chat.getStringExtra("url").startsWith("https://"));

        Screens.click(my.findViewById(R.id.lin_recommend));
        // The recommend dialog's texts are joined, and one of its sharing targets is looked for in
        // them.
        assertTrue(Screens.joined(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信好友"));
    }

    @Test
    public void theStudyCardShowsTheUsersFiguresAndSharingNeedsWeChat() {
        MyActivity my = open();

        Screens.click(my.findViewById(R.id.iv_card));
        // Screens.follow opens the screen the tap started, which must be the card page.
        Activity card = Screens.follow(my);
        assertTrue(card instanceof CardActivity);
        StubHost.await(() -> "小测".equals(text(card, R.id.tv_card_name)));
        assertEquals("2", text(card, R.id.tv_learn_days));
        // The card shows the same two figures as the My page, without units.
        assertEquals("2", text(card, R.id.tv_do_total_number));

        Screens.click(card.findViewById(R.id.ll_card_wx));
        // Sharing from the card shows the toast "请安装微信客户端" when the client it needs is not
        // installed.
        assertEquals("请安装微信客户端", Screens.toast());
    }
}
