/*
 * Robolectric tests of the sprint paper (product 3003) and the pass-guarantee package (product
 * 3004) for subject 1011, each run against a fresh user on the stub server. Screens are launched
 * from intents built by intent(). The tests follow each flow by reading the intents a screen
 * starts, clicking the newest dialog, and waiting on StubHost until stub data reaches the views.
 * Payments end in failure, and orders() then reads the stub store to check for one unpaid order.
 * pageShown ties the agreement quiz's pager index to the fragment whose view the test drives.
 */
package com.selvobex.tiku.sprint_secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.ImageSee;
import com.selvobex.jintiku.R;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.fast_practice.FastPracticeTiA;
import com.selvobex.tiku.prepare_gamble.AffirmAgreementActivity;
import com.selvobex.tiku.prepare_gamble.AgreementSelectActivity;
import com.selvobex.tiku.prepare_gamble.AlreadyPurchaseActivity;
import com.selvobex.tiku.prepare_gamble.PrePareStartActivity;
import com.selvobex.tiku.prepare_gamble.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Sprint papers and the pass-guarantee package; payments end cancelled here. */
@RunWith(RobolectricTestRunner.class)
public class SprintAndPackageTest {

    /**
     * Created fresh in freshUser; orders() and the purchase checks match records by its uid.
     */
    private JSONObject user;

    @Before
    public void freshUser() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /**
     * Each screen here reads subjectId 1011 and product_id from its intent. Callers chain further
     * extras, because putExtra returns the same intent.
     */
    private static Intent intent(Class<?> screen, String productId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("subjectId", "1011")
                .putExtra("product_id", productId);
    }

    private SprintActivity sprint() {
        SprintActivity sprint = Screens.launch(intent(SprintActivity.class, "3003"));
        // The sprint title appears only after the stub server has answered, so the helper waits
        // for it before returning the screen.
        StubHost.await(() -> Screens.texts(sprint).contains("2026年药学专业知识（一）考前冲刺密卷"));
        return sprint;
    }

    private List<JSONObject> orders() {
        // Copies the order list while holding the store's lock, as the other store reads here do.
        // It keeps only orders whose uid matches the current user, so other users' records never
        // count.
        synchronized (StubHost.server().store()) {
            return StubHost.server().store().list("orders").stream().map(o -> (JSONObject) o)
                    .filter(o -> user.getString("uid").equals(o.getString("uid"))).collect(Collectors.toList());
        }
    }

    @Test
    public void aSprintPaperNotBoughtStillLetsTheUserPractiseItsFreeQuestions() {
        SprintActivity sprint = sprint();
        assertTrue(Screens.texts(sprint).contains("考试科目：药一考前冲刺密卷"));
        Screens.click(sprint.findViewById(R.id.bt_sprint_start_dotopic));
        // The start button opens practice type 5 for product 3003. getNextStartedActivity also
        // consumes that intent, so the next call returns the error-review intent.
        Intent practice = shadowOf(sprint).getNextStartedActivity();
        assertEquals(FastPracticeTiA.class.getName(), practice.getComponent().getClassName());
        assertEquals(5, practice.getIntExtra("type", 0));
        assertEquals("3003", practice.getStringExtra("productid"));

        Screens.click(sprint.findViewById(R.id.tv_sprint_lookerrors_topic));
        Intent wrong = shadowOf(sprint).getNextStartedActivity();
        assertEquals(12, wrong.getIntExtra("collect_type", 0));
    }

    @Test
    public void afterTheFreeQuestionsTheSprintIsBoughtAndACancelledAlipayLeavesTheOrderUnpaid() {
        // With two answers already recorded against product 3003, the start button shows a hint
        // dialog that gives the count, 2 here.
        Practice.answered(user, "2", "B", true, 10, "", "3003");
        Practice.answered(user, "11", "A", false, 10, "", "3003");
        SprintActivity sprint = sprint();
        Screens.click(sprint.findViewById(R.id.bt_sprint_start_dotopic));
        Dialog hint = Screens.latestDialog();
        assertTrue(Screens.joined(hint.getWindow().getDecorView()).contains("您已完成2题"));
        // tv_two on the hint, then tv_one on the following dialog, lead to SprintOrderActivity
        // with is_share 0.
        Screens.click(hint.findViewById(R.id.tv_two));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_one));
        Intent buy = shadowOf(sprint).getNextStartedActivity();
        assertEquals(SprintOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(0, buy.getIntExtra("is_share", -1));

        Activity order = Screens.launch(buy);
        StubHost.await(() -> Screens.texts(order).contains("药一考前冲刺密卷"));
        assertEquals("￥40.0", ((TextView) order.findViewById(R.id.tv_affirm_order_discounts_coupon)).getText().toString());
        // Alipay is chosen before the order is confirmed. After the 支付失败 toast, exactly one order
        // for this user remains, with payment_status 0, and 3003 is not among its purchases.
        Screens.click(order.findViewById(R.id.img_affirmorder_alipay));
        Screens.click(order.findViewById(R.id.bt_comment_order));
        Shopper.toast("支付失败");
        assertEquals(1, orders().size());
        assertEquals(0, orders().get(0).getIntValue("payment_status"));
        assertFalse(Practice.holds(user, "purchases", "3003"));
    }

    @Test
    public void thePackageAgreementQuizLetsOnlyTheRightAnswersThrough() {
        // product_name is passed in by the caller, and the start screen shows it.
        Activity start = Screens.launch(intent(PrePareStartActivity.class, "3004").putExtra("product_name", "药一考前押题资料"));
        assertTrue(Screens.texts(start).contains("药一考前押题资料"));
        Screens.click(start.findViewById(R.id.bt_start));
        Activity agreement = Screens.follow(start);
        assertEquals(AffirmAgreementActivity.class, agreement.getClass());
        Screens.click(agreement.findViewById(R.id.bt_ok_affirm));
        AgreementSelectActivity quiz = Screens.follow(agreement);
        // Clicks tv_two on the dialog the quiz opens with, then drives the pages in pager order.
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_two));

        Screens.click(pageShown(quiz, "First").findViewById(R.id.bt_agreement_confirm));
        View second = pageShown(quiz, "Second");
        View next = second.findViewById(R.id.bt_next_step);
        // Next stays disabled after the wrong option, which only reveals tv_error_hint. Only the
        // correct option lets the page be passed.
        assertFalse(next.isEnabled());
        Screens.click(second.findViewById(R.id.rb_second_error));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_error_hint).getVisibility());
        assertFalse(next.isEnabled());
        Screens.click(second.findViewById(R.id.rb_second_correct));
        Screens.click(next);

        View third = pageShown(quiz, "Thirdly");
        Screens.click(third.findViewById(R.id.rb_thirdly_correct));
        Screens.click(third.findViewById(R.id.bt_next_step));
        // Passing the third page starts PurchaseActivity for the same product, 3004.
        Intent purchase = shadowOf(quiz).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("3004", purchase.getStringExtra("product_id"));
    }

    /** The agreement page (Fragment_Agreement + step) that the pager shows now. */
    private static View pageShown(AgreementSelectActivity quiz, String step) {
        // Lets pending work settle, then asserts that the pager index names the expected step (0
        // is First, 2 is Thirdly). Returns the view of the fragment whose class name is
        // Fragment_Agreement plus the step and that has a view; if no fragment matches, the test
        // fails.
        Screens.idle();
        String[] steps = {"First", "Second", "Thirdly"};
        assertEquals(step, steps[quiz.mViewpageAgreement.getCurrentItem()]);
        for (androidx.fragment.app.Fragment f : quiz.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("Fragment_Agreement" + step) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError(step + " not shown");
    }

    @Test
    public void thePackageIsOrderedWithTheBuyersDetailsAndAWrongPhoneIsRefused() {
        // Waits for the product name before bt_start opens the buyer-details dialog.
        Activity purchase = Screens.launch(intent(PurchaseActivity.class, "3004"));
        StubHost.await(() -> Screens.texts(purchase).contains("药一考前押题资料"));
        Screens.click(purchase.findViewById(R.id.bt_start));
        Dialog details = Screens.latestDialog();
        ((EditText) details.findViewById(R.id.et_name)).setText("李同学");
        ((EditText) details.findViewById(R.id.et_identity_number)).setText("440106199901011234");
        ((EditText) details.findViewById(R.id.et_phone)).setText("1381111");
        // The seven-digit phone 1381111 is refused with a toast, and no order reaches the store.
        Screens.click(details.findViewById(R.id.bt_affirm_buy));
        assertEquals("请重新确认手机号是否正确", Screens.toast());
        assertEquals(0, orders().size());

        // A new dialog gets an eleven-digit phone with Alipay (rl_zfb) selected. The failed
        // payment leaves one unpaid order that carries the entered buyer name.
        Screens.click(purchase.findViewById(R.id.bt_start));
        Dialog again = Screens.latestDialog();
        ((EditText) again.findViewById(R.id.et_name)).setText("李同学");
        ((EditText) again.findViewById(R.id.et_identity_number)).setText("440106199901011234");
        ((EditText) again.findViewById(R.id.et_phone)).setText("13811112222");
        Screens.click(again.findViewById(R.id.rl_zfb));
        Screens.click(again.findViewById(R.id.bt_affirm_buy));
        Shopper.toast("支付失败");
        assertEquals(1, orders().size());
        assertEquals(0, orders().get(0).getIntValue("payment_status"));
        assertEquals("李同学", orders().get(0).getJSONObject("buyer").getString("user_name"));
    }

    @Test
    public void theBoughtPackageOpensItsPdf() {
        // Marks 3004 as bought directly in the stub store, under its lock, before
        // AlreadyPurchaseActivity is launched.
        synchronized (StubHost.server().store()) {
            Store.userList(user, "purchases").add("3004");
        }
        Activity bought = Screens.launch(intent(AlreadyPurchaseActivity.class, "3004").putExtra("product_name", "药一考前押题资料"));
        View open = bought.findViewById(R.id.bt_start);
        // Waits for the open button to become enabled before reading the text or clicking it.
        StubHost.await(open::isEnabled);
        assertTrue(Screens.texts(bought).contains("《药一考前押题资料》已开放，点击立即查看"));
        Screens.click(open);
        Intent pdf = shadowOf(bought).getNextStartedActivity();
        assertEquals(ImageSee.class.getName(), pdf.getComponent().getClassName());
        // The PDF is addressed by a path ending in /page/pdf/3004. ImageSee is then launched with
        // that intent to check that page 1 shows and no open error does.
        assertTrue(pdf.getStringExtra("pdf").endsWith("/page/pdf/3004"));

        Activity see = Screens.launch(pdf);
        StubHost.await(() -> Screens.texts(see).contains("第1页"));
        assertFalse(Screens.texts(see).contains("无法打开文件"));
    }
}
