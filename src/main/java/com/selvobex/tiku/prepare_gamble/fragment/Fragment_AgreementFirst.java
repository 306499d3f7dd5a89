/*
 * First page of an agreement flow shown inside the ViewPager of AgreementSelectActivity. The
 * layout is inflated once and kept in mInflate, and initView then looks up its widgets, so
 * getLayoutView must run before initView. The abandon button finishes the host activity and ends
 * the flow. The confirm button moves the pager forward by one page.
 */
package com.selvobex.tiku.prepare_gamble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.prepare_gamble.AgreementSelectActivity;

public class Fragment_AgreementFirst extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so both must use the same
     * constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TextView mTvAgreementOne;
    private Button mBtAgreementConfirm;
    private Button mBtAgreementAbandon;
    private View mInflate;

    public Fragment_AgreementFirst() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_AgreementFirst.
     */
    public static Fragment_AgreementFirst newInstance(String param1, String param2) {
        // Values go into the arguments Bundle rather than fields, because Android restores a
        // fragment's arguments when it recreates the fragment. That needs the public no-argument
        // constructor above.
        Fragment_AgreementFirst fragment = new Fragment_AgreementFirst();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance; the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached view instead of inflating a new one. attachToRoot is
        // false, so the caller adds the view to the container.
        if (mInflate == null) {
            mInflate = inflater.inflate(R.layout.fragment__agreement_first, container, false);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        // Fails with a NullPointerException if getLayoutView has not yet filled mInflate.
        mTvAgreementOne = mInflate.findViewById(R.id.tv_agreement_one);
        mBtAgreementConfirm = mInflate.findViewById(R.id.bt_agreement_confirm);
        mBtAgreementAbandon = mInflate.findViewById(R.id.bt_agreement_abandon);
    }

    @Override
    public void addOnClick() {
        mBtAgreementAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mBtAgreementConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast only works when the host is AgreementSelectActivity. Adding one to the
                // current item turns page 0 into page 1.
                AgreementSelectActivity activity = (AgreementSelectActivity) getActivity();
                activity.mViewpageAgreement.setCurrentItem(activity.mViewpageAgreement.getCurrentItem() + 1);
            }
        });
    }
}
