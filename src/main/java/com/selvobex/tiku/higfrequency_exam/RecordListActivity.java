/*
 * Shows the answer records for one section, using the subject, product, section id, section name
 * and type passed in the launch intent. initView reads those extras, builds the list and adapter,
 * then calls initData. initData posts the request and fills the adapter's list when the response
 * succeeds. When the list comes back empty, the screen shows a toast and closes itself.
 */
package com.selvobex.tiku.higfrequency_exam;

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

    private String mSubjectId;
    private String mProducId;
    private String mSectionId;
    private String mSectionName;
    private RecyclerView mRlvRecordList;

    private RecordListEntity mRecordListEntity;
    private ArrayList<RecordListEntity.EntityBean.ListBean> mListEntities;
    private RecordAdapter mRecordAdapter;
    private int type;

    @Override
    public void initView() {
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mSectionId = intent.getStringExtra("section_id");
        mSectionName = intent.getStringExtra("sectionname");
        // The type defaults to 0 when absent and is handed unchanged to RecordAdapter.
        type = intent.getIntExtra("type",0);
        // The section name from the launching row is passed along with the layout.
        setContentViewWhileBar(R.layout.activity_record_list, mSectionName);
        mRlvRecordList = findViewById(R.id.rlv_record_list);
        mListEntities = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvRecordList.setLayoutManager(linearLayoutManager);
        mRecordAdapter = new RecordAdapter(this, mListEntities,type);
        mRlvRecordList.setAdapter(mRecordAdapter);
        initData();
    }

    /**
     * Sends all three ids. Nothing is added unless the parsed response reports success.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product_id", mProducId);
        params.put("new_subject_id", mSubjectId);
        params.put("section_id", mSectionId);
        HH.init(Address.RECORD_LIST, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                mRecordListEntity = JSON.parseObject(response, RecordListEntity.class);
                if (mRecordListEntity.isSuccess()) {
                    mListEntities.addAll(mRecordListEntity.getEntity().getList());
                    // A successful but empty result shows a two-argument toast and finishes the
                    // activity. The adapter is still notified afterwards.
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
     * No clickable views on this screen need wiring.
     */
    @Override
    public void addOnClick() {

    }
}
