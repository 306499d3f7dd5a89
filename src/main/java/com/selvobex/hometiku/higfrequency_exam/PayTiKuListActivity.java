/*
 * Shows a list of paid question sets for one subject and product, and routes taps on each row
 * either to answering questions or to that row's records. initView reads the launching Intent,
 * sets the title, binds the adapter to a list the activity owns, wires the adapter callbacks, then
 * calls initData. initData posts the ids to the chapter-list address and fills the shared list
 * when the reply comes back. The row callbacks index into the parsed response, so they rely on its
 * list matching the adapter's list position for position.
 */
package com.selvobex.hometiku.higfrequency_exam;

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
import com.selvobex.hometiku.chapter_exercises.ChapterExercisesTiA;
import com.selvobex.hometiku.fee_do_exercises.FeeDoExercisesActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class PayTiKuListActivity extends BaseActivity {
    private ImageView mImgReturn;
    private RecyclerView rlv_pay_tiku_list;
    /**
     * Backing list handed to PayTikuListAdapter by reference; initData appends to it and then
     * notifies the adapter, so it must not be replaced with a new list.
     */
    private ArrayList<PayTikuListEntity.EntityBean.ListBean> mPayTikuListEntities;
    private PayTikuListAdapter mPayTikuListAdapter;
    private String mSubjectId;
    private String mProducId;
    /**
     * Last parsed server reply; null until the first response arrives, which is why the row
     * callback checks it before use.
     */
    private PayTikuListEntity mTikuListEntity;
    private TextView tv_paytikulist_title;
    private LinearLayout lin_null;
    private TextView tv_enter_center;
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
        // Defaults to 1 when the launcher passes no "type", which selects the first title and
        // collect_type 10 below.
        mType = intent.getIntExtra("type", 1);
        tv_enter_center.setVisibility(View.VISIBLE);
        // Types 1 and 7 each get their own title; every other value, including 2, falls through to
        // the third title.
        if (mType == 1) {
            tv_paytikulist_title.setText("高频考题");
        } else if (mType == 7) {
            tv_paytikulist_title.setText("历年真题");
        } else {
            tv_paytikulist_title.setText("金品试卷");
        }
        mPayTikuListEntities = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlv_pay_tiku_list.setLayoutManager(manager);
        // The adapter also receives mType, so rows can be drawn differently for each list type.
        mPayTikuListAdapter = new PayTikuListAdapter(this, mPayTikuListEntities,mType);
        rlv_pay_tiku_list.setAdapter(mPayTikuListAdapter);
        // The adapter reports the tapped position plus its own action code: code 1 opens the
        // question screen, any other code opens the record list for that row.
        mPayTikuListAdapter.setOnClickListener((position,type) -> {
            if (mTikuListEntity != null) {
                if (type==1){
                    Intent intent1 = new Intent(this, TestDoTopicActivity.class);
                    intent1.putExtra("subjectId", mSubjectId);
                    // The row's id goes out as product_id while this screen's product id goes as
                    // fee_product_id; position indexes the reply's list, which holds the same
                    // items added to mPayTikuListEntities.
                    intent1.putExtra("product_id", mTikuListEntity.getEntity().getList().get(position).getId());
                    intent1.putExtra("fee_product_id",mProducId);
                    intent1.putExtra("is_redo","0");
                    // Only list type 2 maps to 8; types 1 and 7 both send 13, for example mType 7
                    // gives "type" 13.
                    if (mType == 2) {
                        intent1.putExtra("type", 8);
                    } else {
                        intent1.putExtra("type", 13);
                    }
                    startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(this, RecordListActivity.class);
                    intent1.putExtra("subjectId", mSubjectId);
                    intent1.putExtra("product_id", mProducId);
                    intent1.putExtra("sectionname", mTikuListEntity.getEntity().getList().get(position).getSectionname());
                    intent1.putExtra("section_id", mTikuListEntity.getEntity().getList().get(position).getId());
                    if (mType == 2) {
                        intent1.putExtra("type", 8);
                    } else {
                        intent1.putExtra("type", 13);
                    }
                    startActivity(intent1);
                }

            }
        });
        // Second adapter callback opens chapter exercises with a fixed type 7, passing the row id
        // as fee_product_id and this screen's product id as product_id.
        mPayTikuListAdapter.setClickListener(position -> {
            Intent intent1 = new Intent(this, ChapterExercisesTiA.class);
            intent1.putExtra("new_subject_id", mSubjectId);
            intent1.putExtra("product_id",mProducId);
            intent1.putExtra("type",7);
            intent1.putExtra("fee_product_id",mTikuListEntity.getEntity().getList().get(position).getId());
            startActivity(intent1);
        });
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("product_id",mProducId);
        params.put("new_subject_id", mSubjectId);
        // The server reply is handled in callBack; when success is false nothing is changed, so
        // the list stays empty.
        HH.init(Address.CHAPTER_LIST,params).call(new EntityHttpResponseHandler(this,true) {
            @Override
            public void callBack(String data) {
                mTikuListEntity = JSON.parseObject(data, PayTikuListEntity.class);
                if (mTikuListEntity.isSuccess()){
                    mPayTikuListEntities.addAll(mTikuListEntity.getEntity().getList());
                    // An empty list returns before the visibility changes, leaving lin_null and
                    // the list views as the layout set them.
                    if (mPayTikuListEntities.size() == 0){
                        return;
                    }
                    lin_null.setVisibility(View.GONE);
                    rlv_pay_tiku_list.setVisibility(View.VISIBLE);
                    // One full refresh is enough because the list is filled only once, in this
                    // single response.
                    mPayTikuListAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }


    @Override
    public void addOnClick() {
        mImgReturn.setOnClickListener(view -> finish());
        tv_enter_center.setOnClickListener(view -> {
            Intent intent = new Intent(this, FeeDoExercisesActivity.class);
            // Maps the list type to a collect_type: 1 to 10, 7 to 16, anything else to 11; the raw
            // mType is also sent as product_type.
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
