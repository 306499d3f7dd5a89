/*
 * Collects a satisfied or dissatisfied rating for the teacher tied to a live_id, plus an optional
 * tag and free text, and posts it to the server. initView reads live_id from the launching intent
 * and binds the views; each onResume fetches the teacher details, builds a three-column tag grid
 * over the shared list, and then loads the tags into it. Tapping one of the two options sets flag
 * and shows or hides the tag grid, and tapping a tag records tag_title and stageposition.
 * Submitting needs teacherInfo from the detail request to have arrived; it sends the text, the
 * teacher name, flag, and a tag only when flag is 1, and closes the screen on success.
 */
package com.selvobex.jintiku;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.adapter.TeacherTagAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.ComplainTeacherInfo;
import com.selvobex.entity.TeacherInfo;
import com.selvobex.entity.TeacherTagBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ServiceEvaluationActivity extends BaseActivity {
    private TextView tv_name, tv_Commit, tv_Title;
    private ImageView iv_header;
    private LinearLayout ll_dissatisfied, ll_satisfied;
    private EditText et_jy;
    private TextView tv_dis, tv_satis;
    private String live_id;
    private TeacherInfo teacherInfo;
    /**
     * Starts at -1 when no tag is chosen; it is handed to each new adapter and is updated when a
     * tag is tapped.
     */
    private int stageposition = -1;//选中的位置
    /**
     * Stays null until a tag is tapped, and is sent only when flag is 1.
     */
    private String tag_title;//选中的tag
    private RecyclerView recyclerview;
    /**
     * The adapter and getTeacherTag share this one list instance, which is cleared and refilled in
     * place so the adapter sees the new tags.
     */
    private List<String> list = new ArrayList<>();
    private TeacherTagAdapter teacherTagAdapter;
    /**
     * Stays 0 until an option is tapped, so submitting without choosing sends is_satisfy as 0.
     */
    private int flag = 0; //满意等于1    不满意2

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_service_evaluation, "服务评价");
        // getStringExtra returns null when the caller gave no such extra; the value is only used
        // as the parameter of the teacher-detail request.
        live_id = getIntent().getStringExtra("live_id");
        ll_dissatisfied = findViewById(R.id.ll_dissatisfied);
        ll_satisfied = findViewById(R.id.ll_satisfied);
        et_jy = findViewById(R.id.et_jy);
        tv_name = findViewById(R.id.tv_name);
        tv_Commit = findViewById(R.id.tv_Commit);
        tv_dis = findViewById(R.id.tv_dis);
        tv_satis = findViewById(R.id.tv_satis);
        iv_header = findViewById(R.id.iv_header);
        tv_Title = findViewById(R.id.tv_Title);
        recyclerview = findViewById(R.id.recyclerview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen requests the teacher details and the
        // tags again and replaces the adapter.
        initDatas();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(gridLayoutManager);

        // Passing the current stageposition lets a tag chosen before leaving the screen be handed
        // to the fresh adapter.
        teacherTagAdapter = new TeacherTagAdapter(list, this, stageposition);
        recyclerview.setAdapter(teacherTagAdapter);

        // The adapter is attached before the tags arrive asynchronously, so notifyDataSetChanged
        // in the callback has an adapter to refresh.
        getTeacherTag();
    }


    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ll_dissatisfied, ll_satisfied, tv_Commit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_dissatisfied://不满意
                // Hides the tag grid but leaves tag_title as it was; submit sends it only for
                // "satisfied".
                recyclerview.setVisibility(View.GONE);
                tv_Title.setVisibility(View.GONE);

                // Highlights the dissatisfied option and resets the satisfied one to the plain
                // drawable and color.
                ll_dissatisfied.setBackgroundResource(R.drawable.backtextcolor066);
                tv_dis.setTextColor(Color.parseColor("#F25514"));

                ll_satisfied.setBackgroundResource(R.drawable.backtextcolor032);
                tv_satis.setTextColor(Color.parseColor("#333333"));
                flag = 2;
                break;

            case R.id.ll_satisfied://满意
                // Shows the grid again; a tag picked before switching to dissatisfied is still
                // stored in tag_title.
                recyclerview.setVisibility(View.VISIBLE);
                tv_Title.setVisibility(View.VISIBLE);

                ll_dissatisfied.setBackgroundResource(R.drawable.backtextcolor032);
                tv_dis.setTextColor(Color.parseColor("#333333"));

                ll_satisfied.setBackgroundResource(R.drawable.backtextcolor066);
                tv_satis.setTextColor(Color.parseColor("#F25514"));
                flag = 1;
                break;

            case R.id.tv_Commit://提交
                // initData performs the submission.
                initData();
                break;
        }
    }

    private void initDatas() {
        RequestParams params = new RequestParams();
        params.put("live_id", live_id);
        HH.init(Address.DETAILSTEACHERINFO, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String result) {
                // teacherInfo is assigned only here, so until this callback runs, submitting shows
                // the failure toast.
                teacherInfo = JSON.parseObject(result, TeacherInfo.class);

                Glide.with(ServiceEvaluationActivity.this)
                        .load(teacherInfo.getEntity().getChart_img())
                        .apply(RequestOptions.placeholderOf(R.drawable.defualthead))
                        .into(iv_header);
                tv_name.setText("学管老师：" + teacherInfo.getEntity().getName());


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();

    }

    private void getTeacherTag() {
        HH.init(Address.TEACHERTAG).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String result) {
                TeacherTagBean teacherTagBean = JSON.parseObject(result, TeacherTagBean.class);
                if (teacherTagBean.isSuccess()) {
                    // Clearing before addAll keeps repeated resumes from appending the same tags
                    // twice.
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(teacherTagBean.getEntity().getList());
                    teacherTagAdapter.notifyDataSetChanged();
                    // The tap listener is set again after each successful load; it stores the
                    // chosen text and index and asks the adapter to mark it.
                    teacherTagAdapter.onClick(new TeacherTagAdapter.ImageClick() {
                        @Override
                        public void onClick(int position) {
                            // The position indexes the same list the adapter displays, so it maps
                            // straight to the tag text.
                            tag_title = list.get(position);
                            stageposition = position;
                            teacherTagAdapter.changeState(stageposition);
                        }
                    });
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    private void initData() {
        // Guards against submitting before the teacher detail response has set teacherInfo.
        if (teacherInfo == null) {
            Toast.makeText(ServiceEvaluationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", et_jy.getText());
        params.put("teacher", teacherInfo.getEntity().getName());
        params.put("is_satisfy", flag);
        // For example, a user who taps a tag, then picks dissatisfied (flag 2), sends null here
        // even though tag_title holds that tag.
        params.put("tag_title", flag == 1 ? tag_title : null);
        HH.init(Address.COMPLAINTEACHER, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String result) {
                ComplainTeacherInfo complainTeacherInfo = JSON.parseObject(result, ComplainTeacherInfo.class);
                if (complainTeacherInfo.isSuccess()) {
                    Toast.makeText(ServiceEvaluationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only on success; on a failure toast it stays open so the
                    // user can submit again.
                    finish();
                } else {
                    Toast.makeText(ServiceEvaluationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

}
