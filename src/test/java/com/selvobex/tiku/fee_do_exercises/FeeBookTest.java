/*
 * Opens the wrong-question book of bought bank 3001 the way PayTiKuListActivity does, using
 * collect_type 10 and product_type 1. It checks that only the wrong answer recorded against that
 * product is counted and listed. The section row starts ZTCuotiActivity with is_fee 1, and that
 * screen shows the bank's one wrong question. Other chapter-practice answers are seeded so that
 * the filtering by product shows.
 */
package com.selvobex.tiku.fee_do_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.do_exercises.activity.ZTCuotiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The wrong-question book of a bought question bank, as PayTiKuListActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeeBookTest {

    @Before
    public void noEarlierTap() {
        Screens.forgetLastTap();
    }

    @Test
    public void wrongQuestionsOfTheBankAreListedAndRedone() {
        JSONObject user = FreshUser.fresh("1011", "药学专业知识（一）");
        // A wrong answer to question 1 recorded against product 3001.
        Practice.answered(user, "1", "A", false, 8, "s11", "3001");
        // A free chapter-practice wrong answer, which the bank's book must not count.
        Practice.answered(user, "7", "A", false, 1, "s21", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeeDoExercisesActivity.class);
        intent.putExtra("collect_type", 10);
        intent.putExtra("subjectId", "1011");
        intent.putExtra("product_id", "3001");
        intent.putExtra("product_type", 1);
        // The stand-in answers before the first frame has laid out the pager's pages (a device
        // lays them out first); the screen reloads on every return, as after that frame.
        ActivityController<FeeDoExercisesActivity> screen = Robolectric.buildActivity(FeeDoExercisesActivity.class, intent).setup();
        Screens.idleFor(100);
        screen.pause().resume();
        FeeDoExercisesActivity books = screen.get();
        // The count of 1 shows that the free-practice wrong answer to question 7 is left out.
        StubHost.await(() -> Screens.joined(books.getWindow().getDecorView()).contains("共有1道错题"));

        View wrongPage = books.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView sections = wrongPage.findViewById(R.id.professionDoctor_recyclerview);
        // The first row of the section list is s11's section, where question 1 was answered.
        View row = Shopper.row(sections, 0);
        assertTrue(Screens.joined(row).contains("第一节 药物与药物命名"));
        Screens.click(row);
        Intent redo = shadowOf(books).getNextStartedActivity();
        // The row marks the redo as a paid-bank one with is_fee 1.
        assertEquals(1, redo.getIntExtra("is_fee", 0));
        ZTCuotiActivity wrong = Screens.launch(redo);
        StubHost.await(() -> wrong.section_info.size() == 1);
        assertTrue(Screens.joined(Practice.page(wrong, 0)).contains("药品的通用名称"));
    }
}
