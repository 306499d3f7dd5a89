/*
 * Reads the total answer report for the plan in the "brush_question_plan_id" extra and fills three
 * summary fields and an expandable chapter list. initView hands the groups list to the adapter
 * before the request; the callback in initData then refills groups in place and notifies that same
 * adapter. Missing summary values show as 0 through valueOf, and an empty or missing section list
 * reveals lin_null.
 */
package com.selvobex.tiku.project_qustions.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.adapter.ExpandListViewAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetBrushQuestionPlanTotalAnswerReportBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Total report of a brush-question plan: days, questions done and correct rate, then the
 * correct / wrong counts per chapter and section. "type" 1 = AI plan, else the subject plan.
 */
public class ProjectReportActivity extends BaseActivity {
    private TextView tv_report_days, tv_report_donum, tv_report_rate;
    private ExpandableListView elv_report;
    private LinearLayout lin_null;
    private String subjectId;
    private String planId;
    private int mType;
    /**
     * The same instance is handed to the adapter, so it is refilled in place rather than
     * reassigned.
     */
    private final List<GetBrushQuestionPlanTotalAnswerReportBean.EntityTotal.All_section_data> groups = new ArrayList<>();

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_project_report, "计划报告");
        subjectId = getIntent().getStringExtra("subjectId");
        mType = getIntent().getIntExtra("type", 0);
        // Callers pass the plan id as a String or as an int.
        Object id = getIntent().getExtras() != null ? getIntent().getExtras().get("brush_question_plan_id") : null;
        // String.valueOf turns an int extra 12 into "12", so the request always sends text; with
        // no extra planId stays null.
        planId = id != null ? String.valueOf(id) : null;
        tv_report_days = findViewById(R.id.tv_report_days);
        tv_report_donum = findViewById(R.id.tv_report_donum);
        tv_report_rate = findViewById(R.id.tv_report_rate);
        elv_report = findViewById(R.id.elv_report);
        lin_null = findViewById(R.id.lin_null);
        elv_report.setGroupIndicator(null);
        elv_report.setAdapter(new ExpandListViewAdapter(groups, this));
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("brush_question_plan_id", planId);
        // mType is 0 when the extra is missing, which selects the subject plan.
        params.put("type", mType);
        HH.init(Address.GETBRUSHQUESTIONPLANTOTALANSWERREPORT, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                JSONObject json = JSON.parseObject(response);
                if (!json.getBooleanValue("success")) {
                    ToastUtil.show(ProjectReportActivity.this, json.getString("message"), 2);
                    return;
                }
                JSONObject entity = json.getJSONObject("entity");
                // An absent entity is replaced by an empty object so the summary fields still read
                // 0 and the list is emptied.
                if (entity == null) {
                    entity = new JSONObject();
                }
                tv_report_days.setText(valueOf(entity, "total_day_number") + "天");
                tv_report_donum.setText(valueOf(entity, "do_number") + "道");
                tv_report_rate.setText(valueOf(entity, "correct_rate") + "%");
                groups.clear();
                // The section array is taken as text and parsed into the bean class; a missing key
                // leaves groups empty.
                String sections = entity.getString("all_section_data");
                if (sections != null) {
                    groups.addAll(JSON.parseArray(sections, GetBrushQuestionPlanTotalAnswerReportBean.EntityTotal.All_section_data.class));
                }
                lin_null.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                ((ExpandListViewAdapter) elv_report.getExpandableListAdapter()).notifyDataSetChanged();
            }
        }).post();
    }

    /**
     * Returns the value as text, or "0" when the key is absent; e.g. correct_rate 85 gives "85"
     * and the field reads "85%".
     */
    private static String valueOf(JSONObject entity, String key) {
        String value = entity.getString(key);
        return value == null ? "0" : value;
    }

    @Override
    public void addOnClick() {
    }
}
