/*
 * Shows three ViewPager pages, built from the not-remembered, remembered and all fragments in that
 * order, under three header rows that each hold a label and a count. initView reads the subjectId,
 * exam_site_id and title extras and binds the views. onResume then rebuilds the fragment list,
 * attaches or refreshes the adapter, and posts the counts request, whose successful reply fills
 * the three count views. Tapping a header row and swiping to a page both end in the same
 * recolouring helpers, so positions 0, 1 and 2 must stay matched to the fragment order set in
 * onResume.
 */
package com.selvobex.tiku.test_formula.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.fragment.ProfessionDoctorAllFragment;
import com.selvobex.tiku.test_formula.fragment.ProfessionDoctorNoRememberFragment;
import com.selvobex.tiku.test_formula.fragment.ProfessionDoctorRememberFragment;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalDoctorActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private LinearLayout ll_no_remember,ll_remember, ll_whole;
    private TextView tv_noRemember,tv_remember, tv_whole,tv_noRememberNum,tv_remember_num, tv_wholeNum;
    private ViewPager order_pager;
    /**
     * Created on the first onResume only; later resumes reuse it and just call
     * notifyDataSetChanged.
     */
    private MyPagerAdapter adapter;
    /**
     * Shared with MyPagerAdapter, which reads it on every getItem and getCount call, so its order
     * decides which fragment sits at each pager position.
     */
    private List<Fragment> fragmentList;
    /**
     * Both come from intent extras in initView and are sent with every counts request; a missing
     * extra leaves the field null.
     */
    private String subjectId,exam_site_id;

    @Override
    public void initView() {
        exam_site_id=getIntent().getStringExtra("exam_site_id");
        setContentViewWhileBar(R.layout.activity_professional_doctor, getIntent().getStringExtra("title"));
        fragmentList = new ArrayList<>();
        ll_no_remember = (LinearLayout) findViewById(R.id.ll_no_remember);
        ll_remember = (LinearLayout) findViewById(R.id.ll_remember);

        ll_whole = (LinearLayout) findViewById(R.id.ll_whole);

        tv_noRememberNum = (TextView) findViewById(R.id.tv_noRememberNum);
        tv_noRemember = (TextView) findViewById(R.id.tv_noRemember);
        tv_remember = (TextView) findViewById(R.id.tv_Remember);
        tv_remember_num = (TextView) findViewById(R.id.tv_RememberNum);
        tv_wholeNum = (TextView) findViewById(R.id.tv_wholeNum);
        tv_whole = (TextView) findViewById(R.id.tv_whole);
        order_pager = (ViewPager) findViewById(R.id.order_pager);
        subjectId=getIntent().getStringExtra("subjectId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied and refilled on each resume, so after this block it holds exactly
        // three fragments, one per header row.
        fragmentList.clear();
        fragmentList.add(new ProfessionDoctorNoRememberFragment());
        fragmentList.add(new ProfessionDoctorRememberFragment());
        fragmentList.add(new ProfessionDoctorAllFragment());
        if (adapter == null) {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            // A limit equal to the page count (3) keeps every page alive once created, so
            // switching tabs does not destroy fragments.
            order_pager.setOffscreenPageLimit(fragmentList.size());
            order_pager.setAdapter(adapter);
            // Page changes go to onPageSelected, so swipes recolour the headers just as taps do.
            order_pager.setOnPageChangeListener(this);
        } else {
            // The adapter reads fragmentList directly, so only a change notice is needed here.
            adapter.notifyDataSetChanged();
        }
        // The counts are fetched anew each time the screen comes back to the foreground.
        initData();
    }

    private void initData() {//获取专业医生考点
        RequestParams params=new RequestParams();
        params.put("new_subject_id",subjectId);
        params.put("exam_site_id",exam_site_id);
        // The reply is parsed with fastjson, and only a successful bean updates the counts. A
        // failure just falls through to the base handler and leaves the previous numbers on
        // screen.
        HH.init(Address.GETTESTPOINTKNACKCHILD,params).call(new EntityHttpResponseHandler (){
            @Override
            public void callBack(String response) {
                GetTestPointKnackChildBean getTestPointKnackChildBean= JSON.parseObject(response, GetTestPointKnackChildBean.class);
                if(getTestPointKnackChildBean.isSuccess()){
                    setData(getTestPointKnackChildBean);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    private void setData(GetTestPointKnackChildBean getTestPointKnackChildBean) {
        // Prefixing an empty string makes each count a String, so a numeric value never reaches
        // the setText(int) overload, which would read it as a string resource id.
        tv_noRememberNum.setText(""+getTestPointKnackChildBean.getEntity().getNot_learn_exam_site_count());
        tv_remember_num.setText(""+getTestPointKnackChildBean.getEntity().getLearn_exam_site_count());
        tv_wholeNum.setText(""+getTestPointKnackChildBean.getEntity().getAll_exam_site_count());
    }

    @Override
    public void addOnClick() {
        ll_no_remember.setOnClickListener(this);
        ll_remember.setOnClickListener(this);
        ll_whole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. The cases below handle the back icon and the three
        // header rows, and each ignores a too-quick repeat tap through Utils.isFastDoubleClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_return:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                finish();
                break;
            case R.id.ll_no_remember:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Recolouring directly also covers a tap on the tab already showing, because
                // setCurrentItem on the current page does not fire onPageSelected.
                setNoRemember();
                order_pager.setCurrentItem(0);
                break;
            case R.id.ll_remember:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                setRemember();
                order_pager.setCurrentItem(1);
                break;
            case R.id.ll_whole:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                setWhole();
                order_pager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Each of the three helpers gives R.color.color_387dfc to one label and count pair and
     * R.color.color_C8 to the other four views, so exactly one tab looks selected.
     */
    private void setNoRemember() {
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_noRememberNum.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_remember.setTextColor(getResources().getColor(R.color.color_C8));
        tv_remember_num.setTextColor(getResources().getColor(R.color.color_C8));
        tv_whole.setTextColor(getResources().getColor(R.color.color_C8));
        tv_wholeNum.setTextColor(getResources().getColor(R.color.color_C8));
    }

    private void setRemember() {
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_C8));
        tv_noRememberNum.setTextColor(getResources().getColor(R.color.color_C8));
        tv_remember.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_remember_num.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_whole.setTextColor(getResources().getColor(R.color.color_C8));
        tv_wholeNum.setTextColor(getResources().getColor(R.color.color_C8));
    }

    private void setWhole() {
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_C8));
        tv_noRememberNum.setTextColor(getResources().getColor(R.color.color_C8));
        tv_remember.setTextColor(getResources().getColor(R.color.color_C8));
        tv_remember_num.setTextColor(getResources().getColor(R.color.color_C8));
        tv_whole.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_wholeNum.setTextColor(getResources().getColor(R.color.color_387dfc));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions follow the fragmentList order: 0 no-remember, 1 remember, 2 whole. Any other
        // value leaves the colours unchanged.
        switch (position) {
            case 0:
                setNoRemember();
                break;
            case 1:
                setRemember();
                break;
            case 2:
                setWhole();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Holds no data of its own; both methods read the activity's fragmentList, so getCount returns
     * 3 after onResume.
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
