/*
 * Shows the user's collected questions (collect_data) in an expandable list, with a total-count
 * label and an empty-state panel, and opens a practice or answer screen when a child row is
 * tapped. onAttach stores the host DoExercisesActivity and reads the subjectId extra from its
 * intent; each onResume then calls initData, which posts a request with that subject id, a fixed
 * exam_site_id and the host's type. The response callback parses the JSON with fastjson, refills
 * the shared groups list, and either shows lin_null or binds a fresh DoShouCangAdapter and click
 * listener. The listener reads the tapped child's section_type from groups and starts
 * ZTShoucangActivity for types 1 and 4 or AnswerCollectionTiA for type 2. onDestroy unregisters
 * the fragment from the default EventBus.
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
import com.selvobex.adapter.DoShouCangAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.GetDoQuestionCenterBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.answer.AnswerCollectionTiA;
import com.selvobex.tiku.do_exercises.activity.DoExercisesActivity;
import com.selvobex.tiku.do_exercises.activity.ZTShoucangActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 描    述：做题界面
 * </p>
 */
public class DoShouCangFragment extends BaseFragment {
    private ExpandableListView professionDoctor_recyclerview;
    /**
     * Root returned by getLayoutView; initView finds the list, count label and empty panel inside
     * it.
     */
    private View view;
    /**
     * Filled by the response callback and indexed by the click listener with the group and child
     * positions it receives; the adapter wraps this same list instance.
     */
    private List<GetDoQuestionCenterBean.EntityBean.Collect_data.GetList> groups = new ArrayList<GetDoQuestionCenterBean.EntityBean.Collect_data.GetList>();
    /**
     * Rebuilt on every non-empty response instead of being refreshed.
     */
    private DoShouCangAdapter mAdapter;
    private TextView tv_number;
    private LinearLayout lin_null;
    /**
     * Set only for a DoExercisesActivity host; initData and every click case read its type, so
     * another host makes those reads throw.
     */
    private DoExercisesActivity doExercisesActivity;
    /**
     * Read once in onAttach from the host intent's subjectId extra; stays null if the host is not
     * a DoExercisesActivity or the extra is absent, and is both sent as new_subject_id and
     * forwarded to ZTShoucangActivity.
     */
    private String subjectId;
    @Override
    public void addOnClick() {

    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container only provides layout parameters.
        view = inflater.inflate(R.layout.professiondoctornoremember_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        professionDoctor_recyclerview = (ExpandableListView) view.findViewById(R.id.professionDoctor_recyclerview);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        lin_null = (LinearLayout) view.findViewById(R.id.lin_null);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof DoExercisesActivity) {
            doExercisesActivity = (DoExercisesActivity) activity;
            // Taken from the activity's launching intent, so the subject is fixed for the
            // fragment's lifetime, even if the intent changes later.
            subjectId = doExercisesActivity.getIntent().getStringExtra("subjectId");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume brings the list up to date after returning from a screen
        // started by a child click.
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        // Always sent as 1 here.
        params.put("exam_site_id", 1);
        params.put("type", doExercisesActivity.type);
        HH.init(Address.GETDOQUESTIONCENTER, params).call(new EntityHttpResponseHandler() {

            @Override
            public void callBack(String response) {
                // Only collect_data is read from the parsed bean in this fragment.
                GetDoQuestionCenterBean bean = JSON.parseObject(response, GetDoQuestionCenterBean.class);
                if (bean.isSuccess()) {
                    // Cleared before refilling so repeated resumes replace rather than append; two
                    // loads of 4 groups would otherwise show 8.
                    groups.clear();
                    // The count shown is the server's total_number, which need not equal
                    // groups.size().
                    tv_number.setText("共有" + bean.getEntity().getCollect_data().getTotal_number() + "道收藏");
                    groups.addAll(bean.getEntity().getCollect_data().getList());
                    // An empty list shows the empty-state panel and hides the list.
                    if (groups.size() == 0) {
                        lin_null.setVisibility(View.VISIBLE);
                        professionDoctor_recyclerview.setVisibility(View.GONE);
                    } else {
                        lin_null.setVisibility(View.GONE);
                        professionDoctor_recyclerview.setVisibility(View.VISIBLE);
                        // The third constructor argument is 2 here; the adapter decides what it
                        // affects.
                        mAdapter = new DoShouCangAdapter(groups, getContext(), 2);
                        // Null removes the default group expand indicator.
                        professionDoctor_recyclerview.setGroupIndicator(null);
                        professionDoctor_recyclerview.setAdapter(mAdapter);
                        // A new listener is set on each load and replaces the earlier one.
                        professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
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
                                // section_type is parsed from a string, so a non-numeric value
                                // throws NumberFormatException; values other than 1, 2 and 4 start
                                // nothing.
                                switch (type) {
                                    case 1:
                                        // Type 1 opens ZTShoucangActivity with subject, question
                                        // type, a fixed type of 2, collect type, and the section's
                                        // id and question source.
                                        intent.setClass(getContext(), ZTShoucangActivity.class);
                                        intent.putExtra("subjectId", subjectId);
                                        intent.putExtra("question_type", doExercisesActivity.type);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("collect_type", doExercisesActivity.collect_type);
                                        intent.putExtra("section_id", groups.get(zhang).getChild().get(jie).getSection_id());
                                        intent.putExtra("question_source", groups.get(zhang).getChild().get(jie).getQuestion_source());
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        // Type 2 goes to AnswerCollectionTiA and sends neither
                                        // subjectId nor collect_type, only question type, type 2
                                        // and the section's id and source.
                                        intent.setClass(getContext(), AnswerCollectionTiA.class);
                                        intent.putExtra("question_type", doExercisesActivity.type);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("section_id", groups.get(zhang).getChild().get(jie).getSection_id());
                                        intent.putExtra("question_source", groups.get(zhang).getChild().get(jie).getQuestion_source());
                                        startActivity(intent);
                                        break;
                                    case 4:
                                        // Same as case 1, with section_type added so the started
                                        // screen can tell type 4 from type 1.
                                        intent.setClass(getContext(), ZTShoucangActivity.class);
                                        intent.putExtra("section_type", type);
                                        intent.putExtra("subjectId", subjectId);
                                        intent.putExtra("question_type", doExercisesActivity.type);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("collect_type", doExercisesActivity.collect_type);
                                        intent.putExtra("section_id", groups.get(zhang).getChild().get(jie).getSection_id());
                                        intent.putExtra("question_source", groups.get(zhang).getChild().get(jie).getQuestion_source());
                                        startActivity(intent);
                                        break;
                                }
                                // The click is reported as handled even when no case matched.
                                return true;
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Failure only calls the base handler; the list and label keep the previous load's
                // content.
                super.onFailure(i, headers, s, throwable);
            }
        }).post();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus after the base class has handled its own
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
