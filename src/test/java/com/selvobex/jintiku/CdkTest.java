/*
 * Tests exchange codes in CDKActivity, the product choice for universal codes in CdkUniversalA,
 * and the used-code records in CDKRecordA. Before each test, two unused codes built from the
 * user's uid are added to the server's shared "cdk" list: a product code for product 3001 and a
 * universal code. verified types a code and waits for the verification text, rows binds every
 * adapter row off screen and can tap one, and bought reads the user's purchases. Purchases and
 * code state are checked in the store under its lock.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Exchange codes, universal activation codes and the records of used codes. */
@RunWith(RobolectricTestRunner.class)
public class CdkTest {

    /**
     * The fresh user whose last four uid characters make the two codes.
     */
    private JSONObject user;
    private String productCode;
    private String universalCode;

    /** Codes of the test's own (10 characters, as the screen verifies from the tenth on). */
    @Before
    public void loggedInWithCodes() {
        Screens.forgetLastTap();
        user = FreshUser.fresh("1011", "药学专业知识（一）");
        String n = user.getString("uid").substring(user.getString("uid").length() - 4);
        // "A19-P-" and "A19-U-" plus four characters make ten characters. Example: a uid ending in
        // "4821" gives "A19-P-4821". The uid must be at least four characters long, or substring
        // throws.
        productCode = "A19-P-" + n;
        universalCode = "A19-U-" + n;
        synchronized (StubHost.server().store()) {
            // Type 1 codes name one product; type 2 codes name product types. An empty used_by is
            // how an unused code is seeded, and the records test fills it with the uid.
            StubHost.server().store().list("cdk").add(JSONObject.parseObject(
                    "{\"code\":\"" + productCode + "\",\"cdk_type\":1,\"product_id\":\"3001\",\"used_by\":\"\"}"));
            StubHost.server().store().list("cdk").add(JSONObject.parseObject(
                    "{\"code\":\"" + universalCode + "\",\"cdk_type\":2,\"product_types\":[1,3,5],\"used_by\":\"\"}"));
        }
    }

    /** MyActivity's row opens it with a plain intent. */
    private static CDKActivity redeem() {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CDKActivity.class));
    }

    private static String verified(CDKActivity cdk, String code) {
        TextView result = cdk.findViewById(R.id.cdkSuccessText);
        // Clearing the result first makes the wait below end on the answer to this code, not on
        // the text left from the code before.
        result.setText("");
        ((EditText) cdk.findViewById(R.id.cdk_edittext)).setText(code);
        StubHost.await(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    private boolean bought(String productId) {
        synchronized (StubHost.server().store()) {
            return Store.userList(user, "purchases").contains(productId);
        }
    }

    /** Binds each row of the list's adapter; taps the first showing the text. Returns the rows' texts. */
    private static List<String> rows(RecyclerView list, String tap) {
        List<String> texts = new ArrayList<>();
        // The unchecked cast lets rows create and bind holders of whatever type the adapter uses.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand, so rows off screen are read as well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String row = Screens.joined(holder.itemView);
            texts.add(row);
            if (tap != null && row.contains(tap)) {
                Screens.click(holder.itemView);
                // Only the first matching row is tapped; clearing tap stops later matches from
                // being tapped.
                tap = null;
            }
        }
        return texts;
    }

    @Test
    public void aProductCodeIsVerifiedWhileTypedAndRedeemed() {
        CDKActivity cdk = redeem();

        assertEquals("兑换码有效：药一高频考点题库", verified(cdk, productCode));
        // Redeeming asks for confirmation in a dialog with tv_name, and only tv_ok redeems.
        Screens.click(cdk.findViewById(R.id.cdk_lin));
        StubHost.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // Redeeming adds the code's product to the user's purchases.
        assertTrue(bought("3001"));
        Screens.click(cdk.findViewById(R.id.tv_icon));
        // tv_icon opens the records of used codes, which now hold this one code.
        CDKRecordA records = Screens.follow(cdk);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        StubHost.await(() -> list.getAdapter().getItemCount() == 1);
        String row = rows(list, null).get(0);
        assertTrue(row, row.contains("激活码:" + productCode) && row.contains("药一高频考点题库") && row.contains("商品类型：商品兑换码"));
    }

    @Test
    public void unknownAndTakenCodesAreRefusedWithTheReason() {
        CDKActivity cdk = redeem();

        // An unknown code is refused both while typed and again when redeem is tapped.
        assertEquals("兑换码不存在，请检查后重新输入", verified(cdk, "A19-X-0000"));
        Screens.click(cdk.findViewById(R.id.cdk_lin));
        StubHost.await(() -> "兑换码不存在，请检查后重新输入".equals(Screens.toast()));
        // This code is not one of this test's codes and is already marked used in the store.
        assertEquals("该兑换码已被使用", verified(cdk, "JTK-P-1003"));

        verified(cdk, productCode);
        Screens.click(cdk.findViewById(R.id.cdk_lin));
        StubHost.await(() -> bought("3001"));
        ((EditText) cdk.findViewById(R.id.cdk_edittext)).setText("");
        // A code this user has already redeemed gets its own message, distinct from one used by
        // someone else.
        assertEquals("您已使用过该兑换码", verified(cdk, productCode));
    }

    @Test
    public void aUniversalCodeOpensTheProductTheUserPicks() {
        CDKActivity cdk = redeem();
        assertEquals("通用激活码，请选择要开通的商品", verified(cdk, universalCode));
        // A universal code opens the product choice at once, passing the code as the "cdk" extra.
        Intent pick = shadowOf(cdk).getNextStartedActivity();
        assertEquals(universalCode, pick.getStringExtra("cdk"));

        CdkUniversalA universal = Screens.launch(pick);
        RecyclerView list = universal.findViewById(R.id.recyclerView);
        StubHost.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("药学专业知识（一）", ((TextView) universal.findViewById(R.id.tv_cdk_zyname)).getText().toString());
        // Four products of the code's product types are offered for the user's subject.
        assertEquals(4, list.getAdapter().getItemCount());
        Screens.click(universal.findViewById(R.id.ll_cdk_ok));
        // Confirming with no product chosen only shows a toast.
        assertEquals("请选择激活商品！", Screens.toast());

        rows(list, "药一考前冲刺密卷");
        Screens.click(universal.findViewById(R.id.ll_cdk_ok));
        StubHost.await(universal::isFinishing);

        assertEquals("开通成功：药一考前冲刺密卷", Screens.toast());
        assertTrue(bought("3003"));
        // Only the chosen product is opened, not the one the product code names.
        assertFalse(bought("3001"));
    }

    @Test
    public void theProductTypeFilterNarrowsTheChoice() {
        CdkUniversalA universal = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CdkUniversalA.class)
                .putExtra("cdk", universalCode));
        RecyclerView list = universal.findViewById(R.id.recyclerView);
        StubHost.await(() -> list.getAdapter().getItemCount() == 4);

        // The product type filter opens in a popup window whose list rows are tapped like the main
        // list's.
        Screens.click(universal.findViewById(R.id.ll_cdk_sp));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rows(popup.getContentView().findViewById(R.id.recyclerView), "考点口诀");
        // Picking a type reloads the list with only that type's products.
        StubHost.await(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("考点口诀", ((TextView) universal.findViewById(R.id.tv_cdk_spname)).getText().toString());
        assertTrue(rows(list, null).get(0).contains("药一考点口诀"));
    }

    @Test
    public void recordsFilterByCodeType() {
        synchronized (StubHost.server().store()) {
            for (Object o : StubHost.server().store().list("cdk")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("code").equals(productCode) || c.getString("code").equals(universalCode)) {
                    c.put("used_by", user.getString("uid"));
                    // Marks both codes used by this user, with the universal code used later.
                    c.put("used_time", c.getIntValue("cdk_type") == 1 ? "2026-12-01 10:00:00" : "2026-12-02 10:00:00");
                }
            }
        }
        CDKRecordA records = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), CDKRecordA.class));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        StubHost.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the universal code, used later and still waiting for a product to be chosen.
        assertTrue(rows(list, null).get(0).contains("待选择开通商品"));

        Screens.click(records.findViewById(R.id.cdk_lin));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the product code type reloads the records with only that code and closes the
        // popup.
        rows(popup.getContentView().findViewById(R.id.recyclerView), "商品兑换码");
        StubHost.await(() -> list.getAdapter().getItemCount() == 1);

        assertTrue(rows(list, null).get(0).contains(productCode));
        assertFalse(popup.isShowing());
    }
}
