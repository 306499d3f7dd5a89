package com.selvobex.home;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.MessagPageBean;
import com.selvobex.fragment.NoticeFragment;
import com.selvobex.fragment.RecommendFragment;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab message screen: page 0 is recommendations, page 1 is notices. Tab taps move the pager,
 * and pager swipes restyle the tab headers.
 */
public class MessagePage extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView ti_back;
    private LinearLayout lin_tj, tj_message, lin_tz, tz_message;
    private TextView tj_textmessage, tz_textmessage;
    private TextView tj_text, tz_text;
    private View tj_view, tz_view;
    private ViewPager vp;
    private List<Fragment> fragmentList;
    private RecommendFragment recommendFragment;
    private NoticeFragment noticeFragment;

    @Override
    public void initView() {
        setContentView(R.layout.messagepage);
        ti_back = findViewById(R.id.ti_back);
        lin_tj = findViewById(R.id.lin_tj);
        tj_message = findViewById(R.id.tj_message);
        lin_tz = findViewById(R.id.lin_tz);
        tz_message = findViewById(R.id.tz_message);
        tj_textmessage = findViewById(R.id.tj_textmessage);
        tz_textmessage = findViewById(R.id.tz_textmessage);
        tj_view = findViewById(R.id.tj_view);
        tz_view = findViewById(R.id.tz_view);
        tj_text = findViewById(R.id.tj_text);
        tz_text = findViewById(R.id.tz_text);
        vp = findViewById(R.id.vp);
        fragmentList = new ArrayList<>();
        recommendFragment = new RecommendFragment();
        noticeFragment = new NoticeFragment();
        // The order of adds fixes the page indices that onClick and onPageSelected rely on:
        // recommendFragment is 0, noticeFragment is 1.
        fragmentList.add(recommendFragment);
        fragmentList.add(noticeFragment);


        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        //设置viewpage缓存数量
        vp.setOffscreenPageLimit(fragmentList.size());
        vp.setAdapter(adapter);
        //滑动监听
        vp.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView, so badges and lists
        // refresh each time the screen comes back.
        initData();
    }

    private void setTj() {
        tj_text.setTextColor(Color.parseColor("#387dfc"));
        tz_text.setTextColor(Color.parseColor("#000000"));
        tj_view.setVisibility(View.VISIBLE);
        tz_view.setVisibility(View.INVISIBLE);
    }

    private void setTz() {
        tj_text.setTextColor(Color.parseColor("#000000"));
        tz_text.setTextColor(Color.parseColor("#387dfc"));
        tj_view.setVisibility(View.INVISIBLE);
        tz_view.setVisibility(View.VISIBLE);
    }

    private void initData() {
        RequestParams requestParams = new RequestParams();
        //新的专业id
        requestParams.put("new_subject_id",SPManager.getMajorId(this));
        HH.init(Address.GETCLASSRECOMMENDLIST,requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String object) {
                MessagPageBean messagPageBean = JSON.parseObject(object, MessagPageBean.class);
                if (messagPageBean.isSuccess()) {
                    // Data goes straight to the instances held in the fields, the same ones the
                    // pager adapter returns from getItem.
                    recommendFragment.adapterNotif(messagPageBean.getEntity().getRecommend_list());
                    noticeFragment.adapterNotif(messagPageBean.getEntity().getNotice_list());
                    // A count of 0 hides the badge with INVISIBLE, which keeps its space in the
                    // tab layout.
                    if (messagPageBean.getEntity().getRecommend_number()!=0){
                        tj_message.setVisibility(View.VISIBLE);
                        tj_textmessage.setText(messagPageBean.getEntity().getRecommend_number()+"");
                    }else {
                        tj_message.setVisibility(View.INVISIBLE);
                    }
                    if (messagPageBean.getEntity().getNotice_number()!=0){
                        tz_message.setVisibility(View.VISIBLE);
                        tz_textmessage.setText(messagPageBean.getEntity().getNotice_number()+"");
                    }else {
                        tz_message.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, lin_tj, lin_tz);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_tj:
                setTj();
                // When this changes the page, onPageSelected applies the same header styling
                // again. The repeat is harmless.
                vp.setCurrentItem(0);
                break;
            case R.id.lin_tz:
                setTz();
                vp.setCurrentItem(1);
                break;
            case R.id.ti_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                setTj();
                break;
            case 1:
                setTz();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Left empty without calling super, so the adapter never detaches a page. Both fragments
         * stay attached for the life of the screen.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are served by index from fragmentList, so getCount and the tab switch in
            // onPageSelected must match its size.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
