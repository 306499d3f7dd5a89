/*
 * Shows a list of courses for one subject and opens the tapped course's web page. initView reads
 * the subject id from the launching intent, builds the list view over an empty list shared with
 * its adapter, then posts one request. The response is parsed and its items are appended to that
 * same list before the adapter redraws. addOnClick maps a tapped item back to this list to get its
 * URL and starts WebActivity with it.
 */
package com.selvobex.jintiku;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MianShouCourseAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MianShouBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HonorableCourse extends BaseActivity {
    private RecyclerView recyclerView;
    private MianShouCourseAdapter adapter;
    /**
     * Backs the adapter directly, so the code adds to this list and notifies the adapter instead
     * of giving it a new list.
     */
    private List<MianShouBean.EntityBean.ListBean> list;
    private MianShouBean mianShouBean;
    private String new_subject_id;

    @Override
    public void initView() {
        new_subject_id=getIntent().getStringExtra("new_subject_id");
        setContentViewWhileBar(R.layout.honorablecourse,"尊贵私塾班");
        recyclerView = findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new MianShouCourseAdapter(list,this);
        recyclerView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", new_subject_id);
        params.put("type", 3);
        HH.init(Address.GETCLASSFACELIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String content) {
                mianShouBean=JSON.parseObject(content,MianShouBean.class);
                if (mianShouBean.isSuccess()){
                    // Items are appended, not replaced; initData runs once from initView, so the
                    // list starts empty. On a failed response the list stays empty.
                    list .addAll(mianShouBean.getEntity().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        // Uses adapter, so this relies on initView having created it first; vid is taken as an
        // index into list.
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int vid) {
                Intent intent=new Intent(HonorableCourse.this,WebActivity.class);
                intent.putExtra("url",list.get(vid).getWeb_url());
                startActivity(intent);
            }
        });
    }
}
