/*
 * Robolectric tests that drive the chapter-practice screens against the stub server and check two
 * things: what each screen shows and what the server's store keeps for the user. Each test starts
 * from a fresh user on subject 1011, with the chapter exercises id set to 1. The helpers launch a
 * screen and block in StubHost.await until its loaded data is visible, so assertions run only
 * after the screen's requests have been answered. Store lists are read while holding the store's
 * monitor. Taps are followed either by reading the next started intent and asserting its class and
 * extras, or by launching that intent as the next screen.
 */
package com.selvobex.tiku.chapter_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.SPManager;
import com.selvobex.cclive.PlayActivity;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.teacherclass.ChapterClassActivity;
import com.selvobex.tiku.test_formula.activity.TestFormulaActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Chapter exercises: the chapter tree, answering a section, its wrong questions, error reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChapterExercisesTest {

    /**
     * The user record returned by FreshUser.fresh. Every Store.userList lookup in this class uses
     * it as its key.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        // Stores chapter exercises id 1 before any screen launches, so each test begins from the
        // same saved value.
        SPManager.setChapterExercisesId(RuntimeEnvironment.getApplication(), 1);
        // Clears what Screens remembers of the last tap, so nothing from an earlier test carries
        // into this one.
        Screens.forgetLastTap();
    }

    /**
     * Opens the chapter list for subject 1011 and returns only after the summary of 12 questions
     * is shown, which means the chapter tree has loaded.
     */
    private static ChapterExercisesActivity chapters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterExercisesActivity.class);
        intent.putExtra("subjectId", "1011");
        ChapterExercisesActivity a = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(a).contains("本题库共有12道题"));
        return a;
    }

    /**
     * Expands the group and idles so the child rows exist as views before the tap.
     */
    private static void tapSection(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        Screens.idle();
        // Converts (group, child) to a flat list position. For example, group 0 child 0 sits at
        // flat position 1, right after its group row, when the list has no header views.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // Subtracting the first visible position turns the flat position into an index among the
        // views currently laid out. getChildAt only covers visible rows, so the wrong row would be
        // tapped after scrolling.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
        Screens.idle();
    }

    /** ChapterExercisesTiA of section s11 as the chapter list opens it. */
    private static ChapterExercisesTiA section(String sectionId) {
        // Builds the same extras the chapter list puts on its intent: subject, section under
        // product_id, and type 1. The first test checks these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterExercisesTiA.class);
        intent.putExtra("new_subject_id", "1011");
        intent.putExtra("product_id", sectionId);
        intent.putExtra("type", 1);
        ChapterExercisesTiA a = Screens.launch(intent);
        // section_info fills only once the section's questions have loaded. Pages and titles are
        // not ready before that.
        StubHost.await(() -> a.section_info.size() > 0);
        return a;
    }

    /**
     * Scans all of the user's stored answers for this question and skips any marked cleared. If
     * several match, the last one in list order wins. If none match, the result is null, which the
     * redo test relies on.
     */
    private JSONObject answerOf(String questionId) {
        synchronized (StubHost.server().store()) {
            JSONObject found = null;
            for (Object o : Store.userList(user, "answers")) {
                JSONObject a = (JSONObject) o;
                if (questionId.equals(a.getString("question_id")) && !a.getBooleanValue("cleared")) {
                    found = a;
                }
            }
            return found;
        }
    }

    /**
     * Looks the view up under root and reads its text. The id must name a TextView under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterTreeOpensASectionAndALockedOneAsksForAShare() {
        ChapterExercisesActivity a = chapters();
        ExpandableListView list = a.findViewById(R.id.elv);
        List<String> texts = Screens.texts(a);
        assertTrue(texts.contains("第一节 药物与药物命名"));
        assertTrue(texts.contains("未答  3"));

        // Section 0/0 is open. Tapping it starts ChapterExercisesTiA with that section's id s11
        // and type 1.
        tapSection(list, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterExercisesTiA.class.getName(), open.getComponent().getClassName());
        assertEquals("s11", open.getStringExtra("product_id"));
        assertEquals(1, open.getIntExtra("type", 0));

        // Section 1/1 is locked. Tapping it shows the share dialog instead of starting a screen.
        tapSection(list, 1, 1);
        Dialog share = Screens.latestDialog();
        assertTrue(share.isShowing());
        Screens.click(share.findViewById(R.id.textckxq));
        // The share ends in the toast asking to install WeChat, and no unlock follows. The next
        // two assertions check that: nothing was started and no share_unlocks entry was stored.
        StubHost.await(() -> "请安装微信客户端".equals(Screens.toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (StubHost.server().store()) {
            assertTrue(Store.userList(user, "share_unlocks").isEmpty());
        }
    }

    @Test
    public void chapterListContinuesTheLastSection() {
        // Seeds one wrong answer to question 4 in section s12. This drives both the last-practice
        // line naming the second section and the wrong count of 1.
        Practice.answered(user, "4", "AB", false, 1, "s12", "");
        ChapterExercisesActivity a = chapters();
        assertTrue(Screens.texts(a).contains("上次练习:第二节 药物剂型与制剂"));
        assertTrue(Screens.texts(a).contains("做错  1"));

        // The continue button reopens s12, the last practiced section, at question 2 of its 2
        // rather than at the first.
        Screens.click(a.findViewById(R.id.lin_jxlx));
        ChapterExercisesTiA section = Screens.follow(a);
        StubHost.await(() -> section.section_info.size() == 2);
        assertEquals("2/2", text(section.getWindow().getDecorView(), R.id.ti_name));
    }

    @Test
    public void answeringASectionGradesSavesAndCollects() {
        ChapterExercisesTiA a = section("s11");
        TextView title = a.findViewById(R.id.ti_name);
        // s11 holds three questions, so the title starts at 1/3.
        assertEquals("1/3", title.getText().toString());
        View first = Practice.page(a, 0);
        assertTrue(text(first, R.id.tv_stem).contains("药品的通用名称"));

        // Option index 1 is B, the right answer. The analysis then states both letters, and the
        // answer button turns into redo.
        Practice.choose(first, 1);
        assertEquals("正确答案是 B，你的答案是B。", text(first, R.id.tv_analys_answer));
        assertEquals("重做本题", text(a.getWindow().getDecorView(), R.id.ti_Seetheanswer));
        // The answer reaches the store asynchronously, so the test waits for it before reading its
        // correct flag.
        StubHost.await(() -> answerOf("1") != null);
        assertTrue(answerOf("1").getBooleanValue("correct"));
        // After a correct answer the pager moves on by itself. Idling for one second lets the
        // title reach 2/3.
        Screens.idleFor(1000);
        assertEquals("2/3", title.getText().toString());

        // Option index 0 on question 2 is wrong. It is stored with correct false and then
        // collected, which puts question id 2 in collects.
        Practice.choose(Practice.page(a, 1), 0);
        StubHost.await(() -> answerOf("2") != null);
        assertFalse(answerOf("2").getBooleanValue("correct"));
        Screens.click(a.findViewById(R.id.ti_Collection));
        StubHost.await(() -> "收藏成功".equals(Screens.toast()));
        synchronized (StubHost.server().store()) {
            assertTrue(Store.userList(user, "collects").contains("2"));
        }

        // The answer sheet tallies 1 right, 1 wrong and 1 unanswered out of three. The list of
        // texts is passed as the failure message.
        Screens.click(a.findViewById(R.id.ti_Answersheet));
        View sheet = popup().getContentView();
        List<String> counts = Screens.texts(sheet);
        assertTrue(counts.toString(), counts.contains("答对 1") && counts.contains("答错 1") && counts.contains("未答 1"));
    }

    private static PopupWindow popup() {
        // Takes the last popup the application has shown, and fails the test unless one exists and
        // is still showing.
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(latest != null && latest.isShowing());
        return latest;
    }

    @Test
    public void redoAndClearForgetTheSectionsAnswers() {
        ChapterExercisesTiA a = section("s11");
        // Option index 0 is wrong, so there is something to redo.
        Practice.choose(Practice.page(a, 0), 0);
        StubHost.await(() -> answerOf("1") != null);

        // The button now acts as redo. It hides the analysis, relabels itself to view the
        // analysis, and marks the stored answer cleared, so answerOf returns null.
        Screens.click(a.findViewById(R.id.ti_Seetheanswer));
        View analysis = Practice.page(a, 0).findViewById(R.id.lin_analysis);
        StubHost.await(() -> analysis.getVisibility() == View.GONE);
        assertEquals("查看解析", text(a.getWindow().getDecorView(), R.id.ti_Seetheanswer));
        assertEquals(null, answerOf("1"));

        Practice.choose(Practice.page(a, 0), 1);
        StubHost.await(() -> answerOf("1") != null);
        Screens.click(a.findViewById(R.id.ti_Answersheet));
        // The eliminate action on the answer sheet resets the whole section. The sheet then shows
        // all 3 unanswered, and the fresh answer to question 1 is cleared as well.
        Screens.click(popup().getContentView().findViewById(R.id.tv_eliminate));
        StubHost.await(() -> Screens.texts(popup().getContentView()).contains("未答 3"));
        assertEquals(null, answerOf("1"));
    }

    @Test
    public void leavingAnUnfinishedSectionAsksToGoOn() {
        ChapterExercisesTiA a = section("s12");
        // s12 has nothing answered yet. Back shows the encouragement dialog, and the activity is
        // not finishing.
        Screens.click(a.findViewById(R.id.ti_back));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        assertTrue(Screens.joined(Screens.latestDialog().getWindow().getDecorView()).contains("学贵有恒，不要轻言放弃"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongAnswersOfTheSectionCanBeReviewed() {
        ChapterExercisesTiA a = section("s11");
        Practice.choose(Practice.page(a, 0), 0);
        StubHost.await(() -> answerOf("1") != null);

        // After one wrong answer, the wrong-question view of the section holds only that question,
        // so its title is 1/1.
        Screens.click(a.findViewById(R.id.ti_lookerr));
        ErrorTiAnalysisA review = Screens.follow(a);
        StubHost.await(() -> review.section_info.size() > 0);
        assertEquals("1/1", text(review.getWindow().getDecorView(), R.id.ti_name));
        assertTrue(Screens.joined(Practice.page(review, 0)).contains("药品的通用名称"));
    }

    @Test
    public void sectionWithoutWrongAnswersClosesTheReview() {
        // A fresh user has no wrong answers in s12. The review screen therefore finishes itself
        // and toasts that there are none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorTiAnalysisA.class);
        intent.putExtra("new_subject_id", "1011");
        intent.putExtra("product_id", "s12");
        ErrorTiAnalysisA review = Screens.launch(intent);
        StubHost.await(review::isFinishing);
        assertEquals("暂无错题！", Screens.toast());
    }

    @Test
    public void answeredQuestionLeadsToItsVideoCourseRecordsAndFormulas() {
        ChapterExercisesTiA a = section("s11");
        View first = Practice.page(a, 0);
        Practice.choose(first, 1);

        Screens.click(first.findViewById(R.id.ll_live_analysis_btn));
        // The video link carries the question's video id cc-9021 from the stub data to
        // PlayActivity.
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("cc-9021", video.getStringExtra("VideoId"));
        Screens.click(first.findViewById(R.id.lin_livecourse));
        assertEquals(ChapterClassActivity.class.getName(), Screens.nextScreen(a));
        // nextScreen only peeks, while getNextStartedActivity pops. Popping here makes the next
        // read return the intent of the following tap.
        shadowOf(a).getNextStartedActivity();
        Screens.click(first.findViewById(R.id.lin_Checkpoint));
        assertEquals(TopicRecordActivity.class.getName(), Screens.nextScreen(a));
        shadowOf(a).getNextStartedActivity();
        Screens.click(first.findViewById(R.id.lin_Examinationsite));
        Intent formulas = shadowOf(a).getNextStartedActivity();
        assertEquals(TestFormulaActivity.class.getName(), formulas.getComponent().getClassName());
        assertEquals("1011", formulas.getStringExtra("subjectId"));
    }

    @Test
    public void errorReportNeedsAKindAndForOtherErrorsAWord() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikuErroCorrection.class);
        intent.putExtra("new_subject_id", "1011");
        intent.putExtra("question_id", "2");
        TikuErroCorrection report = Screens.launch(intent);
        // Submitting with no error kind chosen is refused with a toast.
        Screens.click(report.findViewById(R.id.tv_submit));
        assertEquals("请选择错误类型", Screens.toast());

        ((RadioButton) report.findViewById(R.id.rb_error_other)).setChecked(true);
        // The "other" kind also needs a description, so an empty one is refused with another
        // toast.
        Screens.click(report.findViewById(R.id.tv_submit));
        assertEquals("请描述题目的错误", Screens.toast());

        ((RadioButton) report.findViewById(R.id.rb_error_answer)).setChecked(true);
        // Switching to the answer-error kind lets the report go through without text. The screen
        // finishes and exactly one correction is stored, for question 2 with type 2.
        Screens.click(report.findViewById(R.id.tv_submit));
        StubHost.await(report::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Screens.toast());
        synchronized (StubHost.server().store()) {
            JSONArray kept = Store.userList(user, "corrections");
            assertEquals(1, kept.size());
            assertEquals("2", kept.getJSONObject(0).getString("question_id"));
            assertEquals(2, kept.getJSONObject(0).getIntValue("type"));
        }
    }
}
