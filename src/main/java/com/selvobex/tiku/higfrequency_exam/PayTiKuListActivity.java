/*
 * Shows a server-fetched list of paid question sets for one subject and product, titled and routed
 * according to the integer "type" extra. initView reads the launch extras, builds the RecyclerView
 * and its adapter, wires two adapter callbacks and then calls initData. initData posts the request
 * and stores the parsed response in mTikuListEntity. The row callbacks read item ids and names
 * back from that response by position. addOnClick wires the back button and a header action that
 * opens FeeDoExercisesActivity with a collect type derived from the same mode value.
 */
package com.selvobex.tiku.higfrequency_exam;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.PayTikuListAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.PayTikuListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.ChapterExercisesTiA;
import com.selvobex.tiku.fee_do_exercises.FeeDoExercisesActivity;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PayTiKuListActivity extends BaseActivity {

    private ImageView mImgReturn;
    private TextView tv_enter_center;
    private TextView tv_paytikulist_title;
    private RecyclerView rlv_pay_tiku_list;

    private String mSubjectId;
    private String mProducId;
    private PayTikuListEntity mTikuListEntity;
    private ArrayList<PayTikuListEntity.EntityBean.ListBean> mPayTikuListEntities;
    private PayTikuListAdapter mPayTikuListAdapter;
    private LinearLayout lin_null;
    /**
     * Mode from the "type" extra, 1 when absent; it picks the title, the collect_type and the type
     * passed on to the next screen.
     */
    private int mType;

    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_ti_ku_list);
        lin_null = findViewById(R.id.lin_null);
        mImgReturn = findViewById(R.id.img_return);
        rlv_pay_tiku_list = findViewById(R.id.rlv_pay_tiku_list);
        tv_paytikulist_title = findViewById(R.id.tv_paytikulist_title);
        tv_enter_center = findViewById(R.id.tv_enter_center);
        Intent intent = getIntent();
        mSubjectId = intent.getStringExtra("subjectId");
        mProducId = intent.getStringExtra("product_id");
        mType = intent.getIntExtra("type", 1);
        // The header action is always shown here; its target is set up in addOnClick.
        tv_enter_center.setVisibility(View.VISIBLE);
        // Title choice: 1 and 7 each have their own title, and every other value, including 2,
        // falls to the last one.
        if (mType == 1) {
            tv_paytikulist_title.setText("高频考题");
        } else if (mType == 7) {
            tv_paytikulist_title.setText("历年真题");
        } else {
            tv_paytikulist_title.setText("金品试卷");
        }

        // The list starts empty and is handed to the adapter's constructor; initData appends to
        // this same object once the response arrives.
        mPayTikuListEntities = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv_pay_tiku_list.setLayoutManager(linearLayoutManager);
        mPayTikuListAdapter = new PayTikuListAdapter(this, mPayTikuListEntities, mType);
        rlv_pay_tiku_list.setAdapter(mPayTikuListAdapter);
        // The callback gets the row position and an action type. Action 1 opens
        // TestDoTopicActivity for that item, and any other action opens RecordListActivity for it.
        // Clicks are dropped while Utils.isFastDoubleClick reports true, or before any response
        // has been parsed.
        mPayTikuListAdapter.setOnClickListener((position, type) -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            if (null != mTikuListEntity) {
                if (type == 1) {
                    Intent intentChapter = new Intent(PayTiKuListActivity.this, TestDoTopicActivity.class);
                    intentChapter.putExtra("subjectId", mSubjectId);
                    // Here the row's own id goes out as product_id, and the screen's product id
                    // moves to fee_product_id.
                    intentChapter.putExtra("product_id", mTikuListEntity.getEntity().getList().get(position).getId());
                    intentChapter.putExtra("fee_product_id", mProducId);
                    intentChapter.putExtra("is_redo", "0");
                    // Only mode 2 maps to 8; modes 1, 7 and any other value all map to 13.
                    if (mType == 2) {
                        intentChapter.putExtra("type", 8);
                    } else {
                        intentChapter.putExtra("type", 13);
                    }
                    startActivity(intentChapter);
                } else {
                    Intent intentRecord = new Intent(PayTiKuListActivity.this, RecordListActivity.class);
                    intentRecord.putExtra("subjectId", mSubjectId);
                    // Unlike the branch above, product_id keeps the screen's product id, and the
                    // row id travels as section_id.
                    intentRecord.putExtra("product_id", mProducId);
                    intentRecord.putExtra("sectionname", mTikuListEntity.getEntity().getList().get(position).getSectionname());
                    intentRecord.putExtra("section_id", mTikuListEntity.getEntity().getList().get(position).getId());
                    if (mType == 2) {
                        intentRecord.putExtra("type", 8);
                    } else {
                        intentRecord.putExtra("type", 13);
                    }
                    startActivity(intentRecord);
                }
            }
        });
        // A second row callback opens ChapterExercisesTiA with fixed type 7. The row id goes in
        // fee_product_id, read from the parsed response by position.
        mPayTikuListAdapter.setClickListener(position -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Intent intentChapter = new Intent(PayTiKuListActivity.this, ChapterExercisesTiA.class);
            intentChapter.putExtra("new_subject_id", mSubjectId);
            intentChapter.putExtra("product_id", mProducId);
            intentChapter.putExtra("type", 7);
            intentChapter.putExtra("fee_product_id", mTikuListEntity.getEntity().getList().get(position).getId());
            startActivity(intentChapter);
        });
        initData();
    }

    /**
     * Posts product_id and new_subject_id to the chapter list address. Rows are only appended when
     * the parsed response reports success.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product_id", mProducId);
        params.put("new_subject_id", mSubjectId);
        HH.init(Address.CHAPTER_LIST, params).call(new EntityHttpResponseHandler(this, true) {
            @Override
            public void callBack(String response) {
                mTikuListEntity = JSON.parseObject(response, PayTikuListEntity.class);
                if (mTikuListEntity.isSuccess()) {
                    mPayTikuListEntities.addAll(mTikuListEntity.getEntity().getList());
                    // On an empty but successful list, the visibility of lin_null and the list is
                    // left as the layout set it.
                    if (mPayTikuListEntities.size() != 0) {
                        lin_null.setVisibility(View.GONE);
                        rlv_pay_tiku_list.setVisibility(View.VISIBLE);
                        mPayTikuListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();

    }


    @Override
    public void addOnClick() {
        mImgReturn.setOnClickListener(view -> {
            finish();

        });
        // Maps the mode to collect_type: 1 gives 10, 7 gives 16, anything else gives 11. The raw
        // mode is also forwarded as product_type.
        tv_enter_center.setOnClickListener(view -> {
            if (Utils.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(PayTiKuListActivity.this, FeeDoExercisesActivity.class);
            if (mType == 1) {
                intent.putExtra("collect_type", 10);
            } else if (mType == 7) {
                intent.putExtra("collect_type", 16);
            } else {
                intent.putExtra("collect_type", 11);
            }
            intent.putExtra("subjectId", mSubjectId);
            intent.putExtra("product_id", mProducId);
            intent.putExtra("product_type", mType);
            startActivity(intent);
        });
    }
}
