/*
 * Tests of the wrong-question and collection books of subject 1011. Each test seeds wrong answers
 * or collections through Practice, then opens DoExercisesActivity as the chapter book. Taps go
 * into a section of the wrong page or the collection page. The tests check the screen that opens,
 * what redo and uncollect change on screen, and the flags they leave in the store. Pages are told
 * apart by their fragment index: 0 is the wrong book and 1 the collection book.
 */
package com.selvobex.tiku.do_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.QuestionCoreListA;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.Find;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.answer.AnswerCollectionTiA;
import com.selvobex.tiku.do_exercises.activity.DoExercisesActivity;
import com.selvobex.tiku.do_exercises.activity.ZTCuotiActivity;
import com.selvobex.tiku.do_exercises.activity.ZTShoucangActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wrong-question and collection books of a subject. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QuestionBookTest {

    /**
     * The fresh user record. removed() and Practice.holds use it to look up the user's store
     * lists.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    /** DoExercisesActivity as QuestionCoreListA opens it for the chapter kind. */
    private static DoExercisesActivity chapterBooks() {
        // Matches the extras QuestionCoreListA puts on for the chapter kind: type 1 and
        // collect_type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoExercisesActivity.class);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("type", 1);
        intent.putExtra("collect_type", 1);
        DoExercisesActivity a = Screens.launch(intent);
        // Waits until both the wrong count and the collected count are rendered. The regex needs
        // both phrases in that order.
        StubHost.await(() -> Screens.joined(a.getWindow().getDecorView()).matches(".*道错题.*道收藏.*"));
        return a;
    }

    /** Taps the first section of the first chapter in the book page (0 wrong, 1 collected). */
    private static void tapFirstSection(DoExercisesActivity a, int book) {
        // Picks the book's fragment by its index in the fragment manager. This relies on the wrong
        // page being added before the collection page.
        View page = a.getSupportFragmentManager().getFragments().get(book).getView();
        ExpandableListView list = page.findViewById(R.id.professionDoctor_recyclerview);
        list.expandGroup(0);
        Screens.idle();
        // As in the chapter list, the flat position of group 0 child 0 minus the first visible
        // position indexes the child view to tap.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // No idle follows the click. Callers read the started intent or follow the activity
        // directly.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    /**
     * True if any stored answer to the question carries the removed flag. It does not check
     * whether the answer is also cleared.
     */
    private boolean removed(String questionId) {
        synchronized (StubHost.server().store()) {
            for (Object o : Store.userList(user, "answers")) {
                JSONObject a = (JSONObject) o;
                if (questionId.equals(a.getString("question_id")) && a.getBooleanValue("removed")) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void booksListTheKindsAndOpenTheChapterBook() {
        // Two wrong answers in two different sections plus one collection. The list screen counts
        // wrong questions across sections, giving 2.
        Practice.answered(user, "2", "A", false, 1, "s11", "");
        Practice.answered(user, "7", "A", false, 1, "s21", "");
        Practice.collected(user, "1", 1, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionCoreListA.class);
        intent.putExtra("subjectId", "1011");
        QuestionCoreListA list = Screens.launch(intent);
        StubHost.await(() -> Screens.texts(list).contains("章节练习"));
        assertTrue(Screens.texts(list).contains("错题数：2"));

        // The chapter practice entry starts DoExercisesActivity with type 1. The test then opens
        // its own copy through chapterBooks rather than launching that intent.
        Screens.click(Find.tappable(list.getWindow().getDecorView(), "章节练习"));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DoExercisesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));

        DoExercisesActivity books = chapterBooks();
        String shown = Screens.joined(books.getWindow().getDecorView());
        assertTrue(shown, shown.contains("共有2道错题") && shown.contains("共有1道收藏"));
        assertTrue(shown, shown.contains("第一章 药物与药学专业知识"));
    }

    @Test
    public void wrongQuestionIsRedoneAndRemovedFromTheBook() {
        Practice.answered(user, "1", "A", false, 1, "s11", "");
        Practice.answered(user, "2", "A", false, 1, "s11", "");
        DoExercisesActivity books = chapterBooks();
        tapFirstSection(books, 0);
        Intent redo = shadowOf(books).getNextStartedActivity();
        // The redo intent names the section as 1101, not as s11.
        assertEquals("1101", redo.getStringExtra("section_id"));
        ZTCuotiActivity wrong = Screens.launch(redo);
        StubHost.await(() -> wrong.section_info.size() == 2);
        TextView title = wrong.findViewById(R.id.ti_name);
        assertEquals("1/2", title.getText().toString());

        View page = Practice.page(wrong, 0);
        // Option index 1 is B, the correct answer for question 1.
        Practice.choose(page, 1);
        assertEquals("正确答案是 B，你的答案是B。", ((TextView) page.findViewById(R.id.tv_analys_answer)).getText().toString());

        // The correction button removes the current question from the book. The list drops from 2
        // to 1 and only question 1 is flagged removed.
        Screens.click(wrong.findViewById(R.id.ti_ErrorCcorrection));
        StubHost.await(() -> wrong.section_info.size() == 1);
        assertEquals("1/1", title.getText().toString());
        assertTrue(removed("1"));
        assertFalse(removed("2"));
    }

    @Test
    public void collectedQuestionIsReviewedAndUncollected() {
        // Question 1 is collected, so page 1 has a section to tap, and it opens
        // ZTShoucangActivity.
        Practice.collected(user, "1", 1, "");
        DoExercisesActivity books = chapterBooks();
        tapFirstSection(books, 1);
        ZTShoucangActivity collected = Screens.follow(books);
        StubHost.await(() -> collected.section_info.size() == 1);
        assertTrue(Screens.joined(Practice.page(collected, 0)).contains("药品的通用名称"));
        TextView collect = collected.findViewById(R.id.ti_Collection);
        assertEquals("已收藏", collect.getText().toString());

        // Tapping the collected label uncollects the question. The label changes back and the
        // collects list no longer holds question 1.
        Screens.click(collect);
        StubHost.await(() -> "收藏".equals(collect.getText().toString()));
        assertFalse(Practice.holds(user, "collects", "1"));
    }

    @Test
    public void collectedWrittenAnswerOpensInItsOwnPages() {
        // Question 6 is a written-answer question. Its collection opens AnswerCollectionTiA
        // instead of ZTShoucangActivity.
        Practice.collected(user, "6", 1, "");
        DoExercisesActivity books = chapterBooks();
        tapFirstSection(books, 1);
        AnswerCollectionTiA collected = Screens.follow(books);
        StubHost.await(() -> collected.section_info.size() == 1);
        assertTrue(Screens.joined(Practice.page(collected, 0)).contains("简述缓释制剂与控释制剂的区别"));
    }

    @Test
    public void emptyBooksSayThereIsNothing() {
        // With nothing seeded, the count reads 0 and the wrong page shows its lin_null
        // placeholder.
        DoExercisesActivity books = chapterBooks();
        String shown = Screens.joined(books.getWindow().getDecorView());
        assertTrue(shown, shown.contains("共有0道错题"));
        View wrongPage = books.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, wrongPage.findViewById(R.id.lin_null).getVisibility());
    }
}
