/*
 * Activity that implements the ViewPager page-change callbacks but does nothing: it sets no
 * layout, registers no clicks and ignores every page scroll, selection and state change.
 */
package com.selvobex.tiku.mockexam;

import androidx.viewpager.widget.ViewPager;

import com.selvobex.application.BaseActivity;

public class SimulatedExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Override
    public void initView() {

    }

    @Override
    public void addOnClick() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
