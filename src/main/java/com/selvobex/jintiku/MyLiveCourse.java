/*
 * Shows the user's courses on two swipeable tabs, each page a fragment from a fixed list, with
 * each tab's title taken from the titles array at the same index.
 */
package com.selvobex.jintiku;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.fragment.FaceToFaceTeaching;
import com.selvobex.fragment.LiveClassFragment;

import java.util.ArrayList;
import java.util.List;

//我的-》直播课
public class MyLiveCourse extends BaseActivity {
    private ViewPager vp;
    private String[] titles = {"直播课","面授课"};
    private List<BaseFragment> list;
    private TabLayout tabLayout;
    private MyAdapter mAdapter;
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.mylivecourse,"我的课程");
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        list=new ArrayList<>();
        list.add(new LiveClassFragment());
        list.add(new FaceToFaceTeaching());
        mAdapter=new MyAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // setupWithViewPager builds one tab per page from getPageTitle, so it runs after the
        // adapter is set.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void addOnClick() {

    }
    /**
     * Serves pages straight from list, so titles and list must stay the same length and order; a
     * page index past the end of titles would throw in getPageTitle.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Empty override: FragmentPagerAdapter would normally detach a fragment that leaves the
         * retained range, but here each fragment stays attached once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {}

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
