/*
 * Lists the answer records for one section and closes itself when there are none. initView reads
 * the subject, product, section id, section name and type from the Intent, uses the section name
 * as the bar title and binds RecordAdapter to a list the activity owns. initData posts the three
 * ids to the record-list address and appends the returned items to that list.
 */
package com.selvobex.hometiku.higfrequency_exam;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.RecordAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.RecordListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class RecordListActivity extends BaseActivity {
    private RecyclerView mRlvRecordList;
    private ArrayList<RecordListEntity.EntityBean.ListBean> mListEntities;
    private RecordAdapter mRecordAdapter;
    private RecordListEntity mRecordListEntity;
    private String mSubjectId;
    private String mProducId;
    private String mSectionId;
    private String mSectionName;
    private int type;

    @Override
    public void initView() {
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mSectionId = intent.getStringExtra("section_id");
        mSectionName = intent.getStringExtra("sectionname");
        // Defaults to 0 when absent; the list screen above always sends 8 or 13.
        type = intent.getIntExtra("type", 0);
        setContentViewWhileBar(R.layout.activity_record_list, mSectionName);
        mRlvRecordList = findViewById(R.id.rlv_record_list);
        mListEntities = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvRecordList.setLayoutManager(manager);
        // The adapter keeps a reference to mListEntities, so rows appear only after initData
        // appends and calls notifyDataSetChanged.
        mRecordAdapter = new RecordAdapter(this, mListEntities, type);
        mRlvRecordList.setAdapter(mRecordAdapter);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product_id", mProducId);
        params.put("new_subject_id", mSubjectId);
        params.put("section_id", mSectionId);
        HH.init(Address.RECORD_LIST, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String data) {
                mRecordListEntity = JSON.parseObject(data, RecordListEntity.class);

                if (mRecordListEntity.isSuccess()) {
                    mListEntities.addAll(mRecordListEntity.getEntity().getList());
                    // When there are no records, a toast is shown and finish is called; the code
                    // after it still runs, so notifyDataSetChanged is called on the empty list
                    // before the screen closes.
                    if (mListEntities.size() == 0) {
                        ToastUtil.show(RecordListActivity.this, "暂无做题记录", 2);
                        RecordListActivity.this.finish();
                    }
                    mRecordAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    /**
     * No extra click handlers; row taps, if any, are left to RecordAdapter.
     */
    @Override
    public void addOnClick() {

    }
}
