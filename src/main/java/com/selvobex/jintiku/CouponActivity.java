/*
 * Shows coupons in four tabs: a ViewPager holds one ReceiveCouponFragment per entry of titles,
 * each told its tab index through the "type" argument. The TabLayout is bound to the pager, so it
 * takes its tab labels from getPageTitle. Tapping the text on the right of the title bar opens a
 * full-screen popup with the usage rules, which its own button closes. The page-change callbacks
 * do nothing.
 */
package com.selvobex.jintiku;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.BaseActivity;
import com.selvobex.fragment.ReceiveCouponFragment;

import java.util.ArrayList;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager fragvip;
    private TabLayout tabLayout;
    private ArrayList<Fragment> arrayList;
    /**
     * Tab labels by index. initView builds exactly one fragment per entry, so getPageTitle can
     * index this array with any pager position.
     */
    private String[] titles = {"领券","未使用", "已使用", "已过期"};

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.coupon_activity,"优惠券");
        tv_while_right.setText("使用规则");
        fragvip = findViewById(R.id.coupon_vip);
        tabLayout=findViewById(R.id.tab_layout);
        arrayList = new ArrayList<>();
        // Index i becomes the fragment's "type": 0 for the first tab through 3 for the last.
        for (int i = 0;i<titles.length;i++){
            ReceiveCouponFragment receiveCouponFragment = new ReceiveCouponFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type",i);
            receiveCouponFragment.setArguments(bundle);
            arrayList.add(receiveCouponFragment);
        }
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        fragvip.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs after the adapter is set, so the tabs are created from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(fragvip);
        tv_while_right.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showPopwindow();
            }
        });
    }

    @Override
    public void addOnClick() {
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return arrayList.get(position);
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }
        /**
         * Does nothing, so the base adapter's removal of the page's fragment is skipped.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    private void showPopwindow() {
        View contentView = View.inflate(this,R.layout.voucher_rule,null);
        // The popup fills the screen and is focusable, so it takes the touches until the rule
        // button dismisses it.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pw.setTouchable(true);
            pw.setFocusable(true);
            pw.showAtLocation(tv_while_right, Gravity.CENTER, 0, 0);
            pw.showAsDropDown(contentView, 0, 0);


        TextView btn_rule = contentView.findViewById(R.id.btn_rule);
        btn_rule.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });

    }
}
