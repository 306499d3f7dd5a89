/*
 * Loads, once per view, the child exam sites for the subjectId and exam_site_id carried in the
 * host ProfessionalDoctorActivity's intent, and shows them in an ExpandableListView. onAttach must
 * have stored that activity before initView runs. Tapping a child opens ProfessionAllActivity for
 * that detail. When the response names a recently practised exam, a bar appears that opens
 * ProfessionNoRememberActivity for it. The parsed response is kept in a field that the bar's click
 * reads later.
 */
package com.selvobex.tiku.test_formula.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AllExpandListViewAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.ProfessionAllActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionNoRememberActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionalDoctorActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionDoctorAllFragment extends BaseFragment {

    private View view;
    private ExpandableListView professionDoctor_recyclerview;
    /**
     * Last parsed response; the ll_jxlx click reads its lately-learn data, and the bar is made
     * visible only after a successful response whose lately-learn exam id is non-empty.
     */
    private GetTestPointKnackChildBean getTestPointKnackChildBean;
    /**
     * Shared by the adapter and the child-click listener, which index into it with group and child
     * positions.
     */
    private List<GetTestPointKnackChildBean.EntityBean.AllExamSiteBean> groups = new ArrayList<>();
    private AllExpandListViewAdapter mAdapter;
    private String subjectId;
    private LinearLayout lin_null, ll_jxlx;
    private TextView tv_ll_jxlx;
    private ProfessionalDoctorActivity professionalDoctorActivity;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        professionDoctor_recyclerview = view.findViewById(R.id.professionDoctor_recyclerview);
        // Read from the activity's intent, so it depends on onAttach having run with a
        // ProfessionalDoctorActivity.
        subjectId = professionalDoctorActivity.getIntent().getStringExtra("subjectId");
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
        ll_jxlx = (LinearLayout) view.findViewById(R.id.ll_jxlx);
        tv_ll_jxlx = (TextView) view.findViewById(R.id.tv_ll_jxlx);
        // The request starts as soon as the views are found.
        initData();
    }


    @Override
    public void addOnClick() {
        ll_jxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ProfessionNoRememberActivity.class);
                intent.putExtra("name", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                // This bar passes SPManager.getMajorId as subjectId, while child clicks pass the
                // subjectId from the intent.
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                intent.putExtra("exam_site_id", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof ProfessionalDoctorActivity) {
            this.professionalDoctorActivity = (ProfessionalDoctorActivity) context;
        }
    }

    private void initData() {

        String exam_site_id = professionalDoctorActivity.getIntent().getStringExtra("exam_site_id");
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_site_id", exam_site_id);
        HH.init(Address.GETTESTPOINTKNACKCHILD, params).call(new EntityHttpResponseHandler(getContext()) {

            @Override
            public void callBack(String response) {
                getTestPointKnackChildBean = JSON.parseObject(response, GetTestPointKnackChildBean.class);
                if (getTestPointKnackChildBean.isSuccess()) {
                    List<GetTestPointKnackChildBean.EntityBean.AllExamSiteBean> all_exam_site = getTestPointKnackChildBean.getEntity().getAll_exam_site();
                    // Rows are appended, not replaced, so each load adds to whatever groups
                    // already holds.
                    groups.addAll(all_exam_site);
                    mAdapter = new AllExpandListViewAdapter(groups, getContext());
                    // 关闭，把系统自带的左侧下拉箭头取消。
                    professionDoctor_recyclerview.setGroupIndicator(null);
                    professionDoctor_recyclerview.setAdapter(mAdapter);
                    // TextUtils.isEmpty treats a null and an empty exam id alike, and either one
                    // hides the bar.
                    if (!TextUtils.isEmpty(getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id())) {
                        ll_jxlx.setVisibility(View.VISIBLE);
                        tv_ll_jxlx.setText("上次练习：" + getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                    } else {
                        ll_jxlx.setVisibility(View.GONE);
                    }

                    // Set after the adapter so that positions map straight into groups.
                    // currentItem is sent as a string, for example child 2 becomes "2". Returning
                    // true marks the click as handled.
                    professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ProfessionAllActivity.class);
                            intent.putExtra("name", groups.get(groupPosition).getChild().get(childPosition).getDetails_name());
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("exam_site_id", groups.get(groupPosition).getChild().get(childPosition).getDetails_id());
                            intent.putExtra("currentItem", childPosition + "");
                            startActivity(intent);
                            return true;
                        }
                    });
                }

            }

            @Override
            public void onFailure(int errorNo, Header[] headers, String errorMsg, Throwable throwable) {
                super.onFailure(errorNo, headers, errorMsg, throwable);
            }
        }).post();
    }
}
