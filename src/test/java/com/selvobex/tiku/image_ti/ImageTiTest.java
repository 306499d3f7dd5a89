/*
 * Robolectric tests that drive the image and case question screen for subject 1011 against the
 * stub server. Each test starts from a fresh user, opens the screen through open(), which returns
 * only once the sections have loaded, and works on the first page. Answers reach the server in the
 * background, so the tests poll answered() before going on to the enlarged image or the review of
 * wrong answers. answered() scans the user's answer list in the stub store under the store's lock.
 */
package com.selvobex.tiku.image_ti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

/** Image / case questions: answer, enlarge the image, review the wrong ones. */
@RunWith(RobolectricTestRunner.class)
public class ImageTiTest {

    private JSONObject user;

    @Before
    public void freshUser() {
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        Screens.forgetLastTap();
    }

    private static ImageTiActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageTiActivity.class);
        intent.putExtra("new_subject_id", "1011");
        intent.putExtra("type", 1);
        intent.putExtra("product_id", "s23");
        ImageTiActivity a = Screens.launch(intent);
        // Returns only after at least one section has arrived, so Practice.page has a page to
        // read.
        StubHost.await(() -> a.section_info.size() > 0);
        return a;
    }

    private boolean answered(String questionId) {
        // Holds the store's monitor while scanning, the same lock every store access in these
        // tests takes, so the scan does not overlap a change made under it.
        synchronized (StubHost.server().store()) {
            for (Object o : Store.userList(user, "answers")) {
                if (questionId.equals(((JSONObject) o).getString("question_id"))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void caseQuestionIsAnsweredAndItsImageEnlarged() {
        ImageTiActivity a = open();
        View page = Practice.page(a, 0);
        assertTrue(Screens.joined(page).contains("华法林期间加用利福平"));

        Practice.choose(page, 1);
        assertEquals("正确答案是 B，你的答案是B。", ((TextView) page.findViewById(R.id.tv_analys_answer)).getText().toString());
        // Saving the answer happens in the background; waiting for question 12 to appear in the
        // store keeps the next steps from racing it.
        StubHost.await(() -> answered("12"));

        Screens.click(page.findViewById(R.id.iv_imageti));
        Intent enlarge = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadImageA.class.getName(), enlarge.getComponent().getClassName());
        assertTrue(enlarge.getStringExtra("image").endsWith("/static/question/12.png"));
        DownloadImageA image = Screens.launch(enlarge);
        // Tapping the enlarged image closes its screen.
        Screens.click(image.findViewById(R.id.iv_image));
        assertTrue(image.isFinishing());
    }

    @Test
    public void wrongCaseQuestionIsReviewed() {
        ImageTiActivity a = open();
        // Option 0 is A, not the correct B expected in the other test, so this answer lands in the
        // wrong-answer review, which then holds just this one question, hence 1/1.
        Practice.choose(Practice.page(a, 0), 0);
        StubHost.await(() -> answered("12"));

        Screens.click(a.findViewById(R.id.ti_lookerr));
        ErrorImageTiAnalysisA review = Screens.follow(a);
        StubHost.await(() -> review.section_info.size() > 0);
        assertEquals("1/1", ((TextView) review.findViewById(R.id.ti_name)).getText().toString());
        View page = Practice.page(review, 0);
        assertTrue(Screens.joined(page).contains("华法林期间加用利福平"));
    }
}
