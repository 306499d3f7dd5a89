/*
 * Shows, inside ProfessionalDoctorActivity, an expandable list of the exam sites the server
 * returns as learned, plus a bar for resuming the latest practice, using the same layout as the
 * not-remembered fragment. initData runs from initView and on every resume. It posts
 * new_subject_id and exam_site_id to GETTESTPOINTKNACKCHILD, and on success rebuilds groups from
 * learn_exam_site and attaches a new adapter. Child rows open PopProfessionRememberActivity, while
 * the resume bar opens ProfessionNoRememberActivity.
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
import com.selvobex.adapter.RememberExpandListViewAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.test_formula.activity.PopProfessionRememberActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionNoRememberActivity;
import com.selvobex.tiku.test_formula.activity.ProfessionalDoctorActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionDoctorRememberFragment extends BaseFragment {

    private ExpandableListView professionDoctor_recyclerview;
    private RememberExpandListViewAdapter mAdapter;
    /**
     * Assigned in onAttach only when the host is a ProfessionalDoctorActivity. initView and
     * initData dereference it to read the host's intent extras.
     */
    private ProfessionalDoctorActivity professionalDoctorActivity;
    /**
     * The latest parsed response; the resume bar's click handler reads lately_learn from it when
     * tapped.
     */
    private GetTestPointKnackChildBean getTestPointKnackChildBean;
    /**
     * The same instance is shared with every adapter built here and with the child-click listener,
     * so it is refilled in place.
     */
    private List<GetTestPointKnackChildBean.EntityBean.LearnExamSiteBean> groups = new ArrayList<>();
    private String subjectId;
    private LinearLayout lin_null, ll_jxlx;
    private TextView tv_ll_jxlx;
    private View view;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);

        return view;
    }

    @Override
    public void initView() {
        professionDoctor_recyclerview = (ExpandableListView) view.findViewById(R.id.professionDoctor_recyclerview);
        // Read once here, before initData, because the request and the child-click extras both
        // depend on it.
        subjectId = professionalDoctorActivity.getIntent().getStringExtra("subjectId");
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
        // Reloads on every resume, so learned sites are refreshed after returning from an activity
        // opened from this list.
        initData();
    }

    private void initData() {
        // Read fresh from the host intent on each call, kept local rather than in a field.
        String exam_site_id = professionalDoctorActivity.getIntent().getStringExtra("exam_site_id");
        RequestParams requestParams = new RequestParams();
        requestParams.put("new_subject_id", subjectId);
        requestParams.put("exam_site_id", exam_site_id);
        HH.init(Address.GETTESTPOINTKNACKCHILD,requestParams).call(new EntityHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // Failures only reach the base handler, so the list and the resume bar keep
                // whatever the previous successful load set.
                super.onFailure(statusCode, headers, errorResponse, e);
            }

            @Override
            public void callBack(String responseString) {
                // Stored before isSuccess is checked, so even a failed response becomes the one
                // the resume bar reads.
                getTestPointKnackChildBean = JSON.parseObject(responseString, GetTestPointKnackChildBean.class);
                if (getTestPointKnackChildBean.isSuccess()) {
                    groups.clear();
                    // Cleared first so repeated loads replace the learned groups rather than
                    // appending to them.
                    groups.addAll(getTestPointKnackChildBean.getEntity().getLearn_exam_site());
                    //默认显示数据
                    mAdapter = new RememberExpandListViewAdapter(groups, getContext());
                    // Hides the default expand arrow on group rows.
                    professionDoctor_recyclerview.setGroupIndicator(null);
                    // Unlike the not-remembered fragment, the adapter is attached even when groups
                    // is empty, and lin_null is not toggled here.
                    professionDoctor_recyclerview.setAdapter(mAdapter);
                    // The bar shows only when lately_learn carries a non-empty exam_id, with null
                    // counting as empty.
                    if (!TextUtils.isEmpty(getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id())) { //上次练习
                        ll_jxlx.setVisibility(View.VISIBLE);
                        tv_ll_jxlx.setText("上次练习：" + getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                    } else {
                        ll_jxlx.setVisibility(View.GONE);
                    }
                    // Looks up groups by position at tap time. For example, the second child of
                    // the third group sends that child's details_id as exam_site_id and
                    // currentItem "1". Returning true consumes the click.
                    professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long l) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), PopProfessionRememberActivity.class);
                            intent.putExtra("name", groups.get(groupPosition)
                                    .getChild().get(childPosition).getDetails_name());
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("exam_site_id", groups.get(groupPosition)
                                    .getChild().get(childPosition).getDetails_id());
                            intent.putExtra("currentItem", childPosition+"");
                            startActivity(intent);
                            return true;
                        }
                    });
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Registered once; the listener reads getTestPointKnackChildBean only at tap time.
        ll_jxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ProfessionNoRememberActivity.class);
                intent.putExtra("name", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                // The subject id here comes from SPManager.getMajorId, not from the host intent as
                // the child clicks use.
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                intent.putExtra("exam_site_id", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id());
                startActivity(intent);
            }
        });
    }

}
