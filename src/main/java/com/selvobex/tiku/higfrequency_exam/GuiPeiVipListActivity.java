/*
 * Lists high-frequency exam sections as an expandable list of groups and children for the subject
 * and product from the launching Intent, fetching them again on every onResume. initView creates
 * the adapter over a list field, and the loader refills that same list in place. Clicking a child
 * whose unlock_status is 0 opens a dialog whose buy button builds a one-item settlement list from
 * the product id and the month id in the last response and sends it as JSON to the order
 * confirmation screen. Any other child opens the chapter exercise screen with that child's id.
 */
package com.selvobex.tiku.higfrequency_exam;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.MyExpandListViewGuiPeiVipAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.GuiPeiVipListBean;
import com.selvobex.entity.RecordSelectedExerciseEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.AffirmOrderActivity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.chapter_exercises.ChapterExercisesTiA;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 高频考题
 */
public class GuiPeiVipListActivity extends BaseActivity {
    private ExpandableListView lv;
    /**
     * Backing list shared with the adapter, so it is refilled in place and never replaced.
     */
    private List<GuiPeiVipListBean.EntityBean.ListBean> list;
    private MyExpandListViewGuiPeiVipAdapter adapter;
    /**
     * One Intent reused for every unlocked child click; the same extra keys are overwritten each
     * time.
     */
    private Intent intent;
    private String subjectId;
    private String product_id;
    /**
     * Latest parsed response; the buy dialog reads the month data from it.
     */
    private GuiPeiVipListBean guiPeiVipListBean;
    /**
     * Written only under key 0, so it holds at most one settlement entry, replaced on each buy
     * tap.
     */
    private final LinkedHashMap<Integer, RecordSelectedExerciseEntity> mEntityLinkedList = new LinkedHashMap<>();
    private Dialog probationDialog;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.guipei_vip_list, "高频考题");
        subjectId = getIntent().getStringExtra("subjectId");
        product_id = getIntent().getStringExtra("product_id");
        lv = findViewById(R.id.elv);
        list = new ArrayList<>();
        intent = new Intent();
        adapter = new MyExpandListViewGuiPeiVipAdapter(GuiPeiVipListActivity.this, list, subjectId);
        lv.setAdapter(adapter);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", subjectId);
        params.put("product_id", product_id);
        HH.init(Address.GETTRAINPRODUCTHIGHSECTIONLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String data) {
                guiPeiVipListBean = JSON.parseObject(data, GuiPeiVipListBean.class);
                if (guiPeiVipListBean.isSuccess()) {
                    // Cleared when the new list arrives because onResume reloads every time.
                    // Without this, returning to the screen would duplicate the sections.
                    list.clear();
                    list.addAll(guiPeiVipListBean.getEntity().getList());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).post();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the sections each time the screen resumes, so unlock statuses are requested
        // again after returning from another screen.
        initData();
    }

    @Override
    public void addOnClick() {
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // i is the group position and i1 the child position; a child with unlock_status 0
                // gets the buy dialog instead of the exercise screen.
                if (list.get(i).getChild().get(i1).getUnlock_status() == 0) {
                    probationDialog();
                } else {
                    intent.setClass(GuiPeiVipListActivity.this, ChapterExercisesTiA.class);
                    intent.putExtra("new_subject_id", subjectId);
                    // The child's id is sent as product_id, fee_product_id and section_id alike.
                    intent.putExtra("product_id", list.get(i).getChild().get(i1).getId());
                    intent.putExtra("type", 7);
                    //章节id
                    intent.putExtra("fee_product_id", list.get(i).getChild().get(i1).getId());
                    intent.putExtra("section_id", list.get(i).getChild().get(i1).getId());
                    intent.putExtra("is_guipei", 1);
                    startActivity(intent);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void probationDialog() {
        // A new dialog is built on each call, with the free button hidden so only buy and close
        // remain.
        probationDialog = new Dialog(this, R.style.loading_dialog); // 自定义样式
        View inflate = View.inflate(this, R.layout.probation_dialog, null);
        Button btn_free = inflate.findViewById(R.id.btn_free);
        btn_free.setVisibility(View.GONE);
        Button btn_buy = inflate.findViewById(R.id.btn_buy);
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        probationDialog.setCancelable(false); // 点击其他地方可以取消弹窗，false表示不可取消
        // -2 is LayoutParams.WRAP_CONTENT, so the dialog content wraps in both directions.
        probationDialog.setContentView(inflate, new LinearLayout.LayoutParams(-2, -2)); // 设置弹窗内容
        probationDialog.show();
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the entity or its month is null, the buy tap does nothing and the dialog
                // stays open until closed.
                if (guiPeiVipListBean.getEntity() != null) {
                    if (guiPeiVipListBean.getEntity().getMonth() != null) {
                        RecordSelectedExerciseEntity recordSelectedExerciseEntity = new RecordSelectedExerciseEntity();
                        recordSelectedExerciseEntity.setProduct_id(product_id);
                        recordSelectedExerciseEntity.setProduct_month_id(guiPeiVipListBean.getEntity().getMonth().getProduct_month_id());
                        //添加到结算数据集
                        mEntityLinkedList.put(0, recordSelectedExerciseEntity);
                        final List<RecordSelectedExerciseEntity> settlementData = new ArrayList<>();
                        // Copies the map values into a list in insertion order, which here yields
                        // the single entry under key 0.
                        for (Map.Entry<Integer, RecordSelectedExerciseEntity> recordSelectedExerciseEntityEntry : mEntityLinkedList.entrySet()) {
                            settlementData.add(recordSelectedExerciseEntityEntry.getValue());
                        }
                        Intent intent = new Intent(GuiPeiVipListActivity.this, AffirmOrderActivity.class);
                        // The settlement list goes as a JSON string, and type and buy_type go as
                        // strings rather than numbers.
                        intent.putExtra("product", JSON.toJSON(settlementData).toString());
                        intent.putExtra("product_id", product_id);
                        intent.putExtra("subjectId", subjectId);
                        intent.putExtra("type", "1");
                        intent.putExtra("buy_type", "alone_ti");
                        startActivity(intent);
                        // The dialog is dismissed only after the order screen has been started.
                        probationDialog.dismiss();
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                probationDialog.dismiss();
            }
        });
    }
}
