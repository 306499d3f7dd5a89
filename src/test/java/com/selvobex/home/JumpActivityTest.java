/*
 * Checks JumpActivity, which reads a push payload, starts the screen its type names and finishes.
 * open builds the JSON with type, id and title under n_extras, puts it in the JMessageExtra extra
 * and only creates the activity, after which the tests read the Intent it started. loggedIn sets
 * user 10001 and subject 1011, and that subject is passed on with a product. The tests show three
 * rules: a payload in the Intent's data is read in preference to the extra, and types 9 and 0
 * start nothing yet still finish.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selvobex.application.SPManager;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.testing.Find;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;
import com.selvobex.testing.Users;
import com.selvobex.tiku.higfrequency_exam.DetailsActivity;
import com.selvobex.tiku.sprint_secret.SprintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification: JumpActivity opens what its payload names, by type. */
@RunWith(RobolectricTestRunner.class)
public class JumpActivityTest {

    @Before
    public void loggedIn() {
        Users.appStarted();
        SPManager.setUserId(RuntimeEnvironment.getApplication(), "10001");
        SPManager.setTicket(RuntimeEnvironment.getApplication(), "tk-10001-a7f3");
        SPManager.setMajorId(RuntimeEnvironment.getApplication(), "1011");
    }

    /** The notification's extra as the push SDK hands it over. */
    private static Activity open(String type, String id, String title) {
        // For example open("1", "3001", "") yields
        // {"n_extras":{"type":"1","id":"3001","title":""}}.
        String payload = "{\"n_extras\":{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"title\":\"" + title + "\"}}";
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class).putExtra("JMessageExtra", payload);
        // Only create is run. The started Intent is already there afterwards, as the assertions
        // that follow show.
        return Robolectric.buildActivity(JumpActivity.class, tap).create().get();
    }

    @Test
    public void aProductPushOpensTheProductOfTheSubject() {
        Activity jump = open("1", "3001", "");
        // The activity finishes itself after starting the details screen.
        assertTrue(jump.isFinishing());
        Intent details = Find.started(jump, DetailsActivity.class);
        assertEquals("3001", details.getStringExtra("product_id"));
        assertEquals(1, details.getIntExtra("product_type", 0));
        assertEquals("1011", details.getStringExtra("subjectId"));

        // The started Intent is launched to check that the product page loads its title for
        // product 3001.
        Activity product = Screens.launch(details);
        StubHost.await(() -> Screens.texts(product).contains("药一高频考点题库"));
    }

    @Test
    public void sprintArticleAndCoursePushesOpenTheirScreens() {
        assertEquals("3003", Find.started(open("3", "3003", ""), SprintActivity.class).getStringExtra("product_id"));

        // For type 6 the id is a URL. The page gets it as the url extra and gets the title as the
        // name extra.
        Intent article = Find.started(open("6", "http://127.0.0.1/page/article/1", "考试时间公布"), NewHightActivity.class);
        assertEquals("http://127.0.0.1/page/article/1", article.getStringExtra("url"));
        assertEquals("考试时间公布", article.getStringExtra("name"));

        // Type 7 opens course 901 in LiveDetailsActivity, and launching it shows that course's
        // title.
        Activity course = Screens.launch(Find.started(open("7", "901", ""), LiveDetailsActivity.class));
        StubHost.await(() -> Screens.texts(course).contains("药一考前直播冲刺班"));
    }

    @Test
    public void thePayloadInTheDataWinsAndAnUnknownTypeOpensNothingAndCloses() {
        // The data and the extra name different targets, course 903 and product 3001, so the
        // started screen shows which of them was read.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class)
                .setData(Uri.parse("{\"n_extras\":{\"type\":\"7\",\"id\":\"903\"}}"))
                .putExtra("JMessageExtra", "{\"n_extras\":{\"type\":\"1\",\"id\":\"3001\"}}");
        Activity jump = Robolectric.buildActivity(JumpActivity.class, tap).create().get();
        assertEquals("903", Find.started(jump, LiveDetailsActivity.class).getStringExtra("id"));

        Activity unknown = open("9", "3001", "");
        // Types 9 and 0 start no screen, but the activity still finishes instead of staying open
        // empty.
        assertNull(Screens.nextScreen(unknown));
        assertTrue(unknown.isFinishing());
        Activity none = open("0", "3001", "");
        assertNull(Screens.nextScreen(none));
        assertTrue(none.isFinishing());
    }
}
