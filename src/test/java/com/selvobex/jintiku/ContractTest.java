/*
 * Robolectric tests of the e-signed contract for a bought live course, run against a stub server.
 * The setup gives a fresh user course 901 and puts an unsigned order into the server's store. The
 * main test walks the whole chain: the study page's prompt opens the form, the form opens the
 * signing web page, a server-side confirm plus a simulated page callback finish the signing, and
 * the study page then offers the PDF viewer. The tests reach the store only while holding its
 * lock. They read the seeded order object directly, so the server's changes to it show up in
 * assertions.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.stubserver.Store;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The e-signed contract of a bought live course: the prompt, the form, signing, viewing. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {

    /**
     * Built from the user's uid in setup, so each fresh user gets a distinct order id.
     */
    private String orderId;
    /**
     * The same object that setup adds to the store's "orders" list, so signing is checked on it
     * without a lookup.
     */
    private JSONObject order;

    /** A new user who paid for course 901 (which needs a contract) and has not signed it yet. */
    @Before
    public void paidButUnsigned() {
        // Resets the tap guard that Screens keeps, so a tap from an earlier test cannot affect the
        // first click here.
        Screens.forgetLastTap();
        JSONObject u = FreshUser.fresh("1011", "药学专业知识（一）");
        // For example, uid 10045 gives the order id "A13C10045"; the form and the sign page URLs
        // are checked against this value.
        orderId = "A13C" + u.getString("uid");
        // Seeding is done under the store lock so the server never sees a purchase without its
        // order.
        synchronized (StubHost.server().store()) {
            Store.userList(u, "purchases").add("901");
            // The flags is_show_contract 1 and is_sign_contract 0 are what make the study page
            // show the unsigned label and the sign-now prompt.
            order = JSON.parseObject("{\"kind\":\"live\",\"subject_id\":\"1011\",\"order_type\":2,"
                    + "\"create_time\":\"2026-12-01 10:00:00\",\"items\":[{\"item_type\":\"live\",\"item_id\":\"901\","
                    + "\"item_name\":\"药一考前直播冲刺班\",\"price\":\"199.00\",\"count\":1,\"study_package\":\"9011\"}],"
                    + "\"actual_required_amount\":\"199.00\",\"payment_status\":1,\"is_show_contract\":1,"
                    + "\"is_sign_contract\":0,\"read_contract\":0}");
            // The id and owner are set after parsing because they depend on the freshly created
            // user.
            order.put("order_id", orderId);
            order.put("uid", u.getString("uid"));
            StubHost.server().store().list("orders").add(order);
        }
    }

    /**
     * Opens the details of course 901 and returns only once the expandable list has an adapter,
     * that is, after the course has loaded.
     */
    private static PurchaseLiveDetailsActivity studyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseLiveDetailsActivity.class);
        intent.putExtra("id", "901");
        PurchaseLiveDetailsActivity page = Screens.launch(intent);
        StubHost.await(() -> ((ExpandableListView) page.findViewById(R.id.el_list)).getAdapter() != null);
        return page;
    }

    /**
     * Enters name, phone and ID number into the contract form and taps submit, so every call also
     * triggers validation.
     */
    private static void fill(Activity form, String name, String phone, String idNo) {
        ((EditText) form.findViewById(R.id.pact_name)).setText(name);
        ((EditText) form.findViewById(R.id.pact_phonenum)).setText(phone);
        ((EditText) form.findViewById(R.id.pact_idcard_num)).setText(idNo);
        Screens.click(form.findViewById(R.id.pact_but));
    }

    /** What the signing page's confirm link does when the user taps it in the web view. */
    private static void confirmOnThePage(String orderId) throws Exception {
        // Requests the server's confirm endpoint for this order directly, standing in for the
        // user's tap inside the web page.
        URL url = new URL(StubHost.server().baseUrl() + "EqbSignContract/confirm/" + orderId);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("合同已签署"));
        }
    }

    @Test
    public void signingFromThePromptSignsTheOrderAndTheStudyPageThenShowsTheContract() throws Exception {
        PurchaseLiveDetailsActivity page = studyPage();
        // Before signing, the contract label reads as unsigned.
        assertEquals("未签署", ((TextView) page.findViewById(R.id.tv_qianshu)).getText().toString());
        StubHost.await(() -> Screens.latestDialog().findViewById(R.id.bt_go) != null);   // the sign-now prompt
        Dialog prompt = Screens.latestDialog();
        assertTrue(prompt.isShowing());
        Screens.click(prompt.findViewById(R.id.bt_go));
        // The prompt's button must start the form with the order id in the "guId" extra.
        Intent formIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(orderId, formIntent.getStringExtra("guId"));

        Activity form = Screens.launch(formIntent);
        assertEquals(orderId, ((TextView) form.findViewById(R.id.pact_bank_num)).getText().toString());
        fill(form, "赵同学", "13800001234", "11010519900307123X");
        // A valid form moves on only after a server reply, so the test waits for the next activity
        // instead of reading it at once.
        StubHost.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity sign = Screens.follow(form);
        assertTrue(form.isFinishing());
        WebView web = sign.findViewById(R.id.webview);
        // The signing web view loads the stub server's sign page for this order.
        assertEquals(StubHost.server().baseUrl() + "EqbSignContract/signPage/" + orderId, shadowOf(web).getLastLoadedUrl());

        // The server is confirmed first so the order is already signed when the page callback
        // reports success with tsignCode=0.
        confirmOnThePage(orderId);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://signCallback?tsignCode=0");
        assertEquals("签署结果： 签署成功", Screens.toast());
        assertTrue(sign.isFinishing());
        synchronized (StubHost.server().store()) {
            // The server updated the seeded order in place, so the flag can be read from the
            // field.
            assertEquals(1, order.getIntValue("is_sign_contract"));
        }

        // A freshly opened study page must now offer to view the contract instead of signing it.
        PurchaseLiveDetailsActivity again = studyPage();
        assertEquals("查看合同", ((TextView) again.findViewById(R.id.tv_qianshu)).getText().toString());
        Screens.click(again.findViewById(R.id.ll_Terms_of_agreement));
        Intent look = shadowOf(again).getNextStartedActivity();
        assertEquals(LookContractActivity.class.getName(), look.getComponent().getClassName());
        Activity viewer = Screens.launch(look);
        File pdf = new File(viewer.getCacheDir(), "jintiku.pdf");
        ViewGroup pdfView = viewer.findViewById(R.id.pdfView);
        // Waits until the PDF view's inner group holds rendered pages, which means the file has
        // been written to the cache.
        StubHost.await(() -> ((ViewGroup) pdfView.getChildAt(0)).getChildCount() > 0);
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        // The cached file must be a PDF whose text names this order.
        assertTrue(content.startsWith("%PDF") && content.contains("Order " + orderId));
        // A one-page contract shows a single page label.
        assertEquals("[第1页]", Screens.texts(pdfView).toString());
    }

    @Test
    public void theFormRefusesMissingFieldsAndAWrongIdNumber() {
        // Opens the form directly with the order id, skipping the study page and its prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractActivity.class);
        intent.putExtra("guId", orderId);
        Activity form = Screens.launch(intent);

        fill(form, "赵同学", "", "11010519900307123X");
        // An empty phone is refused at once with a toast.
        assertEquals("填写错误！", Screens.toast());

        fill(form, "赵同学", "13800001234", "1101051990");
        // A 10-character ID number is refused with a message that arrives later, so the test waits
        // for it.
        StubHost.await(() -> "身份证号格式不正确".equals(Screens.toast()));
        // After either refusal the form stays open and the order remains unsigned.
        assertFalse(form.isFinishing());
        synchronized (StubHost.server().store()) {
            assertEquals(0, order.getIntValue("is_sign_contract"));
        }
    }
}
