/*
 * Exercises the test-point square, the exam-site pages and the knack-card screens, each test with
 * a fresh subject-1011 user created in @Before. Card status, collections and share unlocks
 * therefore start empty unless a test seeds the store before it launches a screen. In the store's
 * testpoint_status, 1 marks a remembered card and 2 a card marked forgotten, as the assertions
 * check. Card screens expose list, vp and tv fields, and the tests read these directly to follow
 * which cards remain and which page is shown. Server state is read through server(), which holds
 * the store lock.
 */
package com.selvobex.tiku.test_formula.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.test_formula.fragment.ProfessionDoctorNoRememberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The test-point square and memorising knack cards, each with a user of its own. */
@RunWith(RobolectricTestRunner.class)
public class FormulaSquareTest {

    /**
     * Reassigned before every test; all per-user store entries are keyed by this object.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /**
     * Carries only the subject; callers add the site, card and page extras.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("subjectId", "1011");
    }

    /**
     * Runs the read under the store lock and returns it as an Object. assertEquals(1, server(...))
     * then compares boxed values, so the read must yield an Integer, as getIntValue does.
     */
    private Object server(java.util.function.Supplier<Object> read) {
        synchronized (StubHost.server().store()) {
            return read.get();
        }
    }

    /**
     * Waits for a site name from the stub data, which shows that the entry list has loaded before
     * a test uses it.
     */
    private TestFormulaActivity square() {
        TestFormulaActivity square = Screens.launch(intent(TestFormulaActivity.class));
        StubHost.await(() -> Screens.texts(square).contains("药物体内过程"));
        return square;
    }

    /** The 考点词条 page of the square. */
    private static View entries(TestFormulaActivity square) {
        // Checks only top-level fragments and returns the first EntryFragment. Throwing
        // AssertionError makes a missing page fail the test at this point rather than as a null
        // pointer later.
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selvobex.fragment.EntryFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no entry page");
    }

    /**
     * Builds one touch at (1,1) whose down time and event time are both now. Sending ACTION_DOWN
     * and later ACTION_UP imitates holding the view.
     */
    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Expands the group and taps its child, as a user does in an exam site's lists. */
    private static void tapChild(ExpandableListView list, int group, int child) {
        // Expands the group first because children of a collapsed group have no flat-list
        // position.
        list.expandGroup(group);
        // Lets the list lay out the expanded children before the position is looked up.
        Screens.idle();
        // With group 0 expanded, child 1 maps to flat position 2 (group header 0, child 0 at 1,
        // child 1 at 2); that flat position is what performItemClick passes to the listener.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list, flat, 0);
    }

    /**
     * Keeps the cards' ids in list order so that tests can compare both membership and order.
     */
    private static List<String> ids(List<? extends com.selvobex.entity.GetTestPointKnackQuestionBean.EntityBean.Question> cards) {
        List<String> out = new ArrayList<>();
        cards.forEach(c -> out.add(c.getId()));
        return out;
    }

    @Test
    public void theSquareShowsTheExamSitesAndSharingUnlocksALockedOne() {
        TestFormulaActivity square = square();
        // With a fresh user, none of the 4 entries is remembered, hence 0/4 at 0%.
        assertTrue(Screens.texts(square).containsAll(java.util.Arrays.asList("考点资料", "考点词条", "已记住 0/4(0%)")));
        RecyclerView sites = entries(square).findViewById(R.id.tf_recyclerview);
        // Row 1 is site 702 and starts locked, with its ll_suo lock overlay visible.
        assertEquals(View.VISIBLE, Shopper.row(sites, 1).findViewById(R.id.ll_suo).getVisibility());

        Screens.click(Shopper.row(sites, 1));
        // The share dialog can appear after a delay, so the wait checks both that it exists and
        // that it contains the textckxq button.
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().findViewById(R.id.textckxq) != null);
        Screens.click(Screens.latestDialog().findViewById(R.id.textckxq));
        StubHost.await(() -> Shopper.row(sites, 1).findViewById(R.id.ll_suo).getVisibility() == View.GONE);
        // Matching the quoted "702" inside the JSON text checks for that exact element; an id such
        // as 7021 would not match.
        assertTrue((Boolean) server(() -> Store.userList(user, "share_unlocks").toJSONString().contains("\"702\"")));

        // Row 0, site 701, is not locked, so it opens the site page with its id and title.
        Screens.click(Shopper.row(sites, 0));
        Intent site = shadowOf(square).getNextStartedActivity();
        assertEquals(ProfessionalDoctorActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("701", site.getStringExtra("exam_site_id"));
        assertEquals("药物命名与剂型", site.getStringExtra("title"));
    }

    @Test
    public void anExamSiteCountsItsEntriesAndOpensANotRememberedOne() {
        ProfessionalDoctorActivity site = Screens.launch(intent(ProfessionalDoctorActivity.class)
                .putExtra("exam_site_id", "701").putExtra("title", "药物命名与剂型"));
        // Waits for the total to read 4; a fresh user then has all 4 entries not remembered and 0
        // remembered.
        StubHost.await(() -> "4".equals(((TextView) site.findViewById(R.id.tv_wholeNum)).getText().toString()));
        assertEquals("4", ((TextView) site.findViewById(R.id.tv_noRememberNum)).getText().toString());
        assertEquals("0", ((TextView) site.findViewById(R.id.tv_RememberNum)).getText().toString());

        ProfessionDoctorNoRememberFragment notRemembered = null;
        // Keeps the last matching fragment; if none exists, the getView call below throws.
        for (Fragment f : site.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfessionDoctorNoRememberFragment) {
                notRemembered = (ProfessionDoctorNoRememberFragment) f;
            }
        }
        ExpandableListView entries = notRemembered.getView().findViewById(R.id.professionDoctor_recyclerview);
        // The adapter is set only after the entries arrive from the server.
        StubHost.await(() -> entries.getExpandableListAdapter() != null);
        // Group 0, child 1 is entry 7013, and it opens the not-remembered card screen.
        tapChild(entries, 0, 1);
        Intent open = shadowOf(site).getNextStartedActivity();
        assertEquals(ProfessionNoRememberActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7013", open.getStringExtra("exam_site_id"));
        assertEquals("药品的化学名", open.getStringExtra("name"));

        Screens.click(site.findViewById(R.id.ll_remember));
        // ll_remember switches the pager to page 1, the remembered tab.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) site.findViewById(R.id.order_pager)).getCurrentItem());
    }

    @Test
    public void aCardShowsItsAnswerHidesItWhileHeldAndIsRememberedAndCollected() {
        ProfessionNoRememberActivity cards = Screens.launch(intent(ProfessionNoRememberActivity.class)
                .putExtra("exam_site_id", "7011").putExtra("name", "药品的通用名与商品名").putExtra("currentItem", "0"));
        StubHost.await(() -> cards.list.size() == 4);
        assertEquals("1/4", cards.tv.getText().toString());
        assertEquals("考点：药品名称", cards.text_name.getText().toString());
        View card = Practice.page(cards, 0);
        TextView prompt = card.findViewById(R.id.tv);
        TextView answer = card.findViewById(R.id.tv_two);
        // On a not-remembered card the answer shows and the prompt is hidden.
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals("通用名用INN，商品名可注册，不得暗示疗效。", answer.getText().toString());

        press(card.findViewById(R.id.iv_moji), MotionEvent.ACTION_DOWN);
        // Holding for 600 ms of clock time is enough for the card to swap to the prompt while
        // pressed.
        Screens.idleFor(600);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(View.GONE, answer.getVisibility());
        press(card.findViewById(R.id.iv_moji), MotionEvent.ACTION_UP);
        // Releasing the press brings the answer back.
        assertEquals(View.VISIBLE, answer.getVisibility());

        Screens.click(card.findViewById(R.id.tv_moxie));
        // tv_moxie opens the dictation popup, and tv_duida submits the typed text back onto the
        // card along with ll_duidaan.
        View dictation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) dictation.findViewById(R.id.et_content)).setText("通用名用INN");
        Screens.click(dictation.findViewById(R.id.tv_duida));
        assertEquals("通用名用INN", ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_duidaan).getVisibility());

        // tv_jizhu removes the card from the list (4 to 3), stores status 1 for 7011 and updates
        // the counter to 1/3.
        Screens.click(card.findViewById(R.id.tv_jizhu));
        StubHost.await(() -> cards.list.size() == 3);
        assertEquals(1, server(() -> Store.userObject(user, "testpoint_status").getIntValue("7011")));
        assertEquals("1/3", cards.tv.getText().toString());

        Screens.click(cards.findViewById(R.id.ti_Collection));
        StubHost.await(() -> "收藏成功".equals(Screens.toast()));
        // Comparing the whole JSON text requires exactly one collected id, which rules out
        // duplicates and extra ids.
        assertEquals("[\"7013\"]", server(() -> Store.userList(user, "testpoint_collects").toJSONString()));
    }

    @Test
    public void rememberingTheCardShownDropsThatCardNotTheFirst() {
        ProfessionNoRememberActivity cards = Screens.launch(intent(ProfessionNoRememberActivity.class)
                .putExtra("exam_site_id", "7012").putExtra("name", "常见剂型与释药特点").putExtra("currentItem", "0"));
        StubHost.await(() -> cards.list.size() == 4);
        // The pager opens on page 2 even though currentItem "0" was passed; the test relies on
        // this.
        assertEquals(2, cards.vp.getCurrentItem());

        // Remembering the card on page 2 drops 7012, not the one at index 0, and 7011, 7013 and
        // 7014 stay in order.
        Screens.click(Practice.page(cards, 2).findViewById(R.id.tv_jizhu));
        StubHost.await(() -> cards.list.size() == 3);
        assertEquals(1, server(() -> Store.userObject(user, "testpoint_status").getIntValue("7012")));
        assertEquals(java.util.Arrays.asList("7011", "7013", "7014"), ids(cards.list));
    }

    @Test
    public void aRememberedCardOfASiteCanBeMarkedForgotten() {
        // Seeds two remembered cards before launch so the remembered screen loads exactly these
        // two.
        synchronized (StubHost.server().store()) {
            Store.userObject(user, "testpoint_status").put("7011", 1);
            Store.userObject(user, "testpoint_status").put("7013", 1);
        }
        PopProfessionRememberActivity cards = Screens.launch(intent(PopProfessionRememberActivity.class)
                .putExtra("exam_site_id", "7013").putExtra("name", "药品的化学名").putExtra("currentItem", "1"));
        StubHost.await(() -> cards.list.size() == 2);
        // currentItem "1" opens the pager on the second card.
        assertEquals(1, cards.vp.getCurrentItem());
        View card = Practice.page(cards, 1);
        // On a remembered card the answer is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tv_two).getVisibility());

        // tv_wangji stores status 2 for 7013 and removes it, leaving only 7011.
        Screens.click(card.findViewById(R.id.tv_wangji));
        StubHost.await(() -> cards.list.size() == 1);
        assertEquals(2, server(() -> Store.userObject(user, "testpoint_status").getIntValue("7013")));
        assertEquals(java.util.Collections.singletonList("7011"), ids(cards.list));
    }

    @Test
    public void reviewingRememberedCardsSendsAForgottenOneBack() {
        synchronized (StubHost.server().store()) {
            Store.userObject(user, "testpoint_status").put("7011", 1);
            Store.userObject(user, "testpoint_status").put("7012", 1);
        }
        TestFormulaActivity square = square();
        // "2条" counts the two seeded remembered cards.
        StubHost.await(() -> "2条".equals(((TextView) entries(square).findViewById(R.id.tv_remember_num)).getText().toString()));
        Screens.click(entries(square).findViewById(R.id.ll_remember));
        Dialog ask = Screens.latestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("词条复习，是否随机抽查我已记住的词条？"));
        // tv_btn accepts the random review and starts the remembered-card screen.
        Screens.click(ask.findViewById(R.id.tv_btn));
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(ProfessionRememberActivity.class.getName(), open.getComponent().getClassName());

        ProfessionRememberActivity review = Screens.launch(open);
        StubHost.await(() -> review.list.size() == 2);
        // Records both ids as loaded instead of assuming an order.
        String kept = review.list.get(0).getId();
        String second = review.list.get(1).getId();
        review.vp.setCurrentItem(1);
        Screens.idle();
        // After moving to the second page the counter reads 2/2.
        assertEquals("2/2", review.tv.getText().toString());
        Screens.click(Practice.page(review, 1).findViewById(R.id.tv_wangji));
        StubHost.await(() -> review.list.size() == 1);
        // The forgotten card, the second one, gets status 2 and only the first one stays.
        assertEquals(2, server(() -> Store.userObject(user, "testpoint_status").getIntValue(second)));
        assertEquals(java.util.Collections.singletonList(kept), ids(review.list));
    }

    @Test
    public void collectedCardsAreGroupedBySiteAndCanBeUncollected() {
        synchronized (StubHost.server().store()) {
            // Seeds one collected card, 7013, which belongs to site 701's group.
            Store.userList(user, "testpoint_collects").add("7013");
        }
        Activity groups = Screens.launch(intent(ShoucangActivity.class));
        ExpandableListView list = groups.findViewById(R.id.professionDoctor_recyclerview);
        StubHost.await(() -> list.getExpandableListAdapter() != null);
        assertTrue(Screens.texts(groups).contains("药物命名与剂型"));
        // Group 0, child 0 is the only collected card.
        tapChild(list, 0, 0);
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals("药品的化学名", open.getStringExtra("name"));

        ShoucangDetailsActivity details = Screens.launch(open);
        StubHost.await(() -> Screens.texts(details).contains("考点：药品名称"));
        // Tapping ti_Collection on a collected card toggles it off and empties the store list.
        Screens.click(details.findViewById(R.id.ti_Collection));
        StubHost.await(() -> "收藏取消".equals(Screens.toast()));
        assertEquals("[]", server(() -> Store.userList(user, "testpoint_collects").toJSONString()));
    }

    @Test
    public void withNothingRememberedTheReviewIsNotOffered() {
        TestFormulaActivity square = square();
        // With nothing remembered the count reads "0条", and ll_remember only shows a notice.
        StubHost.await(() -> "0条".equals(((TextView) entries(square).findViewById(R.id.tv_remember_num)).getText().toString()));
        Screens.click(entries(square).findViewById(R.id.ll_remember));
        Dialog told = Screens.latestDialog();
        // The notice's tv_btn just closes the dialog, and no screen is started.
        Screens.click(told.findViewById(R.id.tv_btn));
        assertFalse(told.isShowing());
        assertEquals(null, Screens.nextScreen(square));
    }
}
