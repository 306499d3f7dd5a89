/*
 * Builds a four-page tabbed pager of purchased items for one subject. fetchData reads the subject
 * id from the "id" argument and then calls initView, which creates each page fragment with that id
 * and a numeric type and attaches them through AlreadyBuyVpAdapter. The adapter sits in a static
 * field so that the static update method can retitle a page from outside. onDestroy clears that
 * field only while this instance's pager still uses it.
 */
package com.selvobex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.selvobex.adapter.AlreadyBuyVpAdapter;
import com.selvobex.application.BaseViewPagerFragment;
import com.selvobex.fragment.AlreadyBuyBookFragment;
import com.selvobex.fragment.AlreadyBuyClassFragment;
import com.selvobex.fragment.AlreadyBuyEmphasisFragment;
import com.selvobex.fragment.AlreadyBuyTikuFragment;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class AlreadyBuyFragment extends BaseViewPagerFragment {

    private View view;
    private ViewPager mVpAlreadyBuy;
    private XTabLayout mTabSelect;
    /**
     * Static, so it is shared by all instances and the most recent initView call determines which
     * adapter update reaches.
     */
    private static AlreadyBuyVpAdapter mAlreadyBuyVpAdapter;
    private String mSubjectID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_alreadybuy, container, false);
        return view;
    }

    private void initView() {

        mTabSelect = view.findViewById(R.id.tab_select);
        mVpAlreadyBuy = view.findViewById(R.id.vp_alreadybuy);

        // Title indexes must line up with the fragments list order: 0 題库 with Tiku, 1 课程 with
        // Class, 2 考点 with Emphasis, 3 图书 with Book.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(" 题库 ");
        titles.add(" 课程 ");
        titles.add(" 考点 ");
        titles.add(" 图书 ");

        ArrayList<Fragment> fragments = new ArrayList<>();
        AlreadyBuyTikuFragment alreadyBuyTikuFragment = new AlreadyBuyTikuFragment();
        Bundle bundleTiku = new Bundle();
        bundleTiku.putString("subjectId", mSubjectID);
        // The type numbers are 1 Tiku, 2 Emphasis, 3 Class and 4 Book, which differs from the
        // pager order where Class is second.
        bundleTiku.putInt("type", 1);
        alreadyBuyTikuFragment.setArguments(bundleTiku);

        AlreadyBuyEmphasisFragment alreadyBuyEmphasisFragment = new AlreadyBuyEmphasisFragment();
        Bundle bundleEmphasis = new Bundle();
        bundleEmphasis.putString("subjectId", mSubjectID);
        bundleEmphasis.putInt("type", 2);
        alreadyBuyEmphasisFragment.setArguments(bundleEmphasis);

        AlreadyBuyClassFragment alreadyBuyClassFragment = new AlreadyBuyClassFragment();
        Bundle bundleClass = new Bundle();
        bundleClass.putString("subjectId", mSubjectID);
        bundleClass.putInt("type", 3);
        alreadyBuyClassFragment.setArguments(bundleClass);

        AlreadyBuyBookFragment alreadyBuyBookFragment = new AlreadyBuyBookFragment();
        Bundle bundleBook = new Bundle();
        bundleBook.putString("subjectId", mSubjectID);
        bundleBook.putInt("type", 4);
        alreadyBuyBookFragment.setArguments(bundleBook);

        fragments.add(alreadyBuyTikuFragment);
        fragments.add(alreadyBuyClassFragment);
        fragments.add(alreadyBuyEmphasisFragment);
        fragments.add(alreadyBuyBookFragment);

        mAlreadyBuyVpAdapter = new AlreadyBuyVpAdapter(getChildFragmentManager(), titles, fragments);
        mVpAlreadyBuy.setAdapter(mAlreadyBuyVpAdapter);
        // A limit of 5 exceeds the four pages, so every page stays alive once it has been created.
        mVpAlreadyBuy.setOffscreenPageLimit(5);
        // The tabs take their labels from the adapter's page titles, which is why retitling
        // through update changes the tabs.
        mTabSelect.setupWithViewPager(mVpAlreadyBuy);
    }

    /** Retitles a page (AlreadyBuyAllFragment appends the counts); the tabs follow the adapter. */
    public static void update(int position, String title) {
        // Before initView has run, or after onDestroy has cleared the field, the call does
        // nothing.
        if (mAlreadyBuyVpAdapter != null) {
            mAlreadyBuyVpAdapter.setPageTitle(position, title);
        }
    }

    @Override
    public void fetchData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, initView never runs and the view fields stay null.
            mSubjectID = bundle.getString("id");
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's adapter from being cleared when an older
        // fragment is destroyed.
        if (mVpAlreadyBuy != null && mVpAlreadyBuy.getAdapter() == mAlreadyBuyVpAdapter) {
            mAlreadyBuyVpAdapter = null;
        }
    }
}
