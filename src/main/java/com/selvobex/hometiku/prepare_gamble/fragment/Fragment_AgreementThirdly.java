/*
 * Shows a third agreement page with the same radio-gated next-step button as the second page. Here
 * the arguments carry a subject id and a product id instead of unused parameters. Clicking next
 * does not move the ViewPager. Instead it opens PurchaseActivity with both ids and finishes the
 * host activity. Choosing the error option shows a hint with a plain-text warning and disables the
 * button.
 */
package com.selvobex.hometiku.prepare_gamble.fragment;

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
import com.selvobex.hometiku.prepare_gamble.PurchaseActivity;
import com.selvobex.jintiku.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_AgreementThirdly#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_AgreementThirdly extends BaseFragment {
    /**
     * These are the Bundle keys for the two ids, and they happen to match the extra keys written
     * into the PurchaseActivity intent.
     */
    private static final String ARG_PARAM1 = "subjectId";
    private static final String ARG_PARAM2 = "product_id";

    /**
     * Both ids stay null when the fragment is created without arguments, and they are forwarded as
     * null in that case.
     */
    private String mSubjectId;
    private String mProductId;
    private View mInflate;
    private TextView mTvAgreementThirdly;
    private RadioButton mRbThirdlyCorrect;
    private RadioButton mRbThirdlyError;
    private RadioGroup mRgThirdly;
    private TextView mTvErrorHint;
    private TextView mTvErrorHintDetails;
    private Button mBtNextStep;
    private LinearLayout mLlErrorHintDetails;


    public Fragment_AgreementThirdly() {
        // Required empty public constructor
    }


    /**
     * param1 becomes the subject id and param2 becomes the product id, so callers must pass them
     * in that order.
     */
    public static Fragment_AgreementThirdly newInstance(String param1, String param2) {
        Fragment_AgreementThirdly fragment = new Fragment_AgreementThirdly();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSubjectId = getArguments().getString(ARG_PARAM1);
            mProductId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, and later calls return the cached view so the views
        // that initView looked up stay valid.
        if (mInflate == null) {
            mInflate = inflater.inflate(R.layout.fragment__agreement_thirdly,container,false);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mTvAgreementThirdly = (TextView) mInflate.findViewById(R.id.tv_agreement_thirdly);
        mRbThirdlyCorrect = (RadioButton) mInflate.findViewById(R.id.rb_thirdly_correct);
        mRbThirdlyError = (RadioButton) mInflate.findViewById(R.id.rb_thirdly_error);
        mRgThirdly = (RadioGroup) mInflate.findViewById(R.id.rg_thirdly);
        mTvErrorHint = (TextView) mInflate.findViewById(R.id.tv_error_hint);
        mTvErrorHintDetails = (TextView) mInflate.findViewById(R.id.tv_error_hint_details);
        mLlErrorHintDetails = (LinearLayout) mInflate.findViewById(R.id.ll_error_hint_details);
        mBtNextStep = (Button) mInflate.findViewById(R.id.bt_next_step);
        // This text is set as a plain string with no HTML parsing, unlike the detail text on the
        // second page.
        mTvErrorHintDetails.setText("严禁转卖，传播考前押密，违者所在单位将收到律师函之久法律责任。");
    }

    @Override
    public void addOnClick() {
        // The cases are listed in the opposite order from the second page, but each id gets the
        // same handling. The correct option shows the enabled blue button, the error option shows
        // the disabled grey button with hints, and any other id changes nothing.
        mRgThirdly.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.rb_thirdly_correct:
                    mTvErrorHint.setVisibility(View.GONE);
                    mLlErrorHintDetails.setVisibility(View.GONE);
                    mBtNextStep.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                    mBtNextStep.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                    mBtNextStep.setEnabled(true);
                    break;
                case R.id.rb_thirdly_error:
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mLlErrorHintDetails.setVisibility(View.VISIBLE);
                    mBtNextStep.setBackgroundResource(R.drawable.back_f5f5f5_ra20);
                    mBtNextStep.setTextColor(getResources().getColor(R.color.color_99));
                    mBtNextStep.setEnabled(false);
                    break;
            }
        });
        mBtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards both ids under the keys subjectId and product_id. A receiver that reads
                // those extras gets null if this fragment had no arguments.
                Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                intent.putExtra("subjectId",mSubjectId);
                intent.putExtra("product_id",mProductId);
                startActivity(intent);
                // Finishing the host after starting PurchaseActivity takes the agreement screens
                // off the back stack, so pressing back from the purchase screen does not return to
                // them.
                getActivity().finish();
            }
        });
    }
}
