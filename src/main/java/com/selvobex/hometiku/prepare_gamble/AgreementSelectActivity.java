/*
 * Runs the paid-agreement flow as three fragments in a TNoScrollViewPager and opens a confirmation
 * dialog as soon as the screen is built. initView reads subjectId and product_id from the intent.
 * Only the third fragment receives them, through newInstance. The fragments are then handed to
 * TiViewPageAdpt. showAgreementDialog runs last, after the pager has its adapter, so the dialog
 * appears over the first page.
 */
package com.selvobex.hometiku.prepare_gamble;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.hometiku.prepare_gamble.fragment.Fragment_AgreementFirst;
import com.selvobex.hometiku.prepare_gamble.fragment.Fragment_AgreementSecond;
import com.selvobex.hometiku.prepare_gamble.fragment.Fragment_AgreementThirdly;
import com.selvobex.jintiku.R;
import com.selvobex.view.TNoScrollViewPager;

import java.util.ArrayList;

/**
 * 付费协议流程界面
 */
public class AgreementSelectActivity extends BaseActivity {
    /**
     * The list order is the page order: index 0 is the first step, 1 the second, and 2 the third,
     * which carries the ids.
     */
    private ArrayList<BaseFragment> mBaseFragments;
    public TNoScrollViewPager mViewpageAgreement;
    private Dialog mAgreementDialog;
    private String mProducId;
    private String mSubjectId;

    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement_select);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mViewpageAgreement = findViewById(R.id.viewpage_agreement);
        mBaseFragments = new ArrayList<>();
        mBaseFragments.add(new Fragment_AgreementFirst());
        mBaseFragments.add(new Fragment_AgreementSecond());
        // Only this step gets the subject and product ids. The first two fragments are created
        // without arguments.
        Fragment_AgreementThirdly fragment_agreementThirdly = Fragment_AgreementThirdly.newInstance(mSubjectId, mProducId);
        mBaseFragments.add(fragment_agreementThirdly);
        TiViewPageAdpt tiViewPageAdpt = new TiViewPageAdpt(getSupportFragmentManager(), mBaseFragments);
        mViewpageAgreement.setAdapter(tiViewPageAdpt);
        showAgreementDialog();
    }

    private void showAgreementDialog() {
        mAgreementDialog = new Dialog(this, R.style.loading_dialog);
        View inflate = View.inflate(this, R.layout.dialog_copy_ios, null);
        // With cancelable set to false, the Back key and outside taps cannot close the dialog. Its
        // single button is the only way out.
        mAgreementDialog.setCancelable(false);
        mAgreementDialog.setContentView(inflate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        TextView tv_one = inflate.findViewById(R.id.tv_one);
        TextView tv_two = inflate.findViewById(R.id.tv_two);
        View view_one = inflate.findViewById(R.id.view_one);
        // Hiding tv_one and its divider view_one leaves the layout with one button, tv_two.
        tv_one.setVisibility(View.GONE);
        view_one.setVisibility(View.GONE);
        tv_title.setText("小杰君和您确认下\n是否已经了解押密协议");
        tv_two.setText("好的");
        tv_two.setOnClickListener(v -> mAgreementDialog.dismiss());
        // Clearing the field on dismiss keeps no reference to a dialog that has already closed.
        mAgreementDialog.setOnDismissListener(dialog -> mAgreementDialog = null);
        mAgreementDialog.show();
    }

    /**
     * This is left empty because the only click handler on this screen is set inside
     * showAgreementDialog.
     */
    @Override
    public void addOnClick() {

    }
}
