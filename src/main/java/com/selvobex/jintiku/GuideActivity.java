/*
 * Runs the first-launch guide: four GuideFragmentA pages in a ViewPager, each given its index
 * through a "position" argument. Four dot images follow the current page, and the tv_ok button
 * switches to a highlighted style on the last page. Tapping tv_ok records in SPManager that the
 * guide was seen, opens AgreementActivityA and finishes this screen.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.login.AgreementActivityA;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private TextView tv_ok;
    private ArrayList<BaseFragment> list;
    private Intent intent;
    private ImageView image_1, image_2, image_3, image_4;

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        image_1 = (ImageView) findViewById(R.id.image_1);
        image_2 = (ImageView) findViewById(R.id.image_2);
        image_3 = (ImageView) findViewById(R.id.image_3);
        image_4 = (ImageView) findViewById(R.id.image_4);
        intent = new Intent();
        list = new ArrayList<>();

        // The count of 4 must match the four dot images and the four cases in onPageSelected;
        // another page would get no dot update.
        for (int i = 0; i < 4; i++) {
            GuideFragmentA guideFragmentA = new GuideFragmentA();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            guideFragmentA.setArguments(bundle);
            list.add(guideFragmentA);
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // The activity itself receives page changes and keeps the dots and button style in step.
        viewPager.setOnPageChangeListener(this);
        // Page 0's dot state is set by hand because ViewPager does not call onPageSelected for the
        // page it starts on.
        image_1.setBackgroundResource(R.drawable.login_ldd);
        image_2.setBackgroundResource(R.drawable.g_dd);
        image_3.setBackgroundResource(R.drawable.g_dd);
        image_4.setBackgroundResource(R.drawable.g_dd);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The current page's dot gets login_ldd and the others g_dd; pages 0 to 2 share background
        // tikubacktextcolor01 with blue text, while the last page uses tikubacktextcolor03 with
        // white text.
        switch (position) {
            case 0:
                image_1.setBackgroundResource(R.drawable.login_ldd);
                image_2.setBackgroundResource(R.drawable.g_dd);
                image_3.setBackgroundResource(R.drawable.g_dd);
                image_4.setBackgroundResource(R.drawable.g_dd);
                tv_ok.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor01));
                tv_ok.setTextColor(Color.parseColor("#387DFC"));
                break;
            case 1:
                image_1.setBackgroundResource(R.drawable.g_dd);
                image_2.setBackgroundResource(R.drawable.login_ldd);
                image_3.setBackgroundResource(R.drawable.g_dd);
                image_4.setBackgroundResource(R.drawable.g_dd);
                tv_ok.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor01));
                tv_ok.setTextColor(Color.parseColor("#387DFC"));
                break;
            case 2:
                image_1.setBackgroundResource(R.drawable.g_dd);
                image_2.setBackgroundResource(R.drawable.g_dd);
                image_3.setBackgroundResource(R.drawable.login_ldd);
                image_4.setBackgroundResource(R.drawable.g_dd);
                tv_ok.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor01));
                tv_ok.setTextColor(Color.parseColor("#387DFC"));
                break;
            case 3:
                image_1.setBackgroundResource(R.drawable.g_dd);
                image_2.setBackgroundResource(R.drawable.g_dd);
                image_3.setBackgroundResource(R.drawable.g_dd);
                image_4.setBackgroundResource(R.drawable.login_ldd);
                tv_ok.setBackground(getResources().getDrawable(R.drawable.tikubacktextcolor03));
                tv_ok.setTextColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void addOnClick() {
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_ok:
                // Both preferences are written before leaving; finish() removes the guide from the
                // back stack, so Back does not return to it.
                SPManager.setIsFirst(this, false);
                SPManager.setGuide(this, 1);
                intent.setClass(this, AgreementActivityA.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Serves the fragments built in initView from one fixed list instead of creating them on
     * demand.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<BaseFragment> fragmentList;

        public ViewPagerAdapter(@NonNull FragmentManager fm, List<BaseFragment> baseFragments) {
            super(fm);
            fragmentList = baseFragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * The base class's destroyItem is not called, so pages scrolled out of range are neither
         * removed nor saved by the adapter and stay attached.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
            //getItemPosition  adapter.notifyDataSetChanged生效，不设置不生效
        }
    }
}
