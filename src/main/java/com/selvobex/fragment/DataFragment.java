/*
 * Fetches the tags for the major stored in SPManager and shows one KdDataFragment page per tag in
 * a ViewPager, with the tag names as tab titles. getLayoutView inflates and keeps the root view,
 * and initView then finds every widget from it and starts the request, so the two must run in that
 * order. The request callback fills tabList, tagStringList and fragments in the same loop order,
 * so page i, tab title i and tag i always refer to the same tag. Two header rows open other
 * screens, and the static setTextTitle lets other code rewrite the two count labels under them.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.DataTagBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.KdPrinting;
import com.selvobex.jintiku.KdShoppingA;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.selvobex.view.TNoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseFragment {
    private ArrayList<Fragment> fragments;
    private MAdapter mAdapter;
    private ArrayList<String> tagStringList;
    private List<DataTagBean.EntityBean> tabList;
    private TabLayout tabLayout;
    /**
     * Static so the static setTextTitle can reach it; it holds the label found by the most recent
     * initView of any instance.
     */
    private static TextView tv_collection_num;
    private static TextView tv_remember_num;
    private View view;
    private LinearLayout ll_remember;
    private LinearLayout ll_collection;
    private TNoScrollViewPager vp;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because initView looks up every child widget from this root.
        view = inflater.inflate(R.layout.data_f, container, false);
        return view;
    }

    @Override
    public void initView() {
        tabLayout = view.findViewById(R.id.tab_layout);
        vp = (TNoScrollViewPager) view.findViewById(R.id.vp);
        ll_remember = (LinearLayout) view.findViewById(R.id.ll_remember);
        ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        tv_collection_num = (TextView) view.findViewById(R.id.tv_collection_num);
        tv_remember_num = (TextView) view.findViewById(R.id.tv_remember_num);
        // These three lists start empty and are filled only by the tag request callback in
        // initTagData.
        tagStringList = new ArrayList<>();
        tabList = new ArrayList<>();
        fragments = new ArrayList<>();
        initTagData();
    }

    private void initTagData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        HH
                .init(Address.GETDATATAG, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String result) {
                        // Only a success flag with a nonempty entity list builds pages; a success
                        // with an empty list shows a toast, and a failed response changes nothing
                        // on screen.
                        DataTagBean dataTagBean = JSON.parseObject(result, DataTagBean.class);
                        if (dataTagBean.isSuccess()) {
                            if (dataTagBean.getEntity().size() != 0) {
                                // Appends rather than replaces, so the title and page loops below
                                // walk every tag held so far.
                                tabList.addAll(dataTagBean.getEntity());
                                for (int i = 0; i < tabList.size(); i++) {
                                    tagStringList.add(tabList.get(i).getName());
                                }
                                for (int i = 0; i < tabList.size(); i++) {
                                    KdDataFragment findWordFragment = new KdDataFragment();
                                    Bundle bundle = new Bundle();
                                    // Each page receives the tag's id parsed to an int under the
                                    // key "position", not its list index; an id of "12" gives
                                    // position 12, and a non-numeric id throws
                                    // NumberFormatException here.
                                    bundle.putInt("position", Integer.parseInt(tabList.get(i).getId()));
                                    findWordFragment.setArguments(bundle);
                                    fragments.add(findWordFragment);
                                }

                                // The adapter is built only after fragments is filled, since it
                                // keeps this same list and getCount reads its size.
                                mAdapter = new MAdapter(getChildFragmentManager(), fragments);
                                vp.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                                // An offscreen limit equal to the tag count keeps every page
                                // created; with 5 tags, all 5 stay alive while swiping.
                                vp.setOffscreenPageLimit(tabList.size());
                                // Bound after the adapter is set, so TabLayout builds its tabs
                                // from getPageTitle, which reads tagStringList.
                                tabLayout.setupWithViewPager(vp);
                            } else {
                                ToastUtil.show(getContext(), "获取数据失败,请重新请求", 2);
                            }
                        }
                    }
                }).post();
    }

    /**
     * Pages come from the outer fragments list by reference and titles from the outer
     * tagStringList, so both lists must keep the same length and order.
     */
    private class MAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public MAdapter(FragmentManager fm, List<Fragment> fragments) {
            // With this behavior only the page on screen is moved to the resumed state; the others
            // stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Overridden with an empty body and without calling the superclass, so nothing is done
         * when the pager releases a page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagStringList.get(position);
        }

        /**
         * Returning POSITION_NONE for every item makes each notifyDataSetChanged rebuild all pages
         * instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Writes both header labels through the static fields, so at least one instance must have run
     * initView first or the fields are still null.
     */
    public static void setTextTitle(String str,String num){
        tv_remember_num.setText(str);
        tv_collection_num.setText(num);
    }

    @Override
    public void addOnClick() {
        // Both rows are handled by this fragment's own onClick below.
        ll_remember.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_remember:
                // When Utils.isFastDoubleClick reports true the tap is dropped, so a quick second
                // tap does not open the screen twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), KdShoppingA.class));

                break;
            case R.id.ll_collection:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), KdPrinting.class));

                break;
        }
    }
}
