/*
 * Shows the signed-in user's wrong questions (error_data) in an expandable list, with a
 * total-count label and an empty-state panel, and opens a practice screen when a child row is
 * tapped. Each onResume calls initData, which posts a request built from the SPManager major id, a
 * fixed exam_site_id and the host activity's type. The response callback parses the JSON with
 * fastjson, refills the shared groups list, and either shows lin_null or binds a fresh
 * DoCuoTiAdapter and click listener to the list. The click listener reads the tapped child's
 * section_type from groups and, for types 1 and 4, starts ZTCuotiActivity with that section's ids.
 * onAttach must have stored the host DoExercisesActivity before onResume, because both the request
 * and the listener read its fields.
 */
package com.selvobex.tiku.do_exercises.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.DoCuoTiAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.entity.GetDoQuestionCenterBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.do_exercises.activity.DoExercisesActivity;
import com.selvobex.tiku.do_exercises.activity.ZTCuotiActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描    述：做题界面
 * </p>
 */
public class DoCuoTiFragment extends BaseFragment {
    /**
     * Root returned by getLayoutView; initView looks its children up in it, so it must be inflated
     * before initView runs.
     */
    private View view;
    private ExpandableListView professionDoctorRecyclerview;
    private TextView tvNumber;
    private LinearLayout linNull;
    /**
     * Set only when the host is a DoExercisesActivity; initData and the click listener read its
     * type and collect_type, so any other host leaves this null and those reads throw.
     */
    private DoExercisesActivity doExercisesActivity;
    /**
     * Shared by the response callback, which fills it, and the click listener, which indexes it
     * with the group and child positions it receives; the adapter is built over this same list
     * instance.
     */
    private List<GetDoQuestionCenterBean.EntityBean.Error_data.GetList> groups = new ArrayList<GetDoQuestionCenterBean.EntityBean.Error_data.GetList>();

    /**
     * Replaced by a new adapter on every non-empty response rather than refreshed in place.
     */
    private DoCuoTiAdapter mAdapter;

    @Override
    public void addOnClick() {

    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only supplies layout parameters and the returned
        // view is not yet added to it.
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        professionDoctorRecyclerview = (ExpandableListView) view.findViewById(R.id.professionDoctor_recyclerview);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        linNull = (LinearLayout) view.findViewById(R.id.lin_null);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof DoExercisesActivity) {
            doExercisesActivity = (DoExercisesActivity) activity;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from the screen a
        // child click started.
        initData();

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(getContext()));
        // Always sent as 1 here.
        params.put("exam_site_id", 1);
        params.put("type", doExercisesActivity.type);
        HH.init(Address.GETDOQUESTIONCENTER, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String response) {
                // Only the error_data part of the parsed bean is read in this fragment.
                GetDoQuestionCenterBean bean = JSON.parseObject(response, GetDoQuestionCenterBean.class);
                if (bean.isSuccess()) {
                    // Clearing first keeps repeated resumes from stacking results; two loads of 3
                    // groups would otherwise leave 6.
                    groups.clear();
                    // The label uses the server's total_number, not groups.size(), so it can
                    // differ from the number of groups listed.
                    tvNumber.setText("共有" + bean.getEntity().getError_data().getTotal_number() + "道错题");
                    groups.addAll(bean.getEntity().getError_data().getList());
                    // With an empty list, only the empty-state panel is shown and the list is
                    // hidden.
                    if (groups.size() == 0) {
                        linNull.setVisibility(View.VISIBLE);
                        professionDoctorRecyclerview.setVisibility(View.GONE);
                    } else {
                        linNull.setVisibility(View.GONE);
                        professionDoctorRecyclerview.setVisibility(View.VISIBLE);
                        mAdapter = new DoCuoTiAdapter(groups, getContext());
                        // Passing null removes the default expand/collapse arrow from group rows.
                        professionDoctorRecyclerview.setGroupIndicator(null);
                        professionDoctorRecyclerview.setAdapter(mAdapter);
                        // Registered again on each load; the new listener replaces the previous
                        // one.
                        professionDoctorRecyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView expandableListView, View view, int firstPosition,
                                                        int secondPosition, long l) {

                                //章顺位顺
                                int zhang = firstPosition;
                                //节顺位顺
                                int jie = secondPosition;
                                //获取某一章的某一节的类型
                                int type = Integer.parseInt(groups.get(zhang).getChild().get(jie).getSection_type());
                                Intent intent = new Intent();
                                // section_type is a string parsed with Integer.parseInt, so a
                                // non-numeric value throws NumberFormatException; values other
                                // than 1 and 4 start nothing.
                                switch (type) {
                                    case 1:
                                        // For type 1 the extras carry subject, question type,
                                        // collect type, a fixed type of 1, and the section's id
                                        // and question source.
                                        intent.setClass(getContext(), ZTCuotiActivity.class);
                                        intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                                        intent.putExtra("question_type", doExercisesActivity.type);
                                        intent.putExtra("collect_type", doExercisesActivity.collect_type);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("section_id", groups.get(zhang).getChild().get(jie).getSection_id());
                                        intent.putExtra("question_source",groups.get(zhang).getChild().get(jie).getQuestion_source());
                                        startActivity(intent);
                                        break;
                                    case 4:
                                        // Same target and extras as case 1, plus section_type so
                                        // the started screen can tell the two apart.
                                        intent.setClass(getContext(), ZTCuotiActivity.class);
                                        intent.putExtra("section_type", type);
                                        intent.putExtra("subjectId", SPManager.getMajorId(getContext()));
                                        intent.putExtra("question_type", doExercisesActivity.type);
                                        intent.putExtra("collect_type", doExercisesActivity.collect_type);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("section_id", groups.get(zhang).getChild().get(jie).getSection_id());
                                        intent.putExtra("question_source",groups.get(zhang).getChild().get(jie).getQuestion_source());
                                        startActivity(intent);
                                        break;
                                }

                                // Returning true consumes the click even when no case matched.
                                return true;
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only defers to the base handler; groups and the views keep whatever the
                // previous load showed.
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }

}
