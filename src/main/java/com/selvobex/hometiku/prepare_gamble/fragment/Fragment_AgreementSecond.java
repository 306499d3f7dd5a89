/*
 * Shows the second agreement page, where the user has to pick one of two radio answers before
 * going on. Only rb_second_correct enables the next-step button. That button advances the host
 * ViewPager by one page, the same way the first page's confirm button does. Picking
 * rb_second_error shows a hint and a detail block, and it greys out and disables the button. The
 * detail text is parsed as HTML so the two durations inside strong tags show in bold.
 */
package com.selvobex.hometiku.prepare_gamble.fragment;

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
import com.selvobex.hometiku.prepare_gamble.AgreementSelectActivity;
import com.selvobex.jintiku.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_AgreementSecond#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_AgreementSecond extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the root view, which is inflated once and reused on every later call to getLayoutView.
     */
    private View mInflate;
    private TextView mTvAgreementOne;
    private RadioButton mRbSecondError;
    private RadioButton mRbSecondCorrect;
    private RadioGroup mRgSecond;
    private TextView mTvErrorHint;
    private TextView mTvErrorHintDetails;
    private Button mBtNextStep;
    private LinearLayout mLlErrorHintDetails;


    public Fragment_AgreementSecond() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as fragment arguments, and onCreate copies them into mParam1 and
     * mParam2.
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
        // The fields stay null if the fragment was created without newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mInflate == null) {
            // attachToRoot is false, so the container only provides layout params and the caller
            // attaches the view.
            mInflate = inflater.inflate(R.layout.fragment__agreement_second, container, false);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mTvAgreementOne = (TextView) mInflate.findViewById(R.id.tv_agreement_one);
        mRbSecondError = (RadioButton) mInflate.findViewById(R.id.rb_second_error);
        mRbSecondCorrect = (RadioButton) mInflate.findViewById(R.id.rb_second_correct);
        mRgSecond = (RadioGroup) mInflate.findViewById(R.id.rg_second);
        mTvErrorHint = (TextView) mInflate.findViewById(R.id.tv_error_hint);
        mTvErrorHintDetails = (TextView) mInflate.findViewById(R.id.tv_error_hint_details);
        mLlErrorHintDetails = (LinearLayout) mInflate.findViewById(R.id.ll_error_hint_details);
        mBtNextStep = (Button) mInflate.findViewById(R.id.bt_next_step);
        // Html.fromHtml turns the strong tags into bold spans. Passing the raw string to setText
        // would show the tags as literal text.
        mTvErrorHintDetails.setText(Html.fromHtml("在出分后<strong>15个自然日</strong>内，可通过公众号联系阿文老师提交退款申请，核实未过，将会在<strong>2个工作日</strong>内退回。"));
    }

    @Override
    public void addOnClick() {
        // Only the newly checked id matters here. Any id other than the two buttons matches no
        // case, so the button keeps its current state. Before the user makes a choice, the
        // button's state is whatever the layout defines.
        mRgSecond.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.rb_second_error:
                    mTvErrorHint.setVisibility(View.VISIBLE);
                    mLlErrorHintDetails.setVisibility(View.VISIBLE);
                    // The grey background and grey text only change the look, while
                    // setEnabled(false) is what makes the button ignore clicks.
                    mBtNextStep.setBackgroundResource(R.drawable.back_f5f5f5_ra20);
                    mBtNextStep.setTextColor(getResources().getColor(R.color.color_99));
                    mBtNextStep.setEnabled(false);
                    break;
                case R.id.rb_second_correct:
                    // Reverses the error branch: GONE hides both hint views without leaving space,
                    // and the button gets back its blue background, white text and enabled state.
                    mTvErrorHint.setVisibility(View.GONE);
                    mLlErrorHintDetails.setVisibility(View.GONE);
                    mBtNextStep.setBackground(getResources().getDrawable(R.drawable.back_387dfc_ra20));
                    mBtNextStep.setTextColor(getResources().getColor(com.bokecc.common.R.color.white));
                    mBtNextStep.setEnabled(true);
                    break;
            }
        });
        mBtNextStep.setOnClickListener(v -> {
            // This runs only while the button is enabled, which means after the correct option was
            // checked. It moves the pager one page on, for example from index 1 to index 2.
            AgreementSelectActivity activity = (AgreementSelectActivity) getActivity();
            activity.mViewpageAgreement.setCurrentItem(activity.mViewpageAgreement.getCurrentItem()+1);
        });
    }
}
