/*
 * Requests the collected test points for a subject and lists them as groups and children in an
 * ExpandableListView, or shows an empty placeholder when the reply has no groups. The request runs
 * from initView and again on every onResume, so coming back from the detail screen reloads the
 * list. Tapping a child opens ShoucangDetailsActivity with the subject id and that child's details
 * name.
 */
package com.selvobex.tiku.test_formula.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.ShoucangExpandListViewAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GetTestPointKnackCollectBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//收藏二级列表
public class ShoucangActivity extends BaseActivity {

    private ExpandableListView professionDoctor_recyclerview;
    private ShoucangExpandListViewAdapter mAdapter;
    /**
     * Reused across requests: it is cleared and refilled from each successful reply, and the
     * child-click listener reads it at click time.
     */
    private List<GetTestPointKnackCollectBean.EntityBean.Exam_siteBean> groups = new ArrayList<>();
    private String subjectId;
    /**
     * Placeholder shown in place of the list when there are no collected groups.
     */
    private LinearLayout lin_null;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_shoucang,"收藏");
        professionDoctor_recyclerview = findViewById(R.id.professionDoctor_recyclerview);
        lin_null=findViewById(R.id.lin_null);
        subjectId=getIntent().getStringExtra("subjectId");

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {//获取收藏考点
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        HH.init(Address.GETTESTPOINTKNACKCOLLECT, params).call(new EntityHttpResponseHandler(this) {
            @Override
            public void callBack(String response) {
                GetTestPointKnackCollectBean getTestPointKnackCollectBean = JSON.parseObject(response, GetTestPointKnackCollectBean.class);
                if (getTestPointKnackCollectBean.isSuccess()) {
                    // Clearing first stops repeated loads from appending duplicate groups.
                    groups.clear();
                    List<GetTestPointKnackCollectBean.EntityBean.Exam_siteBean> list = getTestPointKnackCollectBean.getEntity().getExam_site();
                    for (int i = 0; i < list.size(); i++) {
                        groups.add(list.get(i));
                    }
                    // An empty reply swaps in the placeholder and hides the list. Otherwise the
                    // list is shown and a fresh adapter is built over groups on every load.
                    if (groups.size() == 0) {
                        lin_null.setVisibility(View.VISIBLE);
                        professionDoctor_recyclerview.setVisibility(View.GONE);
                    } else {
                        lin_null.setVisibility(View.GONE);
                        professionDoctor_recyclerview.setVisibility(View.VISIBLE);

                        mAdapter = new ShoucangExpandListViewAdapter(groups,ShoucangActivity.this);

                        // Passing null removes the default expand/collapse arrow drawn beside each
                        // group.
                        professionDoctor_recyclerview.setGroupIndicator(null);
                        professionDoctor_recyclerview.setAdapter(mAdapter);
                        //点击子条目打开收藏详情
                        professionDoctor_recyclerview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                Intent intent = new Intent();
                                intent.setClass(ShoucangActivity.this, ShoucangDetailsActivity.class);
                                intent.putExtra("subjectId",subjectId);
                                // The tapped group and child positions index straight into groups
                                // to find the details name passed on.
                                intent.putExtra("name",groups.get(groupPosition).getChild().get(childPosition).getDetails_name());
                                startActivity(intent);

                                // Returning true marks the click as handled.
                                return true;
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        }).post();
    }

    /**
     * No extra click handlers are needed; navigation happens through the child-click listener set
     * after loading.
     */
    @Override
    public void addOnClick() {

    }
}
