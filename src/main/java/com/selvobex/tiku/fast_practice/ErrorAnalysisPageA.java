/*
 * Loads the same answer report as AnalysisPageA but keeps only the questions whose answer is not
 * exactly the user's option, so unanswered questions are kept too. The kept questions go into the
 * public err_info list, and showData builds one ErrorAnalysisPageF per kept question, passing its
 * index. When nothing is kept, the screen shows a toast and closes. No product_id is sent with
 * this request.
 */
package com.selvobex.tiku.fast_practice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Analysis of the wrong (and unanswered) questions of one practice record (extras subjectId,
 * practice_record_id, type), one ErrorAnalysisPageF page each. Same source as AnalysisPageA;
 * the questions answered right are left out.
 */
public class ErrorAnalysisPageA extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TextView ti_back, ti_name;
    private ViewPager viewPager;
    private String subjectId;
    private int practiceRecordId, type;

    /**
     * The indices refer to this filtered list, not to the full report. Page i and the fragment
     * with position i both mean err_info.get(i).
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> err_info;
    private List<BaseFragment> fragmentList;

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("subjectId");
        practiceRecordId = getIntent().getIntExtra("practice_record_id", 0);
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.erroranalysispage_a);
        ti_back = findViewById(R.id.ti_back);
        ti_name = findViewById(R.id.ti_name);
        viewPager = findViewById(R.id.ti_vp);
        err_info = new ArrayList<>();
        fragmentList = new ArrayList<>();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("practice_record_id", practiceRecordId);
        params.put("type", type);
        HH.init(Address.GETANSWERREPORTDESCRIBE, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                ChapterExercisesBean bean = JSON.parseObject(response, ChapterExercisesBean.class);
                if (bean.isSuccess() && bean.getEntity() != null && bean.getEntity().getSection_info() != null) {
                    for (ChapterExercisesBean.EntityBean.SectionInfoBean question : bean.getEntity().getSection_info()) {
                        String answer = question.getQuestion_answer();
                        // A null answer always counts as an error. For example, with answer "C", a
                        // null option is kept and the option "C" is dropped.
                        if (answer == null || !answer.equals(question.getUser_option())) {
                            err_info.add(question);
                        }
                    }
                    // showData runs even when nothing was kept, and it is the step that handles
                    // the empty case.
                    showData();
                } else {
                    ToastUtil.show(ErrorAnalysisPageA.this, bean.getMessage(), 2);
                }
            }
        }).post();
    }

    private void showData() {
        if (err_info.isEmpty()) {
            ToastUtil.show(this, "暂无错题！", 2);
            finish();
            return;
        }
        for (int i = 0; i < err_info.size(); i++) {
            ErrorAnalysisPageF fragment = new ErrorAnalysisPageF();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new TiViewPageAdpt(getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(this);
        // The first page's title is set here, because the listener does not report the page
        // selected at the start.
        ti_name.setText("1/" + err_info.size());
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ti_back) {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 2 of 7 kept questions shows "3/7".
        ti_name.setText((position + 1) + "/" + err_info.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
