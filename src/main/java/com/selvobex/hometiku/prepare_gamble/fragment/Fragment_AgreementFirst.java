/*
 * Shows the first page of an agreement flow hosted by AgreementSelectActivity. The abandon button
 * closes the whole host activity, and the confirm button moves the host's ViewPager one page
 * forward. The layout is inflated once and kept in mInflate. initView and addOnClick both read the
 * views found through mInflate, so getLayoutView must run before them.
 */
package com.selvobex.hometiku.prepare_gamble.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.hometiku.prepare_gamble.AgreementSelectActivity;
import com.selvobex.jintiku.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Fragment_AgreementFirst#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_AgreementFirst extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Caches the inflated root so that any later call to getLayoutView returns the same view
     * instead of inflating the layout again.
     */
    private View mInflate;
    private TextView mTvAgreementOne;
    private Button mBtAgreementConfirm;
    private Button mBtAgreementAbandon;

    public Fragment_AgreementFirst() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the argument Bundle so they stay with the fragment, and onCreate
     * reads them back out.
     */
    public static Fragment_AgreementFirst newInstance(String param1, String param2) {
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
        // The arguments are null when the fragment was built with the no-argument constructor
        // instead of newInstance, and in that case both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mInflate == null) {
            // Passing false for attachToRoot means the container only supplies layout params, and
            // the caller attaches the returned view itself.
            mInflate = inflater.inflate(R.layout.fragment__agreement_first, container, false);

        }
        return mInflate;
    }

    @Override
    public void initView() {
        mTvAgreementOne = (TextView) mInflate.findViewById(R.id.tv_agreement_one);
        mBtAgreementConfirm = (Button) mInflate.findViewById(R.id.bt_agreement_confirm);
        mBtAgreementAbandon = (Button) mInflate.findViewById(R.id.bt_agreement_abandon);
    }

    @Override
    public void addOnClick() {
        mBtAgreementAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity, which leaves the agreement flow altogether rather
                // than just this page.
                getActivity().finish();
            }
        });
        mBtAgreementConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host is AgreementSelectActivity. The pager moves exactly
                // one page, for example from index 0 to index 1.
                AgreementSelectActivity activity = (AgreementSelectActivity) getActivity();
                activity.mViewpageAgreement.setCurrentItem(activity.mViewpageAgreement.getCurrentItem() + 1);
            }
        });
    }

}
