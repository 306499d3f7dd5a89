/*
 * Shows the real-exam checkpoint levels and progress for the subject stored under
 * SPManager.getMajorId. initView connects a RecyclerView to an adapter that shares the
 * checkpoint_info list, then calls initData. initData posts the subject id and fills that list and
 * three progress texts from the response. Tapping a checkpoint opens CourseListActivity, and
 * tapping lin_data opens TopicRecordActivity. Both taps go ahead only when
 * LoginUtils.showLoginDialogToLogin returns true and the tap is not a fast double click.
 */
package com.selvobex.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.TrueTitleCheckpointAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.TrueTitleBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.truetopiccheckpoint.CourseListActivity;
import com.selvobex.tiku.truetopiccheckpoint.TopicRecordActivity;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.LoginUtils;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题闯关 关卡
 */
public class TrueTitleCheckpointFragment extends BaseFragment {
    private TextView tv_Progress;
    private RecyclerView recyclerView;
    private List<TrueTitleBean.EntityBean.CheckpointInfoBean> checkpoint_info;
    private TrueTitleCheckpointAdapter adapter;
    private TextView number;
    private TextView sunshinenumber;
    /**
     * The view is kept from getLayoutView so initView can look up child views; this depends on
     * getLayoutView having run first.
     */
    private View view;
    private LinearLayout lin_data;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.truetitlecheckpoint, container, false);
        return view;
    }

    @Override
    public void initView() {
        checkpoint_info = new ArrayList<>();
        lin_data = (LinearLayout) view.findViewById(R.id.lin_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        number = (TextView) view.findViewById(R.id.number);
        sunshinenumber = (TextView) view.findViewById(R.id.sunshinenumber);
        tv_Progress = (TextView) view.findViewById(R.id.tv_Progress);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same list that initData fills, so notifyDataSetChanged is enough
        // to show the new items.
        adapter = new TrueTitleCheckpointAdapter(checkpoint_info);
        recyclerView.setAdapter(adapter);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, lin_data);
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int i) {
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), CourseListActivity.class);
                    // The subject id is read from SPManager at tap time. "real_id" carries the int
                    // that the adapter reports for the tapped item.
                    intent.putExtra("subjectId", SPManager.getMajorId(getActivity()));
                    intent.putExtra("real_id", i);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 关卡列表数据
     */
    private void initData() {
        // The list is emptied before the request, so any earlier items are gone while the response
        // is pending.
        checkpoint_info.clear();
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", SPManager.getMajorId(this.getActivity()));
        HH.init(Address.GETINDEXREALQUESTIONCHECKPOINT, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                TrueTitleBean trueTitleBean = JSON.parseObject(response, TrueTitleBean.class);
                if (trueTitleBean.isSuccess()) {
                    // Items are added only while the list is empty. If two requests are in flight
                    // after one clear, only the first response fills the list; the later one still
                    // updates the counters.
                    if (checkpoint_info.size() == 0) {
                        checkpoint_info.addAll(trueTitleBean.getEntity().getCheckpoint_info());
                    }
                    int progress_rate = trueTitleBean.getEntity().getProgress_rate();
                    int already_checkpoint_number = trueTitleBean.getEntity().getAlready_checkpoint_number();
                    int already_level_number = trueTitleBean.getEntity().getAlready_level_number();
                    // The raw integers get unit suffixes; for example, a progress_rate of 40 is
                    // shown as "40%".
                    tv_Progress.setText(progress_rate + "%");
                    number.setText(already_checkpoint_number + "个");
                    sunshinenumber.setText(already_level_number + "颗");
                    adapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_data:
                if (LoginUtils.showLoginDialogToLogin(getActivity(), "")) {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), TopicRecordActivity.class);
                    // Passes the same stored subject id that the checkpoint list was loaded with,
                    // read again at tap time.
                    intent.putExtra("subjectId", SPManager.getMajorId(this.getActivity()));
                    startActivity(intent);
                }
                break;
        }
    }

}
