/*
 * Shows, in an expandable list, the exam sites that the server returns under learn_exam_site for
 * the subject and exam site in the host ProfessionalDoctorActivity's intent, plus a shortcut to
 * the last practised exam. It follows the same flow as ProfessionDoctorNoRememberFragment:
 * onAttach keeps the host, initView binds the views and calls initData, and onResume calls
 * initData again so each return fetches the list again. Child rows open
 * PopProfessionRememberActivity, while the last-practice bar opens ProfessionNoRememberActivity.
 * It inflates the same layout but never changes lin_null, so an empty list gets no placeholder.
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
import com.selvobex.adapter.RememberExpandListViewAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetTestPointKnackChildBean;
import com.selvobex.hometiku.test_formula.activity.PopProfessionRememberActivity;
import com.selvobex.hometiku.test_formula.activity.ProfessionNoRememberActivity;
import com.selvobex.hometiku.test_formula.activity.ProfessionalDoctorActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ProfessionDoctorRememberFragment extends BaseFragment {

    /**
     * Refilled in place on each successful reply; the child-click listener indexes it when the
     * click happens.
     */
    private List<GetTestPointKnackChildBean.EntityBean.LearnExamSiteBean> groups = new ArrayList<>();
    private RememberExpandListViewAdapter mAdapter;
    private View view;
    private ExpandableListView professionDoctor_recyclerview;
    private ProfessionalDoctorActivity professionalDoctorActivity;
    private LinearLayout lin_null;
private String subjectId;
private LinearLayout ll_jxlx;
private TextView tv_ll_jxlx;
/**
 * Last parsed reply, read later by the ll_jxlx click listener for lately_learn.
 */
private GetTestPointKnackChildBean getTestPointKnackChildBean;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the not-remember layout, which supplies every id looked up in initView.
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        professionDoctor_recyclerview = view.findViewById(R.id.professionDoctor_recyclerview);
        // Needs onAttach to have stored the host; subjectId is read once here and reused by each
        // request and child click.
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
        // Reloads on every resume so returning from a launched activity shows the current server
        // data.
        initData();
    }
    private void initData() {
        // Here exam_site_id is a local, read again from the intent on each call.
        String exam_site_id = professionalDoctorActivity.getIntent().getStringExtra("exam_site_id");
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("exam_site_id", exam_site_id);
        // The handler is built without a context and only callBack is overridden, so failures fall
        // through to the base handler.
        HH.init(Address.GETTESTPOINTKNACKCHILD, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                getTestPointKnackChildBean = JSON.parseObject(response , GetTestPointKnackChildBean.class);
                if(getTestPointKnackChildBean .isSuccess()){
                    // Clearing first stops repeated resumes from duplicating groups.
                    groups.clear();
                    groups.addAll(getTestPointKnackChildBean.getEntity().getLearn_exam_site());
                    // There is no empty check: an empty learn_exam_site list still gets an adapter
                    // and the list keeps its visibility.
                    mAdapter = new RememberExpandListViewAdapter(groups, getContext());
                    professionDoctor_recyclerview.setGroupIndicator(null);
                    professionDoctor_recyclerview.setAdapter(mAdapter);
                    // The bar is shown only when lately_learn has a non-empty exam_id; its label
                    // is 上次练习： followed by exam_name.
                    if(!TextUtils.isEmpty(getTestPointKnackChildBean.getEntity().getLately_learn().getExam_id())){
                        ll_jxlx.setVisibility(View.VISIBLE);
                        tv_ll_jxlx.setText("上次练习："+getTestPointKnackChildBean.getEntity().getLately_learn().getExam_name());
                    }else {
                        ll_jxlx.setVisibility(View.GONE);
                    }
                    // Opens PopProfessionRememberActivity with the clicked child's details_name
                    // and details_id; currentItem is childPosition as a string, so 0 becomes "0",
                    // and returning true consumes the click.
                    professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                            Intent intent = new Intent();
                            intent.setClass(getContext(), PopProfessionRememberActivity.class);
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
        }).post();
    }


    @Override
    public void addOnClick() {
        // Relies on a successful load having stored the bean; subjectId comes from
        // SPManager.getMajorId rather than from the intent value used elsewhere.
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
