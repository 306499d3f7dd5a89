/*
 * Second page of the agreement flow in AgreementSelectActivity's ViewPager: the user must pick an
 * answer in a radio group before moving on. Picking the "correct" option hides the error hint and
 * its details, styles the next button blue with white text and enables it. Picking the "error"
 * option shows the hint, greys the button and disables it. Only this listener changes the button's
 * state. A click on the enabled button advances the pager by one page. As in the other pages,
 * getLayoutView must fill mInflate before initView runs.
 */
package com.selvobex.tiku.prepare_gamble.fragment;

import android.os.Bundle;
import android.text.Html;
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
import com.selvobex.tiku.prepare_gamble.AgreementSelectActivity;

public class Fragment_AgreementSecond extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private TextView mTvAgreementOne;
    private RadioButton mRbSecondError;
    private RadioButton mRbSecondCorrect;
    private RadioGroup mRgSecond;
    private TextView mTvErrorHint;
    private TextView mTvErrorHintDetails;
    private LinearLayout mLlErrorHintDetails;
    private Button mBtNextStep;
    private View mInflate;

    public Fragment_AgreementSecond() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_AgreementSecond.
     */
    public static Fragment_AgreementSecond newInstance(String param1, String param2) {
        Fragment_AgreementSecond fragment = new Fragment_AgreementSecond();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, for example when the bare constructor is used, both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and reuses the view on later calls. attachToRoot is false, so the caller
        // attaches the view.
        if (mInflate == null) {
            mInflate = inflater.inflate(R.layout.fragment__agreement_second, container, false);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mTvAgreementOne = mInflate.findViewById(R.id.tv_agreement_one);
        mRbSecondError = mInflate.findViewById(R.id.rb_second_error);
        mRbSecondCorrect = mInflate.findViewById(R.id.rb_second_correct);
        mRgSecond = mInflate.findViewById(R.id.rg_second);
        mTvErrorHint = mInflate.findViewById(R.id.tv_error_hint);
        mTvErrorHintDetails = mInflate.findViewById(R.id.tv_error_hint_details);
        mLlErrorHintDetails = mInflate.findViewById(R.id.ll_error_hint_details);
        mBtNextStep = mInflate.findViewById(R.id.bt_next_step);

        // Html.fromHtml turns the strong tags into bold spans, so the two time limits in the
        // refund notice appear in bold.
        mTvErrorHintDetails.setText(Html.fromHtml("在出分后<strong>15个自然日</strong>内，可通过公众号联系小林老师提交退款申请，核实未过，将会在<strong>2个工作日</strong>内退回。"));
    }

    @Override
    public void addOnClick() {
        // Runs on every change of selection. Any id other than the two cases leaves the hint and
        // the button unchanged, including -1 when the group is cleared.
        mRgSecond.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_second_correct:
                    mTvErrorHint.setVisibility(View.GONE);
                    mLlErrorHintDetails.setVisibility(View.GONE);
                    mBtNextStep.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                    // The white colour comes from the R class of the bokecc.sdk package, not from
                    // this app's resources.
                    mBtNextStep.setTextColor(getResources().getColor(bokecc.sdk.R.color.white));
                    mBtNextStep.setEnabled(true);
                    break;
                case R.id.rb_second_error:
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mLlErrorHintDetails.setVisibility(View.VISIBLE);
                    mBtNextStep.setBackgroundResource(R.drawable.back_f5f5f5_ra20);
                    mBtNextStep.setTextColor(getResources().getColor(R.color.color_99));
                    // A disabled button does not deliver clicks, so the listener below cannot fire
                    // while the error option is selected.
                    mBtNextStep.setEnabled(false);
                    break;
            }
        });

        mBtNextStep.setOnClickListener(view -> {
            // The cast requires AgreementSelectActivity as the host. Moving from current item 1
            // selects item 2.
            AgreementSelectActivity activity = (AgreementSelectActivity) getActivity();
            activity.mViewpageAgreement.setCurrentItem(activity.mViewpageAgreement.getCurrentItem() + 1);
        });
    }
}
