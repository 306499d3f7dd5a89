/*
 * Lists the user's past breakthrough practice records for one subject and opens either a record's
 * analysis or the course list. Every onResume clears the shared list and posts a request. The
 * callback parses TopicRecordEntity and then either fills the list and builds a fresh adapter or
 * shows the empty-state layout. The parsed entity is kept in a field so the image button's handler
 * can read the first level id from the latest response. initView must run before onResume, since
 * it creates the list and binds the views the callback uses.
 */
package com.selvobex.tiku.truetopiccheckpoint.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TopicRecordAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.TopicRecordEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.fast_practice.AnalysisPageA;
import com.selvobex.tiku.truetopiccheckpoint.CourseListActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TopicRecordFragment extends BaseFragment {
    private View mRootView;
    private Bundle mArguments;
    private String mSubjectId;
    private RecyclerView mRlvTopicRecordList;
    private LinearLayout lin_null;
    private ImageView image_cg;
    /**
     * Holds the last parsed response. It is null until the first callback runs, and the image
     * click does nothing while it is null.
     */
    private TopicRecordEntity entity;
    private List<TopicRecordEntity.EntityBean.ListBean> list;
    /**
     * Set only when the host is a TopicRecordActivity; otherwise it stays null and is still passed
     * as the context to the layout manager and adapter.
     */
    private TopicRecordActivity mActivity;
    private TextView mUpdate_time;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike PassDataFragment, this fragment reads its arguments only when the view is first
        // inflated.
        if (mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_topic_record, container, false);
            mArguments = getArguments();
            mSubjectId = mArguments.getString("subjectId");
        }
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TopicRecordActivity) {
            mActivity = (TopicRecordActivity) getActivity();
        }
    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        mRlvTopicRecordList = (RecyclerView) mRootView.findViewById(R.id.rlv_topic_record_list);
        lin_null = mRootView.findViewById(R.id.lin_null);
        image_cg = mRootView.findViewById(R.id.image_cg);
        mUpdate_time = mRootView.findViewById(R.id.update_time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the list before each reload stops records from being appended a second time
        // when the screen resumes. The same list object is handed to the adapter that the callback
        // builds.
        list.clear();
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id",mSubjectId);
        HH.init(Address.BREAKTHROUGH_RECOD,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String responseStr) {
                entity = JSON.parseObject(responseStr, TopicRecordEntity.class);
                // A failed response and an empty record list both fall back to the empty-state
                // layout.
                if (entity.isSuccess()){
                    if (entity.getEntity().getList().size()!=0){
                        mRlvTopicRecordList.setVisibility(View.VISIBLE);
                        mUpdate_time.setVisibility(View.VISIBLE);
                        lin_null.setVisibility(View.GONE);
                        list.addAll(entity.getEntity().getList());
                        // Each successful load creates a new layout manager and adapter instead of
                        // updating the previous ones.
                        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                        mRlvTopicRecordList.setLayoutManager(manager);
                        TopicRecordAdapter adapter = new TopicRecordAdapter(mActivity, list);
                        mRlvTopicRecordList.setAdapter(adapter);
                        adapter.setOnClickListener(position -> {
                            // The size guard avoids calling list.get on an empty list if a click
                            // arrives after the list has been cleared for a reload.
                            if (list.size()!=0) {
                                TopicRecordEntity.EntityBean.ListBean listBean = list.get(position);
                                Intent intent = new Intent(getActivity(), AnalysisPageA.class);
                                intent.putExtra("subjectId", mSubjectId);
                                // practice_record_id is converted with Integer.valueOf, so a
                                // non-numeric id throws NumberFormatException. The extras carry
                                // the subject id, that record id and a fixed type of 2.
                                intent.putExtra("practice_record_id",Integer.valueOf(listBean.getPractice_record_id()));
                                intent.putExtra("type",2);
                                startActivity(intent);
                            }
                        });
                    }else {
                        mRlvTopicRecordList.setVisibility(View.GONE);
                        lin_null.setVisibility(View.VISIBLE);
                    }
                }else {
                    mRlvTopicRecordList.setVisibility(View.GONE);
                    lin_null.setVisibility(View.VISIBLE);
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // The handler reads entity at tap time, so it uses whatever the most recent request
        // returned.
        image_cg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler continues only when the login check returns true. The fast
                // double-click guard then drops rapid repeat taps.
                if (LoginUtils.showLoginDialogToLogin(getActivity(),"")){
                    if (Utils.isFastDoubleClick()) {
                        return;
                    } else {
                        if (entity!=null){
                            String oneRealId = entity.getEntity().getOne_real_id();
                            // A null or empty one_real_id shows a toast instead of navigating.
                            // Otherwise the id is parsed as an integer, which throws on
                            // non-numeric text, and passed to CourseListActivity.
                            if (oneRealId==null || oneRealId.equals("")){
                                ToastUtil.show(getActivity(), "暂无关卡数据", 2);
                            }else {
                                Intent intent = new Intent(getActivity(), CourseListActivity.class);
                                intent.putExtra("subjectId",mSubjectId);
                                intent.putExtra("real_id",Integer.valueOf(oneRealId));
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }
}
