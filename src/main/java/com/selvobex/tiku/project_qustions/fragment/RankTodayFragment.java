/*
 * Shows today's ranking for one subject. The subject id is taken from the launching intent of the
 * host RankListActivity, and one POST request is made. A successful response fills three summary
 * fields (questions done, correct count and rank) and copies today_list into the local list. A new
 * RankTodayAdapter and vertical layout manager are then attached to the recycler. onAttach must
 * have set rankListActivity before initView, because the subject id is read through it.
 */
package com.selvobex.tiku.project_qustions.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.RankTodayAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.TestEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.activity.RankListActivity;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @Action 排行榜 今日fragment
 */


public class RankTodayFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private View view;
    private TextView tv_allti, tv_rightti, tv_rank;
    private List<TestEntity.EntityBean.TodayListBean> list = new ArrayList<>();
    private String new_subject_id;
    /**
     * Only set when the host is a RankListActivity. initView reads the "new_subject_id" extra
     * through it.
     */
    private RankListActivity rankListActivity;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_today, container, false);
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof RankListActivity) {
            rankListActivity = (RankListActivity) activity;
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tv_allti = (TextView) view.findViewById(R.id.tv_tiku_rank_donum);
        tv_rightti = (TextView) view.findViewById(R.id.tv_tiku_rank_rightnum);
        tv_rank = (TextView) view.findViewById(R.id.tv_tiku_rank_rank);
        new_subject_id = rankListActivity.getIntent().getStringExtra("new_subject_id");
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        HH
                .init(Address.GETRANKINGLIST, params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String response) {
                        TestEntity testEntity = JSON.parseObject(response, TestEntity.class);
                        // On success, today_info and today_list are both read without null checks.
                        // A failed flag only shows the server message.
                        if (testEntity.isSuccess()) {
                            TestEntity.EntityBean.TodayInfoBean today_info = testEntity.getEntity().getToday_info();
                            // Both counts are shown with the 道 suffix. The rank is made into text
                            // with an empty-string prefix, so setText never gets a bare int.
                            tv_allti.setText(today_info.getDo_number() + "道");
                            tv_rightti.setText(today_info.getCorrect_num() + "道");
                            tv_rank.setText(today_info.getRank() + "");
                            List<TestEntity.EntityBean.TodayListBean> today_list = testEntity.getEntity().getToday_list();
                            // Entries replace any rows from an earlier load.
                            list.clear();
                            for (int i = 0; i < today_list.size(); i++) {
                                list.add(today_list.get(i));
                            }
                            // A new adapter and layout manager are created for each successful
                            // load. They wrap the same list object that was just refilled.
                            RankTodayAdapter rankAdapter = new RankTodayAdapter(list, getContext());
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(rankAdapter);
                        } else {
                            ToastUtil.show(getContext(), testEntity.getMessage(), 2);
                        }
                    }
                })
                .post();
    }

    @Override
    public void addOnClick() {

    }
}
