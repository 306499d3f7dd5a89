/*
 * Tests written-answer questions: open launches AnswerTiA for section s13 of subject 1011 and
 * waits until its questions load, and each test works on the first page. answerOf reads what the
 * server stored for a question, so a submit is checked both on screen and in the user's answers
 * list.
 */
package com.selvobex.tiku.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Written-answer questions: a section of type 2 opened from the chapter list. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTiTest {

    /**
     * A fresh user per test, so its answers list starts empty and answerOf gives null until a
     * submit.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    private static AnswerTiA open() {
        // type 1 with product_id s13 selects the section, new_subject_id the subject.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerTiA.class);
        intent.putExtra("new_subject_id", "1011");
        intent.putExtra("type", 1);
        intent.putExtra("product_id", "s13");
        AnswerTiA a = Screens.launch(intent);
        StubHost.await(() -> a.section_info.size() > 0);
        return a;
    }

    /**
     * Returns the option of the first stored answer for the question, read under the store's lock;
     * null when none exists.
     */
    private String answerOf(String questionId) {
        synchronized (StubHost.server().store()) {
            for (Object o : Store.userList(user, "answers")) {
                JSONObject a = (JSONObject) o;
                if (questionId.equals(a.getString("question_id"))) {
                    return a.getString("option");
                }
            }
            return null;
        }
    }

    @Test
    public void writtenAnswerIsSavedAndShowsTheAnalysis() {
        AnswerTiA a = open();
        View page = Practice.page(a, 0);
        assertTrue(Screens.joined(page).contains("简述缓释制剂与控释制剂的区别"));

        ((EditText) page.findViewById(R.id.edit_answer)).setText("缓释按一级速率释药，控释恒速释药");
        Screens.click(page.findViewById(R.id.lin_submit));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_analysis).getVisibility());
        assertEquals("缓释按一级速率释药，控释恒速释药", ((TextView) page.findViewById(R.id.tv_myanswer)).getText().toString());
        assertTrue(Screens.joined(page).contains("答题要点"));
        // Saving is asynchronous, so this waits for question 6, the first page's question, to be
        // stored.
        StubHost.await(() -> answerOf("6") != null);
        assertEquals("缓释按一级速率释药，控释恒速释药", answerOf("6"));
    }

    @Test
    public void emptyAnswerIsRefused() {
        AnswerTiA a = open();
        View page = Practice.page(a, 0);
        // With no text, submit shows the toast, keeps the analysis hidden and stores nothing.
        Screens.click(page.findViewById(R.id.lin_submit));
        assertEquals("请输入答题内容!", Screens.toast());
        assertEquals(View.GONE, page.findViewById(R.id.lin_analysis).getVisibility());
        assertNull(answerOf("6"));
    }
}
