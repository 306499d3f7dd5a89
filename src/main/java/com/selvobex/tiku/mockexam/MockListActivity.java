/*
 * Fetches the mock-exam list for a subject and product from the server and shows it in a
 * RecyclerView. When the "type" extra is 1, the title changes, type 2 is added to the request, and
 * tapping an exam opens MockExamActivity directly. Otherwise tapping an exam returns its id to the
 * caller with result code 20. Both paths close this screen after the tap.
 */
package com.selvobex.tiku.mockexam;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MockListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.MockExamListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 模考列表页面
 */

public class MockListActivity extends BaseActivity {

    private RecyclerView mRlvMockList;
    private String mSubjectId;
    /**
     * Read from the "type" extra, with 0 when the extra is absent; only the value 1 changes the
     * title, the request and the click behaviour.
     */
    private int mType;
    private String product_id;

    @Override
    public void initView() {

        Intent intent = getIntent();
        mType = getIntent().getIntExtra("type", 0);

        if (mType == 1) {

            setContentViewWhileBar(R.layout.activity_mock_list, "模考解析课");
        } else {

            setContentViewWhileBar(R.layout.activity_mock_list, "全部模考");
        }
        mSubjectId = intent.getStringExtra("subjectId");
        product_id = intent.getStringExtra("product_id");

        mRlvMockList = findViewById(R.id.rlv_mock_list);

        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        if (mType == 1) {

            // Sent only in mode 1; in every other mode the request has no type parameter.
            params.put("type", 2);
        }
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", product_id);
        HH.init(Address.MOCKALIST, params).call(new EntityHttpResponseHandler() {


            @Override
            public void callBack(String e) {

                MockExamListEntity mockExamListEntity =
                        JSON.parseObject(e, MockExamListEntity.class);

                ArrayList<MockExamListEntity.EntityBean.ListBean> list =
                        mockExamListEntity.getEntity().getList();

                // The layout manager and adapter are attached only inside the callback, so the
                // list stays empty until the response arrives.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager
                        (MockListActivity.this);

                MockListAdapter mockListAdapter = new MockListAdapter
                        (MockListActivity.this, list);

                mRlvMockList.setLayoutManager(layoutManager);
                mRlvMockList.setAdapter(mockListAdapter);

                mockListAdapter.setOnClickListener(position -> {
                    if (mType == 1) {
                        Intent intent = new Intent(MockListActivity.this, MockExamActivity.class);
                        // The list is captured by the listener, so position indexes the same list
                        // the adapter shows.
                        intent.putExtra("mId", list.get(position).getId());
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                        finish();
                    } else {
                        // Reuses the intent that launched this screen, so its original extras go
                        // back to the caller along with mId, subjectId and product_id.
                        Intent intent = getIntent();
                        intent.putExtra("mId", list.get(position).getId());
                        intent.putExtra("subjectId", mSubjectId);
                        intent.putExtra("product_id", product_id);
                        // Result code 20 tells the caller that an exam was chosen.
                        setResult(20, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Failure only delegates to the base handler; no list is shown.
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        }).post();
    }

    @Override
    public void addOnClick() {

    }
}
