/*
 * Tests of paid question-bank products on subject 1011. They cover the detail page and its
 * comments, the purchase sheet with add-ons, the bundle page, a residency bank's trial section and
 * purchase offer, a bought paper sat through to its report and records, and the VIP list. Purchase
 * paths are checked at the intent sent to AffirmOrderActivity, whose product extra is JSON naming
 * the product ids. Every test starts from a fresh user. Products count as bought only through the
 * store's purchases list.
 */
package com.selvobex.tiku.higfrequency_exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Practice;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Question-bank products: the detail page, buying alone or bundled, using a bought bank. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankProductTest {

    private JSONObject user;

    @Before
    public void freshUser() {
        // Clears the remembered tap before creating the user, so each test starts with no earlier
        // tap or account.
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
    }

    /**
     * Every screen here is opened for subject 1011. Callers add their own extras to the returned
     * intent.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("subjectId", "1011");
    }

    /** The detail page as the home VIP list opens a bank not bought yet. */
    private static DetailsActivity details(String productId, String name) {
        DetailsActivity page = Screens.launch(intent(DetailsActivity.class)
                .putExtra("product_type", 1).putExtra("product_id", productId));
        // The product name appears only once the detail request has been answered.
        StubHost.await(() -> Screens.texts(page).contains(name));
        return page;
    }

    @Test
    public void theDetailPageShowsTheBankItsPriceAndItsComments() {
        DetailsActivity page = details("3001", "药一高频考点题库");
        // Checks the price, the original price, the sold count, the number of comments, and one
        // comment's text, all from the stub product 3001.
        assertTrue(Screens.texts(page).containsAll(java.util.Arrays.asList("￥49.00", "原价：￥198.00", "已售1260件", "已购评论（4）",
                "题量适中，解析写得很清楚，刷完两遍就过了。")));
        Screens.click(page.findViewById(R.id.two));
        Intent comments = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentDetailsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("3001", comments.getStringExtra("product_id"));
    }

    @Test
    public void buyingWithAnAddOnSendsBothToTheOrder() {
        DetailsActivity page = details("3001", "药一高频考点题库");
        // The buy button opens the validity sheet. The wait needs a dialog that has the confirm
        // button and shows 6 months selected, which excludes any other dialog.
        Screens.click(page.findViewById(R.id.bt_details_buys));
        StubHost.await(() -> Screens.latestDialog() != null && Screens.latestDialog().findViewById(R.id.dialog_tv_ok) != null
                && Screens.texts(Screens.latestDialog().getWindow().getDecorView()).contains("已选：6个月"));
        Dialog sheet = Screens.latestDialog();
        assertTrue(Screens.texts(sheet.getWindow().getDecorView()).contains("共1件，搭配购买共优惠"));
        RecyclerView addOns = sheet.findViewById(R.id.select_validity_rl_relation);
        // Ticking the first add-on raises the item count from 1 to 2.
        Screens.click(Shopper.row(addOns, 0).findViewById(R.id.recommend_exercise_cb));
        StubHost.await(() -> Screens.texts(sheet.getWindow().getDecorView()).contains("共2件，搭配购买共优惠"));
        Screens.click(sheet.findViewById(R.id.dialog_tv_ok));

        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // buy_type alone_ti carries both products. The JSON lists the main bank 3001 first and the
        // add-on 3003 second.
        assertEquals("alone_ti", order.getStringExtra("buy_type"));
        JSONArray lines = JSONArray.parseArray(order.getStringExtra("product"));
        assertEquals("3001", lines.getJSONObject(0).getString("product_id"));
        assertEquals("3003", lines.getJSONObject(1).getString("product_id"));
    }

    @Test
    public void theCommentsPageLeadsToTheBundleWhoseChoiceReachesTheOrder() {
        Activity comments = Screens.launch(intent(CommentDetailsActivity.class).putExtra("product_id", "3001"));
        StubHost.await(() -> Screens.texts(comments).contains("李同学"));
        // The comments page's buy button leads to the bundle page, which starts with one item at
        // the bundle price.
        Screens.click(comments.findViewById(R.id.bt_go_buy));
        MatchBuysActivity bundle = Screens.follow(comments);
        StubHost.await(() -> Screens.texts(bundle).contains("药一考前冲刺密卷"));
        assertTrue(Screens.texts(bundle).containsAll(java.util.Arrays.asList("搭配价：", "共1件")));
        Screens.click(bundle.findViewById(R.id.bt_buys_gopay));
        Intent order = shadowOf(bundle).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The bundle's order names 3001 both as product_id and inside the product JSON.
        assertEquals("3001", order.getStringExtra("product_id"));
        assertTrue(order.getStringExtra("product").contains("3001"));
    }

    @Test
    public void aResidencyBankOpensItsTrialSectionAndOffersTheRestForSale() {
        FreshUser.fresh("2011", "内科规培");
        Activity chapters = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), GuiPeiVipListActivity.class)
                .putExtra("subjectId", "2011").putExtra("product_id", "3101"));
        android.widget.ExpandableListView list = chapters.findViewById(R.id.elv);
        StubHost.await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The first section of the residency bank is open as a trial. It starts
        // ChapterExercisesTiA with type 7, is_guipei 1 and section s51.
        tapChild(list, 0, 0);
        Intent open = shadowOf(chapters).getNextStartedActivity();
        assertEquals(com.selvobex.tiku.chapter_exercises.ChapterExercisesTiA.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("type", 0));
        assertEquals(1, open.getIntExtra("is_guipei", 0));
        assertEquals("s51", open.getStringExtra("section_id"));

        // The second section is not bought, so tapping it shows an offer. Its buy button orders
        // product 3101.
        tapChild(list, 0, 1);
        Dialog offer = Screens.latestDialog();
        Screens.click(offer.findViewById(R.id.btn_buy));
        Intent order = shadowOf(chapters).getNextStartedActivity();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("product").contains("\"product_id\":\"3101\""));
    }

    @Test
    public void aBoughtPaperIsSatAndItsReportAndRecordsFollow() {
        synchronized (StubHost.server().store()) {
            // Marks 3008 as bought by writing the store directly under its lock, so the list
            // treats the paper as owned.
            com.selvobex.stubserver.Store.userList(user, "purchases").add("3008");
        }
        Activity sections = Screens.launch(intent(PayTiKuListActivity.class).putExtra("product_id", "3008").putExtra("type", 7));
        RecyclerView list = sections.findViewById(R.id.rlv_pay_tiku_list);
        StubHost.await(() -> Shopper.rows(list) > 0);
        assertTrue(Screens.texts(sections).contains("第一节 药物与药物命名"));
        // The write icon starts the sitting with type 13 and the product under fee_product_id.
        Screens.click(Shopper.row(list, 0).findViewById(R.id.img_item_pay_tiku_write));
        Intent sit = shadowOf(sections).getNextStartedActivity();
        assertEquals(13, sit.getIntExtra("type", 0));
        assertEquals("3008", sit.getStringExtra("fee_product_id"));

        TestDoTopicActivity paper = Screens.launch(sit);
        StubHost.await(() -> paper.section_info.size() == 3);
        android.widget.ListView options = Practice.page(paper, 0).findViewById(R.id.list_tikuti);
        // Taps option position 1 with a view the adapter builds for it. The 600 ms idle lets the
        // pager move on to question 1.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 0);
        Screens.idleFor(600);
        assertEquals(1, paper.viewPager.getCurrentItem());
        Screens.click(paper.findViewById(R.id.img_do_topic));
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // From the answer sheet, eliminate and then tv_two in the dialog that follows submit the
        // paper and start MockReportActivity with is_fee 1.
        Screens.click(sheet.findViewById(R.id.tv_eliminate));
        Screens.click(Screens.latestDialog().findViewById(R.id.tv_two));
        StubHost.await(() -> Screens.nextScreen(paper) != null);
        Intent report = shadowOf(paper).getNextStartedActivity();
        assertEquals(com.selvobex.tiku.mockexam.MockReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("is_fee", 0));
        Activity shown = Screens.launch(report);
        StubHost.await(() -> Screens.texts(shown).contains("总分：100"));
        // 33.3 equals 100 divided over the paper's three questions, rounded to one decimal.
        assertTrue(Screens.texts(shown).contains("33.3分"));

        // The section list activity is still alive. Its record icon opens the records, which load
        // through getProductTestPaperReportRecord and show the score just stored.
        Screens.click(Shopper.row(list, 0).findViewById(R.id.img_item_pay_tiku_record));
        Activity records = Screens.follow(sections);
        StubHost.await(() -> StubHost.server().requests().contains("POST JinTiKuNewTiKu/getProductTestPaperReportRecord"));
        StubHost.await(() -> Screens.texts(records).contains("得分：33.3"));
    }

    @Test
    public void theVipListOpensABankNotBoughtOnItsDetailPage() {
        Activity vip = Screens.launch(intent(com.selvobex.jintiku.VipTiKuListActivity.class));
        RecyclerView list = vip.findViewById(R.id.rlv_vip_list);
        StubHost.await(() -> Shopper.rows(list) > 0);
        // The first VIP row is the unbought bank 3001. It opens DetailsActivity with product_type
        // 1.
        Screens.click(Shopper.row(list, 0).findViewById(R.id.img_vip_tiku));
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("product_id"));
        assertEquals(1, next.getIntExtra("product_type", 0));
    }

    /** Expands the group and taps its child. */
    private static void tapChild(android.widget.ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        Screens.idle();
        // The list itself is passed as the clicked view, with id 0. The position is the child's
        // flat position, so the list's child click handling receives group and child.
        list.performItemClick(list, list.getFlatListPosition(
                android.widget.ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }
}
