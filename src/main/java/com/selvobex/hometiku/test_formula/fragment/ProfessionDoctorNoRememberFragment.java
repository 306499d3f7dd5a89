/*
 * Shows, in an expandable list, the exam sites that the server returns under not_learn_exam_site
 * for the subject and exam site passed in the host ProfessionalDoctorActivity's intent, and offers
 * a shortcut to the last practised exam. onAttach keeps the host activity, initView reads
 * subjectId and binds the views, and initData posts GETTESTPOINTKNACKCHILD and rebuilds the list
 * from the reply. initData runs from initView and again on each onResume, so the list is fetched
 * again whenever the user comes back from a launched screen. Child rows and the last-practice bar
 * both open ProfessionNoRememberActivity.
 */
package com.selvobex.hometiku.test_formula.fragment;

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
import com.selvobex.hometiku.test_formula.activity.ProfessionNoRememberActivity;
import com.selvobex.hometiku.test_formula.activity.ProfessionalDoctorActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfessionDoctorNoRememberFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter; each successful reply clears and refills it in place,
     * and the child-click listener indexes it when the click happens.
     */
    List<GetTestPointKnackChildBean.EntityBean.NotLearnExamSiteBean> groups = new ArrayList<>();
    NoRememberExpandListViewAdapter mAdapter;
    String subjectId;
    private View view;
    ExpandableListView professionDoctor_recyclerview;
    private ProfessionalDoctorActivity professionalDoctorActivity;
    LinearLayout lin_null;
    LinearLayout ll_jxlx;
    TextView tv_ll_jxlx;
    /**
     * Last parsed reply, kept so the ll_jxlx click listener can read lately_learn after the
     * request has completed.
     */
    GetTestPointKnackChildBean getTestPointKnackChildBean;
    private String exam_site_id;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        // Needs onAttach to have stored a ProfessionalDoctorActivity host; subjectId is read once
        // here and reused by each later request and child click.
        subjectId = professionalDoctorActivity.getIntent().getStringExtra("subjectId");
        professionDoctor_recyclerview = view.findViewById(R.id.professionDoctor_recyclerview);
        lin_null = view.findViewById(R.id.lin_null);
        ll_jxlx = view.findViewById(R.id.ll_jxlx);
        tv_ll_jxlx = view.findViewById(R.id.tv_ll_jxlx);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ProfessionalDoctorActivity host is kept; initView and initData both read the
        // intent through this field.
        if (context instanceof ProfessionalDoctorActivity) {
            professionalDoctorActivity = (ProfessionalDoctorActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the list shows the server state after returning from a
        // launched activity.
        initData();
    }

    private void initData() {
        // Read from the intent on every call rather than cached, then sent alongside subjectId,
        // which goes out as new_subject_id.
        exam_site_id = professionalDoctorActivity.getIntent().getStringExtra("exam_site_id");
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_site_id", exam_site_id);
        HH.init(Address.GETTESTPOINTKNACKCHILD, params).call(new EntityHttpResponseHandler(getContext()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures only go through the base handler, so the list and the placeholders keep
                // whatever state they already had.
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void callBack(String response) {
                // fastjson maps the reply onto the bean; nothing below runs unless isSuccess() is
                // true.
                getTestPointKnackChildBean = JSON.parseObject(response, GetTestPointKnackChildBean.class);
                if (getTestPointKnackChildBean.isSuccess()) {
                    // Clearing before addAll stops repeated resumes from appending duplicate
                    // groups.
                    groups.clear();
                    groups.addAll(getTestPointKnackChildBean.getEntity().getNot_learn_exam_site());
                    // An empty result shows the lin_null placeholder instead of the list and
                    // hides ll_jxlx; the click listener is left untouched in this case.
                    if (groups.size() == 0) {
                        lin_null.setVisibility(View.VISIBLE);
                        professionDoctor_recyclerview.setVisibility(View.GONE);
                        ll_jxlx.setVisibility(View.GONE);
                    } else {
                        lin_null.setVisibility(View.GONE);
                        professionDoctor_recyclerview.setVisibility(View.VISIBLE);
                        // A new adapter is built on each non-empty load instead of notifying the
                        // previous one.
                        mAdapter = new NoRememberExpandListViewAdapter(groups, getContext());
                        // 去除组默认指示器（三角形）
                        professionDoctor_recyclerview.setGroupIndicator(null);
                        professionDoctor_recyclerview.setAdapter(mAdapter);
                        // The bar is shown only when lately_learn carries a non-empty exam_id; its
                        // label is 上次练习： followed by exam_name.
                        if (!TextUtils.isEmpty(getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id())) {
                            ll_jxlx.setVisibility(View.VISIBLE);
                            tv_ll_jxlx.setText("上次练习：" + getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                        } else {
                            ll_jxlx.setVisibility(View.GONE);
                        }
                        // The clicked child is looked up in groups when the click happens; the
                        // extras carry its details_name and details_id, and currentItem is
                        // childPosition as a string, so childPosition 2 becomes "2".
                        professionDoctor_recyclerview.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

                            Intent intent = new Intent();
                            intent.setClass(getContext(), ProfessionNoRememberActivity.class);
                            intent.putExtra("name", groups.get(groupPosition).getChild().get(childPosition).getDetails_name());
                            intent.putExtra("subjectId", subjectId);
                            intent.putExtra("exam_site_id", groups.get(groupPosition).getChild().get(childPosition).getDetails_id());
                            intent.putExtra("currentItem", childPosition + "");
                            startActivity(intent);
                            // Returning true marks the child click as handled.
                            return true;
                        });
                    }

                }
            }
        }).post();
    }


    @Override
    public void addOnClick() {
        // Reads the bean stored by the latest reply, so it depends on a successful load having set
        // getTestPointKnackChildBean; subjectId here comes from SPManager.getMajorId, not from the
        // intent.
        ll_jxlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ProfessionNoRememberActivity.class);
                intent.putExtra("name", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                intent.putExtra("exam_site_id", getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id());
                startActivity(intent);
            }
        });
    }
}
