/*
 * Hosts a two-page ViewPager for one subject and product: error questions on page 0 and collected
 * questions on page 1. A single POST fetches both lists and hands each to its page. Intent extras
 * set the subject, product type, product id, collect type and the first page shown, and the
 * fragments read collect_type and mProductType back from here when opening a question. initView
 * builds the pages before the first request, and onResume requests again, so returning from a
 * question refreshes the lists. fragmentList is indexed by position, and MyPagerAdapter keeps it
 * pointing at the instances the FragmentManager actually holds.
 */
package com.selvobex.tiku.fee_do_exercises;

import android.content.Intent;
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
import com.selvobex.entity.FeeDoExercisesEntity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FeeDoExercisesActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private TextView iv_finsh;
    private LinearLayout ll_no_remember;
    private LinearLayout ll_remember;
    private TextView tv_noRemember;
    private TextView tv_remember;
    private MyPagerAdapter adapter;
    private ViewPager order_pager;
    private List<Fragment> fragmentList;
    private LinearLayout ll_whole;
    private TextView tv_whole;
    private TextView tv_wholeNum;
    private TextView tv_noRememberNum;
    private TextView tv_remember_num;
    private String subjectId;
    public String mProductId;
    /**
     * Public, like collect_type, because both fragments copy it into the intent that opens a
     * question.
     */
    public int mProductType;
    private int mShowPosition;
    public int collect_type;
    private FeeDoExercisesEntity mFeeDoExercisesEntity;
    public int mIsFee;

    @Override
    public void initView() {
        setContentView(R.layout.activity_do_exercises_fee);
        ll_no_remember = (LinearLayout)findViewById(R.id.ll_no_remember);
        ll_remember = (LinearLayout)findViewById(R.id.ll_remember);
        tv_noRemember = (TextView)findViewById(R.id.tv_noRemember);
        tv_remember = (TextView)findViewById(R.id.tv_Remember);
        order_pager = (ViewPager)findViewById(R.id.order_pager);
        iv_finsh = (TextView) findViewById(R.id.iv_finsh);

        fragmentList = new ArrayList<>();

        subjectId = getIntent().getStringExtra("subjectId");
        // Defaults apply when the caller omits extras: product_type 1, first page 0 and
        // collect_type 0.
        mProductType = getIntent().getIntExtra("product_type", 1);
        mShowPosition = getIntent().getIntExtra("showPosition", 0);
        mProductId = getIntent().getStringExtra("product_id");
        collect_type =  getIntent().getIntExtra("collect_type", 0);
        
        // initFragment must run first, because initData's callback reads fragmentList at indexes 0
        // and 1.
        initFragment();
        initData();
    }

    private void initData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", subjectId);
        requestParams.put("type",mProductType);
        requestParams.put("product_id",mProductId);
        // The callback runs after the network reply, by which time either page may or may not have
        // a view.
        HH.init(Address.GET_FEE_DOQUESTIONCENTER, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                mFeeDoExercisesEntity=JSON.parseObject(response, FeeDoExercisesEntity.class);
                // updateData writes to each page's TextView and RecyclerView, so a page whose view
                // is still null is skipped. That page keeps its empty list until a later initData,
                // such as the one from onResume.
                if(mFeeDoExercisesEntity.isSuccess()){
                    if (fragmentList.get(0).getView() != null) {
                        ((FeeDoCuoTiFragment)fragmentList.get(0)).updateData((ArrayList<FeeDoExercisesEntity.EntityBean.ErrorDataBean.ListBean>) mFeeDoExercisesEntity.getEntity().getError_data().getList(),mFeeDoExercisesEntity.getEntity().getError_data().getTotal_number());
                    }
                    if (fragmentList.get(1).getView() != null) {
                        ((FeeDoShouCangFragment)fragmentList.get(1)).updateData((ArrayList<FeeDoExercisesEntity.EntityBean.CollectDataBean.ListBeanX>) mFeeDoExercisesEntity.getEntity().getCollect_data().getList(),mFeeDoExercisesEntity.getEntity().getCollect_data().getTotal_number());
                    }
                }else{
                    // When the response is marked unsuccessful, the server's message is shown and
                    // the screen closes.
                    ToastUtil.show(FeeDoExercisesActivity.this,mFeeDoExercisesEntity.getMessage(),2);
                    FeeDoExercisesActivity.this.finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Transport failures go only to the base handler, so the pages keep whatever they
                // last showed.
                super.onFailure(statusCode, headers, responseString, error);
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so counts and lists reflect changes made in a
        // question screen.
        initData();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Order matters: index 0 must be FeeDoCuoTiFragment and index 1 FeeDoShouCangFragment,
        // because initData casts by index.
        fragmentList.clear(); // 清空原有数据
        fragmentList.add(new FeeDoCuoTiFragment());
        fragmentList.add(new FeeDoShouCangFragment());
        // The pager and its adapter are set up only on the first call; later calls just notify the
        // existing adapter.
        if (adapter == null) {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            // An offscreen limit equal to the page count (2) keeps both pages alive, so the hidden
            // page also has a view when data arrives.
            order_pager.setOffscreenPageLimit(fragmentList.size());
            order_pager.setAdapter(adapter);
            order_pager.setOnPageChangeListener(this);
            // Colours the second tab label before jumping there, so with showPosition 1 the
            // highlighted label matches the starting page.
            if (mShowPosition == 1) {
                setRemember();
            }
            order_pager.setCurrentItem(mShowPosition);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this::onClick, new View[]{ll_no_remember, ll_remember, iv_finsh});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_remember:
                // isFastDoubleClick filters out a rapid second tap, so each tap switches pages at
                // most once.
                if (!Utils.isFastDoubleClick()) {
                    setNoRemember();
                    order_pager.setCurrentItem(0);
                }
                break;
            case R.id.ll_remember:
                if (!Utils.isFastDoubleClick()) {
                    setRemember();
                    order_pager.setCurrentItem(1);
                }
                break;
            case R.id.iv_finsh:
                if (!Utils.isFastDoubleClick()) {
                    // Returns result code 2, with an intent naming MainActivity, to the caller
                    // before closing.
                    setResult(2, new Intent(this, MainActivity.class));
                    finish();
                }
                break;

        }
    }

    /**
     * Highlights the first tab label and dims the second; setRemember does the reverse.
     */
    private void setNoRemember() {
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_387dfc));
        tv_remember.setTextColor(getResources().getColor(R.color.color_64));
    }

    private void setRemember() {
        tv_noRemember.setTextColor(getResources().getColor(R.color.color_64));
        tv_remember.setTextColor(getResources().getColor(R.color.color_387dfc));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves pages straight from fragmentList, so its size and order define the pager.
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
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return a restored fragment instead of the
            // one built in initFragment. Writing it back into fragmentList keeps initData's casts
            // and updates aimed at the fragment actually on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
