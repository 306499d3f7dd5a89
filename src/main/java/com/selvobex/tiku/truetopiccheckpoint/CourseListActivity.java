/*
 * Shows a user's checkpoint levels for one exam as swipeable pages. initView reads the subject and
 * real ids from the launching Intent and calls initData. initData posts them, with the stored user
 * id, to the BREAKLIST endpoint. Its callback parses a TopicListEntity and passes it to
 * initFragment, which builds one CourseFragment per level and opens the pager on the first
 * unpassed level. onRestart repeats the fetch, so the pages show progress made in screens opened
 * from here.
 */
package com.selvobex.tiku.truetopiccheckpoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TiViewPageAdpt;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.TopicListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.aiappraisal.ZoomOutPageTransformer;
import com.selvobex.tiku.truetopiccheckpoint.fragment.CourseFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//关卡列表
public class CourseListActivity extends BaseActivity {
    private ImageView mCoureseListFinsh;
    public ViewPager mCourseListViewpager;
    public TiViewPageAdpt mVpAdapter;
    public ArrayList<BaseFragment> mBaseFragments;
    private String mSubjectId; // 考试id
    private int mRealId;
    public TopicListEntity mTopicListEntity;
    private int mPixels;


    @Override
    public void initView() {
        setContentView(R.layout.activity_course_list);
        mCourseListViewpager = findViewById(R.id.course_list_viewpager);
        mCoureseListFinsh = findViewById(R.id.course_list_image_finsh);

        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        // A missing real_id extra is sent as 0.
        mRealId = intent.getIntExtra("real_id", 0);

        initData();
    }

    private void initData() {
        String userId = SPManager.getUserId(CourseListActivity.this);
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("real_id", mRealId);
        params.put("new_subject_id", mSubjectId);
        
        HH.init(Address.BREAKLIST, params).call(new EntityHttpResponseHandler(CourseListActivity.this, true) {
            @Override
            public void callBack(String json) {
                mTopicListEntity = JSON.parseObject(json, TopicListEntity.class);
                // When the response is not a success, nothing is built and the pager stays empty.
                // An empty list instead shows a toast and closes the screen, because there would
                // be no page to show.
                if (mTopicListEntity.isSuccess()) {
                    if (mTopicListEntity.getEntity().getList().size() > 0) {
                        initFragment(mTopicListEntity);
                    } else {
                        ToastUtil.show(CourseListActivity.this, "暂无数据", 2);
                        finish();
                    }
                }
            }
        }).post();
    }

    private void initFragment(TopicListEntity mTopicListEntity) {
        mBaseFragments = new ArrayList<>();
        List<TopicListEntity.EntityBean.ListBean> list = mTopicListEntity.getEntity().getList();
        // For example, with no_pass_key 2 and five levels, only the third fragment receives
        // isShowSkip and the pager starts on it; the other pages carry no such key at all.
        int no_pass_key = mTopicListEntity.getEntity().getNo_pass_key();//默认显示的关卡位置，该页显示跳过
        for (int i = 0; i < list.size(); i++) {
            CourseFragment frag = new CourseFragment();
            Bundle args = new Bundle();
            if (i == no_pass_key) {
                args.putBoolean("isShowSkip", true);
            }
            args.putInt("position", i);
            args.putSerializable("bean", list.get(i));
            // Every fragment gets the same share flag and subject id; only position and bean
            // differ from page to page.
            args.putInt("isFirstShare", mTopicListEntity.getEntity().getIs_first_share());
            args.putString("mSubjectId", mSubjectId);
            frag.setArguments(args);
            mBaseFragments.add(frag);
        }
        mVpAdapter = new TiViewPageAdpt(getSupportFragmentManager(), mBaseFragments);
        mCourseListViewpager.setAdapter(mVpAdapter);
        mCourseListViewpager.setPageMargin(50);
        // Keeps up to five pages on each side alive, so neighbouring levels are not recreated
        // while swiping.
        mCourseListViewpager.setOffscreenPageLimit(5);
        mCourseListViewpager.setPageTransformer(true, new ZoomOutPageTransformer());
        mCourseListViewpager.setCurrentItem(no_pass_key);
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, mCoureseListFinsh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.course_list_image_finsh:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The old fragments are dropped and the adapter is notified before the new request, so
        // stale level states are not shown while refetching; initFragment later builds a fresh
        // list and adapter from the response.
        if (mBaseFragments != null) {
            mBaseFragments.clear();
        }
        if (mVpAdapter != null) {
            mVpAdapter.notifyDataSetChanged();
        }
        initData();
    }
}
