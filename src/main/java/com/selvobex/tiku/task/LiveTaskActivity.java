/*
 * Runs a live-class homework session: it reads the type, title and test id from the launching
 * intent, then posts a request for that test's questions. It builds one LiveTaskFragment per
 * returned entry in a pager. The question list section_info and the answer map mLinkedHashMap are
 * public so each fragment can read its question and write its own answer into them. A Handler
 * counts elapsed seconds from the moment pages are shown until the activity is destroyed. Tapping
 * finish flattens the answer map in key order and posts it along with the elapsed time.
 */
package com.selvobex.tiku.task;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AnswersBean;
import com.selvobex.entity.LiveTaskBean;
import com.selvobex.entity.submitAnswerBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.FormatUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.view.NoScrollViewPager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播班作业
 */

public class LiveTaskActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private TextView tv_left, tv_title, tv_finish, tv_timer,tv_collect,tv_tikuti_share;
    public NoScrollViewPager vp;
    private List<BaseFragment> fragmentList;
    private TiViewPageAdpt adpt;
    private int type;
    private String id;
    private String title;
    /**
     * Filled once by the question request; fragments index into it by their position argument, so
     * it must be populated before showData creates them.
     */
    public List<LiveTaskBean.EntityBean> section_info;

    @Override
    public void initView() {
        setContentView(R.layout.livetask_activity);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        fragmentList = new ArrayList<>();
        section_info = new ArrayList<>();
        tv_left = findViewById(R.id.tv_title2_back);
        tv_title = findViewById(R.id.tv_title2_name);
        tv_finish = findViewById(R.id.tv_tikuti_finish);
        tv_timer = findViewById(R.id.tv_tikuti_timer);
        tv_collect = findViewById(R.id.tv_tikuti_collect);
        tv_tikuti_share = findViewById(R.id.tv_tikuti_share);
        vp = findViewById(R.id.vp_tikuti);
        tv_title.setText(title);

        // The pager stays empty until this asynchronous request returns and calls showData.
        getDataFromLivec();

    }

    private void getDataFromLivec() {
        RequestParams params = new RequestParams();
        params.put("uid", SPManager.getUserId(this));
        params.put("test_id", id);
        params.put("section_id", 0);
        HH.init(Address.LCDOTI, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                LiveTaskBean liveBean = JSON.parseObject(response, LiveTaskBean.class);
                if (liveBean.isSuccess()){
                    // An empty question list closes the screen after a toast instead of showing an
                    // empty pager.
                    if (liveBean.getEntity().size()==0){
                        showToast("当前暂无题");
                        finish();
                    }else{
                        section_info.addAll(liveBean.getEntity());
                        // Seeds every question with an empty-answer entry keyed by its 1-based
                        // number, so three questions give keys 1, 2 and 3. A question the user
                        // never touches is still submitted with its id.
                        for (int i = 0; i < section_info.size(); i++) {
                            ArrayList<AnswersBean> list = new ArrayList<>();
                            AnswersBean answersBean = new AnswersBean(section_info.get(i).getId(), "");
                            list.add(answersBean);
                            mLinkedHashMap.put(i + 1, list);
                        }
                        showData();
                    }

                }else{
                    // On failure the server message is shown and the activity stays open with no
                    // pages.
                    ToastUtil.show(LiveTaskActivity.this, liveBean.getMessage(), 2);
                }
            }
        }).post();

    }

    private void showData() {
        for (int i=0;i<section_info.size();i++) {
            LiveTaskFragment mockdotopicfragment = new LiveTaskFragment();
            Bundle bundle = new Bundle();
            // The fragment reads this index to pick its question from section_info and to build
            // its answer key, position+1.
            bundle.putInt("position", i);
            mockdotopicfragment.setArguments(bundle);
            fragmentList.add(mockdotopicfragment);
        }
        adpt = new TiViewPageAdpt(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(adpt);
        vp.setOnPageChangeListener(this);
        tv_tikuti_share.setText("1/"+section_info.size());
        // Starts the timer only after the pages exist; the first tick runs at once, so the label
        // starts at one second.
        handler.post(runnable);
    }

    Handler handler = new Handler();
    public int timem = 0;
    /**
     * Each run increments timem and reschedules itself one second later, so timem counts seconds;
     * after 90 ticks the label is formatted from 90000 ms.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timem++;
            tv_timer.setText(FormatUtils.ms2HMS(timem * 1000));
            handler.postDelayed(runnable,1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the runnable no longer updates the view or reschedules after the
        // activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_left, tv_finish);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title2_back:
                finish();
                break;
            case R.id.tv_tikuti_finish://交卷
                submitData();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates the counter while scrolling; position is the leftmost visible page, so index 2
        // of 5 shows "3/5".
        tv_tikuti_share.setText((position+1)+"/"+section_info.size());
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Insertion order is kept, and keys 1..n are inserted at load. submitData therefore walks
     * answers in question order, and a later put on an existing key does not move it.
     */
    public HashMap<Integer, ArrayList<AnswersBean>> mLinkedHashMap=new LinkedHashMap<>();

    //提交作业
    private void submitData() {
        ArrayList<AnswersBean> list = new ArrayList<>();
        //汇总所有题目的答案
        for (Map.Entry<Integer, ArrayList<AnswersBean>> entry : mLinkedHashMap.entrySet()) {

            ArrayList<AnswersBean> value = entry.getValue();
            list.addAll(value);
        }

        RequestParams params = new RequestParams();
        params.put("type", type);//试卷类型
        params.put("is_complete", 2);
        // timem holds seconds, so it is converted to milliseconds before formatting.
        params.put("timeer", FormatUtils.allms2HMS(timem * 1000));//用时
        params.put("examtestid", id);//	试卷id
        params.put("from", 1);//试卷来源
        // The answer card is a JSON array of AnswersBean, one entry per question.
        params.put("qrr", JSON.toJSON(list).toString());//答题卡
        HH.init(Address.TKFINISH, params).call(new EntityHttpResponseHandler(this, false) {
            @Override
            public void callBack(String response) {
                submitAnswerBean nodeBean = JSON.parseObject(response, submitAnswerBean.class);
                // Only a successful response closes the screen; otherwise the user stays on the
                // paper.
                if (nodeBean.isSuccess()){
                    ToastUtil.showText("查看作业解析详情,请跳转示例学堂app");
                    finish();
                }
            }
        }).post();
    }
}
