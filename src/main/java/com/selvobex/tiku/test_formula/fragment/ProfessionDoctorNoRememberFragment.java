/*
 * Shows, inside ProfessionalDoctorActivity, an expandable list of the exam sites the server
 * returns as not yet learned, plus a bar for resuming the most recent practice. initData posts
 * new_subject_id and exam_site_id to GETTESTPOINTKNACKCHILD; it runs from initView and again on
 * every resume. Its callback refills the shared groups list and builds a fresh adapter. Child rows
 * and the resume bar both open ProfessionNoRememberActivity, passing a name, a subject id and an
 * exam_site_id taken from the last parsed response.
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
import com.selvobex.adapter.NoRememberExpandListViewAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.ProfessionNoRememberActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionalDoctorActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionDoctorNoRememberFragment extends BaseFragment {

    private ExpandableListView professionDoctor_recyclerview;
    private NoRememberExpandListViewAdapter mAdapter;
    /**
     * Set only in onAttach, and only when the host is a ProfessionalDoctorActivity. initView and
     * initData read the host's intent through this field, so the fragment expects to be attached
     * to that activity before either runs.
     */
    private ProfessionalDoctorActivity professionalDoctorActivity;
    /**
     * Holds the most recently parsed response. The resume bar's click handler reads lately_learn
     * from it when tapped.
     */
    private GetTestPointKnackChildBean getTestPointKnackChildBean;
    /**
     * The same list instance is passed to each new adapter and read by the child-click listener at
     * click time. That is why it is cleared and refilled in place rather than replaced.
     */
    private List<GetTestPointKnackChildBean.EntityBean.NotLearnExamSiteBean> groups = new ArrayList<>();
    private LinearLayout lin_null,ll_jxlx;
    private TextView tv_ll_jxlx;
    private View view;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);

        return view;
    }

    /**
     * exam_site_id is read again from the host intent on every initData call, while subjectId is
     * read once in initView.
     */
    private String exam_site_id, subjectId;

    @Override
    public void initView() {
        // subjectId must be set before initData runs, because both the request and the child-click
        // extras use it.
        subjectId = professionalDoctorActivity.getIntent().getStringExtra("subjectId");
        professionDoctor_recyclerview = (ExpandableListView) view.findViewById(R.id.professionDoctor_recyclerview);
        lin_null = view.findViewById(R.id.lin_null);
        ll_jxlx = view.findViewById(R.id.ll_jxlx);
        tv_ll_jxlx = view.findViewById(R.id.tv_ll_jxlx);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProfessionalDoctorActivity) {
            professionalDoctorActivity = (ProfessionalDoctorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the data again on each resume, so the list is reloaded after returning from an
        // activity opened here.
        initData();
    }

    private void initData() {
        exam_site_id = professionalDoctorActivity.getIntent().getStringExtra("exam_site_id");
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", subjectId);
        requestParams.put("exam_site_id", exam_site_id);
        HH.init(Address.GETTESTPOINTKNACKCHILD,requestParams).call(new EntityHttpResponseHandler(getContext()){
            @Override
            public void callBack(String responseString) {
                // The bean is assigned before the success check, so a response that reports
                // failure still replaces the one the resume bar later reads.
                getTestPointKnackChildBean = JSON.parseObject(responseString, GetTestPointKnackChildBean.class);
                if (getTestPointKnackChildBean.isSuccess()) {
                    groups.clear();
                    // Clearing first keeps repeated loads from appending duplicate groups; only
                    // not_learn_exam_site entries go into this list.
                    groups.addAll(getTestPointKnackChildBean.getEntity().getNot_learn_exam_site());
                    // An empty list shows lin_null and hides the last-practice bar; the previous
                    // adapter and listener are left as they were.
                    if(groups.size()==0){
                        lin_null.setVisibility(View.VISIBLE);
                        professionDoctor_recyclerview.setVisibility(View.GONE);
                        ll_jxlx.setVisibility(View.GONE);
                    }else {
                        lin_null.setVisibility(View.GONE);
                        professionDoctor_recyclerview.setVisibility(View.VISIBLE);
                        //默认显示数据
                        mAdapter = new NoRememberExpandListViewAdapter(groups, getContext());
                        // A null indicator removes the default expand arrow drawn on group rows.
                        professionDoctor_recyclerview.setGroupIndicator(null);
                        professionDoctor_recyclerview.setAdapter(mAdapter);
                        // The resume bar appears only when lately_learn has a non-empty exam_id;
                        // TextUtils.isEmpty treats null and "" the same.
                        if(!TextUtils.isEmpty(getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id())){ //上次练习
                            ll_jxlx.setVisibility(View.VISIBLE);
                            tv_ll_jxlx.setText("上次练习："+getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                        }else {
                            ll_jxlx.setVisibility(View.GONE);
                        }
                        // Positions index into groups as it is at tap time. For example, tapping
                        // the third child of the first group sends that child's details_name and
                        // details_id, with currentItem "2". Returning true marks the click as
                        // consumed.
                        professionDoctor_recyclerview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                            Intent intent=new Intent();
                            intent.setClass(getContext(), ProfessionNoRememberActivity.class);
                            intent.putExtra("name",groups.get(groupPosition)
                                    .getChild().get(childPosition).getDetails_name());
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("exam_site_id", groups.get(groupPosition)
                                    .getChild().get(childPosition).getDetails_id());
                            intent.putExtra("currentItem", childPosition+"");
                            startActivity(intent);
                            return true;
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // Failures go only to the base handler; groups, the adapter and the visibility of
                // the views keep their previous state.
                super.onFailure(statusCode, headers, errorResponse, e);
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Registered once, but the listener reads getTestPointKnackChildBean at tap time, so it
        // always uses the latest parsed response.
        ll_jxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getContext(),ProfessionNoRememberActivity.class);
                intent.putExtra("name",getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                // Unlike the child clicks, this reads the subject id from SPManager.getMajorId
                // rather than from the host intent.
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                intent.putExtra("exam_site_id", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id());
                startActivity(intent);
            }
        });
    }

}
