/*
 * Loads a subject's teacher course categories with a POST and shows them in a RecyclerView, or
 * shows an empty-state layout when the list is null or empty. initView reads the subject id from
 * the intent, turns off change animations and starts the request. A successful response sets the
 * minutes label and, through choice, installs a new layout manager and adapter. A failed response
 * shows the server's message. onRestart repeats the whole load each time the screen comes back
 * into view.
 */
package com.selvobex.tiku.teacherclass;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TeacherCourseAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.CourseListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class TeacherCourseListActivity extends BaseActivity {

    private RecyclerView mRlvTeacherSelect;
    private TextView mTvCourseUpdateMins;
    /**
     * The subject id is sent as new_subject_id and also passed to each adapter built in choice.
     */
    private String mSubjectId;
    private TeacherCourseAdapter mTeacherCourseAdapter;
    private LinearLayout lin_nullData;
    private CourseListEntity mCourseListEntity;
    private String mProfessionId;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_course_teacher_courselist, "免费网课");
        mTvCourseUpdateMins = (TextView) findViewById(R.id.tv_course_update_mins);
        lin_nullData = (LinearLayout) findViewById(R.id.lin_nullData);
        mRlvTeacherSelect = (RecyclerView) findViewById(R.id.rlv_teacher_select);
        mSubjectId = getIntent().getStringExtra("subjectId");
        // With change animations off, updated items are redrawn in place instead of cross-fading.
        RecyclerView.ItemAnimator itemAnimator = mRlvTeacherSelect.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        getKnowledgeSection();
    }

    // 获取老师课程列表
    private void getKnowledgeSection() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        HH.init(Address.TEACHER_COURSE_LIST, params).call(new EntityHttpResponseHandler(TeacherCourseListActivity.this, true) {
            @Override
            public void callBack(String responseBody) {
                mCourseListEntity = JSON.parseObject(responseBody, CourseListEntity.class);
                if (mCourseListEntity.isSuccess()) {
                    // The minute count is joined into the label; for example, 120 gives
                    // "已更新课件共120分钟".
                    mTvCourseUpdateMins.setText("已更新课件共" + mCourseListEntity.getEntity().getMinute() + "分钟");
                    // A null or empty category list hides the RecyclerView and shows the
                    // empty-state layout instead.
                    if (mCourseListEntity.getEntity().getCategory_list() != null
                            && mCourseListEntity.getEntity().getCategory_list().size() != 0) {
                        mRlvTeacherSelect.setVisibility(View.VISIBLE);
                        lin_nullData.setVisibility(View.GONE);
                        choice(mCourseListEntity.getEntity());
                    } else {
                        mRlvTeacherSelect.setVisibility(View.GONE);
                        lin_nullData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The message is shown when the response is not successful, and the current
                    // list and visibility are left as they were.
                    showToast(mCourseListEntity.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        }).post();
    }

    /**
     * Each call builds a new layout manager and adapter, so a reload replaces the displayed
     * adapter rather than updating the old one.
     */
    private void choice(CourseListEntity.EntityBean entity) {

        List<CourseListEntity.EntityBean.CategoryListBean> info1 = entity.getCategory_list();
        if (info1 != null) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            mRlvTeacherSelect.setLayoutManager(layoutManager1);
            mTeacherCourseAdapter = new TeacherCourseAdapter(this, info1, mSubjectId);
            mRlvTeacherSelect.setAdapter(mTeacherCourseAdapter);
        }

    }

    @Override
    public void addOnClick() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The notify below runs on the existing adapter straight away, before the new response
        // arrives; when that response comes back, choice swaps in a fresh adapter.
        getKnowledgeSection();
        if (mTeacherCourseAdapter != null) {
            mTeacherCourseAdapter.notifyDataSetChanged();
        }
    }
}
