/*
 * Shows two ranking tabs: the today tab is a RankTodayFragment placed in fl_rank_today, the week
 * tab is filled here from Address.GETRANKINGLIST. showTab switches the containers' visibility and
 * the title colors, and asks for week data only while no week response has succeeded yet.
 * weekLoaded is set only after a successful response, so after a failure the next switch to the
 * week tab sends the request again. weekList backs the RankWeekAdapter and is refilled in place.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.RankWeekAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.TestEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.project_qustions.fragment.RankTodayFragment;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush-question ranking of the subject in "new_subject_id": today's list (RankTodayFragment,
 * which reads the extra from this activity) and this week's list, one tab each.
 */
public class RankListActivity extends BaseActivity {
    private TextView tv_rank_today, tv_rank_week;
    private View fl_rank_today, ll_rank_week;
    private TextView tv_week_donum, tv_week_rightnum, tv_week_rank;
    private RecyclerView rlv_rank_week;
    private final List<TestEntity.EntityBean.WeekListBean> weekList = new ArrayList<>();
    /**
     * Set after a successful week response; until then each switch to the week tab sends the
     * request again.
     */
    private boolean weekLoaded;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_rank_list, "排行榜");
        tv_rank_today = findViewById(R.id.tv_rank_today);
        tv_rank_week = findViewById(R.id.tv_rank_week);
        fl_rank_today = findViewById(R.id.fl_rank_today);
        ll_rank_week = findViewById(R.id.ll_rank_week);
        // The week tab is the today layout included once more; its views are looked up inside it.
        rlv_rank_week = ll_rank_week.findViewById(R.id.recyclerView);
        tv_week_donum = ll_rank_week.findViewById(R.id.tv_tiku_rank_donum);
        tv_week_rightnum = ll_rank_week.findViewById(R.id.tv_tiku_rank_rightnum);
        tv_week_rank = ll_rank_week.findViewById(R.id.tv_tiku_rank_rank);
        rlv_rank_week.setLayoutManager(new LinearLayoutManager(this));
        rlv_rank_week.setAdapter(new RankWeekAdapter(weekList, this));
        // The today fragment is attached once; switching tabs only hides its container, so it is
        // not rebuilt.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_rank_today, new RankTodayFragment()).commit();
        // Starts on today, so no week request runs until the user opens that tab.
        showTab(0);
    }

    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, tv_rank_today, tv_rank_week);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_rank_today:
                showTab(0);
                break;
            case R.id.tv_rank_week:
                showTab(1);
                break;
        }
    }

    private void showTab(int tab) {
        fl_rank_today.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        ll_rank_week.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        tv_rank_today.setTextColor(tab == 0 ? Color.parseColor("#387DFC") : Color.parseColor("#666666"));
        tv_rank_week.setTextColor(tab == 1 ? Color.parseColor("#387DFC") : Color.parseColor("#666666"));
        // Week data is loaded lazily on the first visit to the week tab.
        if (tab == 1 && !weekLoaded) {
            initWeekData();
        }
    }

    private void initWeekData() {
        RequestParams params = new RequestParams();
        // The subject id is read from the "new_subject_id" extra at each request.
        params.put("new_subject_id", getIntent().getStringExtra("new_subject_id"));
        HH.init(Address.GETRANKINGLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                TestEntity testEntity = JSON.parseObject(response, TestEntity.class);
                if (testEntity.isSuccess()) {
                    weekLoaded = true;
                    TestEntity.EntityBean.WeekInfoBean week_info = testEntity.getEntity().getWeek_info();
                    // A missing week_info leaves the three summary fields as they were; the list
                    // below is still updated.
                    if (week_info != null) {
                        tv_week_donum.setText(week_info.getDo_number() + "道");
                        tv_week_rightnum.setText(week_info.getCorrect_num() + "道");
                        tv_week_rank.setText(week_info.getRank() + "");
                    }
                    // Cleared before adding so a repeated load does not duplicate rows; a null
                    // week_list leaves the list empty.
                    weekList.clear();
                    if (testEntity.getEntity().getWeek_list() != null) {
                        weekList.addAll(testEntity.getEntity().getWeek_list());
                    }
                    rlv_rank_week.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.show(RankListActivity.this, testEntity.getMessage(), 2);
                }
            }
        }).post();
    }
}
