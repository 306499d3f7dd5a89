/*
 * Hosts three agreement fragments in a pager and, on opening, shows a modal dialog asking the user
 * to confirm the agreement, which closes only through its single button. The subject and product
 * ids from the starting intent reach only the third fragment, through its factory method; the
 * first two are created with no arguments. The dialog is built and shown at the end of initView,
 * so it appears over the pager as soon as the screen is set up.
 */
package com.selvobex.tiku.prepare_gamble;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.prepare_gamble.fragment.Fragment_AgreementFirst;
import com.selvobex.tiku.prepare_gamble.fragment.Fragment_AgreementSecond;
import com.selvobex.tiku.prepare_gamble.fragment.Fragment_AgreementThirdly;
import com.selvobex.view.TNoScrollViewPager;

import java.util.ArrayList;

public class AgreementSelectActivity extends BaseActivity {

    private ArrayList<BaseFragment> mBaseFragments;
    public TNoScrollViewPager mViewpageAgreement;
    private String mSubjectId;
    private String mProducId;
    private Dialog mAgreementDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement_select);
        Intent intentAgreement = getIntent();
        mSubjectId = intentAgreement.getStringExtra("subjectId");
        mProducId = intentAgreement.getStringExtra("product_id");
        mViewpageAgreement = (TNoScrollViewPager) findViewById(R.id.viewpage_agreement);
        // The adapter takes pages in list order: the first, second and third fragments become
        // pages 0, 1 and 2.
        mBaseFragments = new ArrayList<>();
        mBaseFragments.add(new Fragment_AgreementFirst());
        mBaseFragments.add(new Fragment_AgreementSecond());
        Fragment_AgreementThirdly instance = Fragment_AgreementThirdly.newInstance(mSubjectId, mProducId);
        mBaseFragments.add(instance);
        TiViewPageAdpt adapter = new TiViewPageAdpt(getSupportFragmentManager(), mBaseFragments);
        mViewpageAgreement.setAdapter(adapter);
        showAgreementDialog();

    }

    private void showAgreementDialog() {
        mAgreementDialog = new Dialog(this, R.style.loading_dialog);
        View view = View.inflate(this, R.layout.dialog_copy_ios, null);
        // Not cancelable, so back presses and outside taps leave the dialog up; tapping tv_two is
        // the only way to dismiss it.
        mAgreementDialog.setCancelable(false);
        mAgreementDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) view.findViewById(R.id.tv_two);
        View view_one = view.findViewById(R.id.view_one);
        // Hiding tv_one and view_one leaves tv_two as the dialog's only visible action.
        tv_one.setVisibility(View.GONE);
        view_one.setVisibility(View.GONE);
        tv_title.setText("小杰君和您确认下\n是否已经了解押密协议");
        tv_two.setText("好的");
        tv_two.setOnClickListener(view1 -> {
            mAgreementDialog.dismiss();
        });
        // Clearing the field on dismiss drops the reference to the finished dialog.
        mAgreementDialog.setOnDismissListener(dialogInterface -> {
            mAgreementDialog = null;

        });
        mAgreementDialog.show();

    }

    /**
     * Nothing to register here: the only control this activity wires up is the dialog button,
     * handled inside showAgreementDialog.
     */
    @Override
    public void addOnClick() {

    }
}
