/*
 * Lists mock exams for the subject and product passed in the launching intent, fetched with one
 * POST request, and hands the tapped exam's id onward. initView reads the extras and sets the
 * title before initData sends the request. The RecyclerView's layout manager and adapter are set
 * only in the response callback. What a tap does depends on the type extra: in type 1 it opens
 * MockExamActivity, otherwise it returns the choice to the caller as a result.
 */
package com.selvobex.hometiku.mockexam;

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

import java.util.ArrayList;

public class MockListActivity extends BaseActivity {

    RecyclerView mRlvMockList;
    String mSubjectId;
    String product_id;
    int mType; //0为全部模考       1为模考解析课

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing "type" extra defaults to 0.
        mType = getIntent().getIntExtra("type",0);
        if(mType == 1) {
            setContentViewWhileBar(R.layout.activity_mock_list, "模考解析课");
        }else{
            setContentViewWhileBar(R.layout.activity_mock_list, "全部模考");
        }
        mSubjectId = intent.getStringExtra("subjectId");
        product_id = intent.getStringExtra("product_id");
        mRlvMockList = (RecyclerView) findViewById(R.id.rlv_mock_list);
        initData();
    }

    private void initData() {

        RequestParams params = new RequestParams();
        // The request carries type=2 only when mType is 1; otherwise that parameter is left out.
        if(mType == 1){
            params.put("type",2);
        }
        params.put("new_subject_id", mSubjectId);
        params.put("product_id", product_id);
        HH
                .init(Address.MOCKALIST, params)
                .call(new EntityHttpResponseHandler() {

                    @Override
                    public void callBack(String responseBody) {
                        // The response JSON is mapped onto MockExamListEntity; its entity's list
                        // feeds the adapter, and the click lambda indexes into that same list by
                        // position.
                        MockExamListEntity data = JSON.parseObject(responseBody, MockExamListEntity.class);
                        ArrayList<MockExamListEntity.EntityBean.ListBean> list = data.getEntity().getList();

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MockListActivity.this);
                        MockListAdapter adapter = new MockListAdapter(MockListActivity.this,list);
                        mRlvMockList.setLayoutManager(linearLayoutManager);
                        mRlvMockList.setAdapter(adapter);
                        adapter.setOnClickListener(position -> {

                                if(mType == 1){

                                    // Type 1 opens the exam directly, passing the type along, and
                                    // finishes this list.
                                    Intent intent = new Intent(MockListActivity.this,MockExamActivity.class);
                                    intent.putExtra("mId",list.get(position).getId());
                                    intent.putExtra("subjectId",mSubjectId);
                                    intent.putExtra("product_id",product_id);
                                    intent.putExtra("type",mType);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    // Reuses the launching intent to carry mId, subjectId and
                                    // product_id back with result code 20, so this path serves a
                                    // caller that started this screen for a result.
                                    Intent intent = getIntent();
                                    intent.putExtra("mId",list.get(position).getId());
                                    intent.putExtra("subjectId",mSubjectId);
                                    intent.putExtra("product_id",product_id);
                                    setResult(20,intent);
                                    finish();
                                }

                        });

                    }

                }).post();
    }

    @Override
    public void addOnClick() {

    }
}
