/*
 * Loads the AI appraisal levels for one course and shows them as a banner of cards above a detail
 * area. initData posts the course id, and a successful response builds one Fragment_LvDetails per
 * entry, then wires the banner so that selecting a page swaps the matching fragment into the
 * detail container. mIndex holds the page to return to. It can come from the launch intent, from
 * onActivityResult, or from a position another screen saved through SPManager, and onResume
 * reloads everything each time it runs.
 */
package com.selvobex.tiku.aiappraisal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MultipleTypesAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.LvEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.fragment.Fragment_LvDetails;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class AiAppraisalActivity extends BaseActivity {
    private LinearLayout lin_data;
    private TextView Notyet_text;
    private FrameLayout mAiAppraisalVpLvDetails;
    /**
     * Course id from the launch intent; it is sent as class_id and put into every detail
     * fragment's arguments.
     */
    private String   mSubjectId;
    /**
     * Last parsed response, read by getEntity; it stays null until the first response arrives.
     */
    public LvEntity   mLvEntity;
    public Banner mAiAppraisalLvVp;
    /**
     * One detail fragment per banner entry in entity-list order, so a banner position indexes it
     * directly.
     */
    public ArrayList<Fragment_LvDetails> mBaseFragments;
    private FragmentManager mFragmentManager;
    private int              mPixels;
    /**
     * Banner page to restore. 0 means the banner is left on its default page.
     */
    public int             mIndex = 0;
    public MultipleTypesAdapter mAdapter;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_ai_appraisal, getResources().getString(R.string.ai_appraisal));
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mIndex = intent.getIntExtra("position",0);
        mAiAppraisalLvVp = (Banner) findViewById(R.id.ai_appraisal_lv_vp);
        Notyet_text = ((TextView) findViewById(R.id.Notyet_text));
        lin_data = (LinearLayout) findViewById(R.id.lin_data);
        mAiAppraisalVpLvDetails = (FrameLayout) findViewById(R.id.vp_aiappraisal_lv_details);
        getDetectionNetwork();
    }
    public void getDetectionNetwork(){
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh list on every load, so fragments from a previous load are never reused.
        mBaseFragments = new ArrayList<>();
        RequestParams params=new RequestParams();
        //课程id
        params.put("class_id", mSubjectId);
        mFragmentManager = getSupportFragmentManager();

        HH.init( Address.AiAppraisal,params).call(new EntityHttpResponseHandler(this,true) {
            @Override
            public void callBack(String response) {
                mLvEntity = JSON.parseObject(response, LvEntity.class);
                if (mLvEntity.isSuccess()){
                    lin_data.setVisibility(View.VISIBLE);
                    Notyet_text.setVisibility(View.GONE);
                    // Empties anything already added to the current list so the rebuild keeps
                    // exactly one fragment per entry.
                    if(mBaseFragments!=null){
                        mBaseFragments.clear();
                    }
                    // Fragments are built before the adapter is set so that onPageSelected finds
                    // them as soon as pages are selected.
                    initViewPageData(mLvEntity.getEntity());
                    initViewPage(mLvEntity.getEntity());
                    // The index is passed shifted by one. For example, mIndex 2 calls
                    // setCurrentItem(3), while 0 skips the call entirely.
                    if (mIndex!=0){
                        mAiAppraisalLvVp.setCurrentItem(mIndex+1);
                    }
                } else {
                    lin_data.setVisibility(View.GONE);
                    Notyet_text.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();

    }

    private void initViewPage(List<LvEntity.EntityBean> entity) {

        mAdapter = new MultipleTypesAdapter(this, entity);
        mAiAppraisalLvVp.setAdapter(mAdapter)
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setBannerGalleryEffect(18,10)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                    @Override
                    public void onPageSelected(int position) {
                        // Records the selection in mIndex and shows the matching detail fragment
                        // with freshly set position and subjectId arguments.
                        Logger.d("position："+position);
                        mIndex=position;
                        // Positions past the fragment list are ignored instead of failing in
                        // get().
                        if (position >= mBaseFragments.size()) {
                            return;
                        }
                        Fragment_LvDetails details= mBaseFragments.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position",position);
                        bundle.putString("subjectId",mSubjectId);
                        details.setArguments(bundle);
                        mFragmentManager.beginTransaction()
                                .replace(R.id.vp_aiappraisal_lv_details,details).commit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .isAutoLoop(false);
    }
    /**
     * Returns the entry at position, or null when the response had no entity list. It must only be
     * called after a response has set mLvEntity, and position must be within the list.
     */
    public LvEntity.EntityBean getEntity(int position){
        if (mLvEntity.getEntity()!=null){
            return mLvEntity.getEntity().get(position);
        }
        return null;
    }


    private void initViewPageData(List<LvEntity.EntityBean> view) {

        for (int i = 0; i < view.size(); i++) {
            Fragment_LvDetails detailsFragment = new Fragment_LvDetails();
            Bundle bundle = new Bundle();
            bundle.putInt("position",i);
            bundle.putString("subjectId",mSubjectId);
            // Only the first fragment is placed in the container right away, so details show
            // before any page change happens.
            if (i==0){
                mFragmentManager.beginTransaction()
                        .replace(R.id.vp_aiappraisal_lv_details,detailsFragment).commit();
            }
            detailsFragment.setArguments(bundle);
            mBaseFragments.add(detailsFragment);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Drops the old fragments before the reload below rebuilds them.
        if(mBaseFragments!=null){
            mBaseFragments.clear();
        }
        // A non-zero saved position (for example, from the report screen) overrides mIndex once
        // and is then reset to 0, so it is not applied again on the next resume.
        int position = SPManager.getPosition(this);
        if (position!=0){
            mIndex=position;
            SPManager.setPosition(this,0);
        }
        initData();
    }

    /**
     * 监听事件
     */
    @Override
    public void addOnClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * A result code of 2 carries the page to return to. onActivityResult runs before onResume, so
     * the reload there uses this mIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            mIndex=data.getIntExtra("mPosition",0);
            Logger.d("mPosition"+mIndex);
        }
    }

}
