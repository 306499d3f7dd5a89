/*
 * Final page of the agreement flow, using the same radio-group gate as the second page: the
 * correct option enables the next button and the error option shows a warning and disables it.
 * Unlike the earlier pages, the button does not move the pager. It starts PurchaseActivity with
 * the subject and product ids that newInstance stored in the fragment's arguments, then finishes
 * the host activity. The ids travel from the arguments Bundle into fields in onCreate and from
 * there into the Intent extras. getLayoutView must fill mInflate before initView looks up the
 * views.
 */
package com.selvobex.tiku.prepare_gamble.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.prepare_gamble.PurchaseActivity;

public class Fragment_AgreementThirdly extends BaseFragment {
    /**
     * The key strings match the literal extra names used when starting PurchaseActivity,
     * "subjectId" and "product_id".
     */
    private static final String ARG_SUBJECT_ID = "subjectId";
    private static final String ARG_PRODUCT_ID = "product_id";

    private String mSubjectId;
    private String mProductId;
    private TextView mTvAgreementThirdly;
    private RadioButton mRbThirdlyCorrect;
    private RadioButton mRbThirdlyError;
    private RadioGroup mRgThirdly;
    private TextView mTvErrorHint;
    private TextView mTvErrorHintDetails;
    private LinearLayout mLlErrorHintDetails;
    private Button mBtNextStep;
    private View mInflate;

    public Fragment_AgreementThirdly() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param subjectId The subject id.
     * @param productId The product id.
     * @return A new instance of fragment Fragment_AgreementThirdly.
     */
    public static Fragment_AgreementThirdly newInstance(String subjectId, String productId) {
        // Stored as arguments so the ids survive recreation of the fragment by the system.
        Fragment_AgreementThirdly fragment = new Fragment_AgreementThirdly();
        Bundle args = new Bundle();
        args.putString(ARG_SUBJECT_ID, subjectId);
        args.putString(ARG_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null, and PurchaseActivity then receives null extras.
        if (getArguments() != null) {
            mSubjectId = getArguments().getString(ARG_SUBJECT_ID);
            mProductId = getArguments().getString(ARG_PRODUCT_ID);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call and reused afterwards. The caller attaches it because
        // attachToRoot is false.
        if (mInflate == null) {
            mInflate = inflater.inflate(R.layout.fragment__agreement_thirdly, container, false);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mTvAgreementThirdly = mInflate.findViewById(R.id.tv_agreement_thirdly);
        mRbThirdlyCorrect = mInflate.findViewById(R.id.rb_thirdly_correct);
        mRbThirdlyError = mInflate.findViewById(R.id.rb_thirdly_error);
        mRgThirdly = mInflate.findViewById(R.id.rg_thirdly);
        mTvErrorHint = mInflate.findViewById(R.id.tv_error_hint);
        mTvErrorHintDetails = mInflate.findViewById(R.id.tv_error_hint_details);
        mLlErrorHintDetails = mInflate.findViewById(R.id.ll_error_hint_details);
        mBtNextStep = mInflate.findViewById(R.id.bt_next_step);

        // Set as plain text; there is no HTML markup here, unlike on the second page.
        mTvErrorHintDetails.setText("严禁转卖，传播考前押密，违者所在单位将收到律师函之久法律责任。");
    }

    @Override
    public void addOnClick() {
        // Ids other than the two options, such as -1 after a clear, change nothing.
        mRgThirdly.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_thirdly_correct:
                    mTvErrorHint.setVisibility(View.GONE);
                    mLlErrorHintDetails.setVisibility(View.GONE);
                    mBtNextStep.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                    mBtNextStep.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                    mBtNextStep.setEnabled(true);
                    break;
                case R.id.rb_thirdly_error:
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mLlErrorHintDetails.setVisibility(View.VISIBLE);
                    mBtNextStep.setBackgroundResource(R.drawable.back_f5f5f5_ra20);
                    mBtNextStep.setTextColor(getResources().getColor(R.color.color_99));
                    // Disabling blocks the purchase launch below until the correct option is
                    // chosen.
                    mBtNextStep.setEnabled(false);
                    break;
            }
        });

        mBtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are the ids read in onCreate. Finishing the host afterwards removes
                // the agreement screens, so Back from PurchaseActivity does not return to them.
                Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                intent.putExtra("subjectId", mSubjectId);
                intent.putExtra("product_id", mProductId);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
