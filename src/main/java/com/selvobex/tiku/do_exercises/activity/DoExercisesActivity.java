/*
 * Hosts two fragments, a DoCuoTiFragment at page 0 and a DoShouCangFragment at page 1, in a
 * ViewPager under two tab labels. Tapping a label switches the page, and swiping recolors the
 * labels. initView reads the "type" and "collect_type" extras, builds the fragment list and
 * attaches the adapter. addOnClick uses the containers found in initView, so it has to run after
 * initView. Label highlighting is driven from both directions: onClick recolors before calling
 * setCurrentItem, and onPageSelected recolors after a swipe.
 */
package com.selvobex.tiku.do_exercises.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.fragment.DoCuoTiFragment;
import com.selvobex.tiku.do_exercises.fragment.DoShouCangFragment;
import com.selvobex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DoExercisesActivity extends BaseActivity  implements ViewPager.OnPageChangeListener{

    private ViewPager order_pager;
    private List<Fragment> fragmentList;
    private MyPagerAdapter adapter;
    /**
     * Both default to 0 when the intent lacks the extra; this class only writes them, and their
     * public visibility lets other code read them.
     */
    public int type,collect_type;
    private LinearLayout ll_no_remember,ll_remember;
    private TextView tv_noRemember,tv_remember;


    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_doexercises, "做题中心");

        ll_no_remember = (LinearLayout) findViewById(R.id.ll_no_remember);
        ll_remember = (LinearLayout) findViewById(R.id.ll_remember);
        tv_noRemember = (TextView) findViewById(R.id.tv_noRemember);
        tv_remember= (TextView) findViewById(R.id.tv_Remember);
        order_pager = (ViewPager) findViewById(R.id.order_pager);
        fragmentList = new ArrayList<>();

        type = getIntent().getIntExtra("type",0);
        collect_type = getIntent().getIntExtra("collect_type",0);

        DoCuoTiFragment cuoTiFragment = new DoCuoTiFragment();
        fragmentList.add(cuoTiFragment);
        DoShouCangFragment shouCangFragment = new DoShouCangFragment();
        fragmentList.add(shouCangFragment);

        // The adapter is null on the first call, so the else branch only runs if initView runs
        // again on the same instance; getItem reads the fragmentList field, so it then sees the
        // newly built list.
        if (adapter==null){
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            // With two pages, a limit of 2 keeps both fragments attached, so neither page is
            // rebuilt when the user switches tabs.
            order_pager.setOffscreenPageLimit(fragmentList.size());
            order_pager.setAdapter(adapter);
            order_pager.setOnPageChangeListener(this);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOnClick() {
        ll_no_remember.setOnClickListener(this);
        ll_remember.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_no_remember:
                // When Utils.isFastDoubleClick() reports true the tap is dropped entirely, with no
                // recolor and no page change.
                if (Utils.isFastDoubleClick())
                    return;
                setNoRemember();
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // repeats the same recolor.
                order_pager.setCurrentItem(0);
                break;
            case R.id.ll_remember:
                if (Utils.isFastDoubleClick())
                    return;
                setRemember();
                order_pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 设置未记忆
     */
    private void setNoRemember(){
        // The selected label gets color_387dfc and the other gets color_64; setRemember is the
        // mirror image.
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_remember.setTextColor(getResources().getColor(R.color.color_64));
    }

    /**
     * 设置已记忆
     */
    private void setRemember(){
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_64));
        tv_remember.setTextColor(getResources().getColor(R.color.color_387dfc));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions match the fragmentList order: 0 is the label tv_noRemember and 1 is
        // tv_remember.
        switch (position){
            case 0:
                setNoRemember();
                break;
            case 1:
                setRemember();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads the outer fragmentList on every call, so page order and count always follow that list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
