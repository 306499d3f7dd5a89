/*
 * Reads subjectId, practice_record_id and type from the intent, posts one GETQUESTION request, and
 * copies the returned questions into section_info before building one fragment per question. Each
 * fragment gets only its index and the subject id, so page i and list item i must stay in step.
 * The counter is set for page 0 when the pages are built and then kept current by a page listener.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.FragmentVPAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.ChapterExercisesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.fragment.ProjectPathAnalyFragment;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Analysis of one plan session (a practice record): every question with the right answer, the
 * user's answer and the explanation, one ProjectPathAnalyFragment page per question. The pages
 * read their question from section_info.
 */
public class ProjectPathAnalyActity extends BaseActivity {
    /**
     * Filled once from the response and then read by index, so its order must not change after
     * showData.
     */
    public List<ChapterExercisesBean.EntityBean.SectionInfoBean> section_info = new ArrayList<>();
    private ViewPager viewPager;
    private TextView tv_analy_num;
    private String subjectId;
    private String practice_record_id;
    private int mType;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_path_analy, "题目解析");
        subjectId = getIntent().getStringExtra("subjectId");
        practice_record_id = getIntent().getStringExtra("practice_record_id");
        // A missing extra gives 0, which the request below treats like any type other than 1.
        mType = getIntent().getIntExtra("type", 0);
        viewPager = findViewById(R.id.vp_path_analy);
        tv_analy_num = findViewById(R.id.tv_analy_num);
        initData();
    }

    /**
     * The session's questions with the user's answers; type 6 for an AI plan task, 2 for the
     * subject plan (the types the session itself was loaded with).
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Type 1 sends 6; 0 or any other value sends 2.
        params.put("type", mType == 1 ? 6 : 2);
        params.put("practice_record_id", practice_record_id);
        HH.init(Address.GETQUESTION, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                ChapterExercisesBean bean = JSON.parseObject(response, ChapterExercisesBean.class);
                // On failure the server message is shown and the screen stays open with an empty
                // pager.
                if (!bean.isSuccess()) {
                    ToastUtil.show(ProjectPathAnalyActity.this, bean.getMessage(), 2);
                    return;
                }
                // A missing entity, a missing list or an empty list closes the screen, so showData
                // never runs with zero items.
                if (bean.getEntity() == null || bean.getEntity().getSection_info() == null
                        || bean.getEntity().getSection_info().isEmpty()) {
                    ToastUtil.show(ProjectPathAnalyActity.this, "暂无题目", 0);
                    finish();
                    return;
                }
                // initData runs once from initView, so the list starts empty and index i here is
                // page i.
                section_info.addAll(bean.getEntity().getSection_info());
                showData();
            }
        }).post();
    }

    private void showData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < section_info.size(); i++) {
            ProjectPathAnalyFragment fragment = new ProjectPathAnalyFragment();
            Bundle bundle = new Bundle();
            // The bundle carries the index, not the question itself.
            bundle.putInt("position", i);
            bundle.putString("subjectId", subjectId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentVPAdapter(getSupportFragmentManager(), fragments));
        // The first page gets no onPageSelected call, so its counter is set here; with 12
        // questions it reads "1/12".
        tv_analy_num.setText("1/" + section_info.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so page 4 shows "5/12".
                tv_analy_num.setText((position + 1) + "/" + section_info.size());
            }
        });
    }

    /**
     * Nothing on this screen needs a click listener.
     */
    @Override
    public void addOnClick() {
    }
}
