/*
 * Lists the VIP question banks for the stored major. initView wires a RecyclerView to an adapter
 * that holds mListBeans by reference. initData then posts the major id and appends the returned
 * list into that same list before notifying the adapter.
 */
package com.selvobex.jintiku;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.VipTikuListAdapate;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.VipTikuListEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class VipTiKuListActivity extends BaseActivity {

    private RecyclerView mRlvVipList;
    /**
     * The adapter holds this same instance, so reassigning the field would leave the adapter
     * showing the old list. Change entries in place and then call notifyDataSetChanged.
     */
    private ArrayList<VipTikuListEntity.EntityBean.ListBean> mListBeans;
    private VipTikuListAdapate mVipTikuListAdapate;
    private LinearLayout lin_null;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_vip_ti_ku_list, "VIP题库 ");
        mRlvVipList = findViewById(R.id.rlv_vip_list);
        lin_null = findViewById(R.id.lin_null);
        mListBeans = new ArrayList<>();


        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvVipList.setLayoutManager(layoutManager);
        // The major id is passed both to the adapter here and, as new_subject_id, to the request
        // in initData.
        mVipTikuListAdapate = new VipTikuListAdapate(VipTiKuListActivity.this, mListBeans, SPManager.getMajorId(VipTiKuListActivity.this));
        mRlvVipList.setAdapter(mVipTikuListAdapate);
        initData();
    }

    @Override
    public void addOnClick() {

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(VipTiKuListActivity.this));
        HH.init(Address.GETVIPLIST, params).call(new EntityHttpResponseHandler(this,true) {
            @Override
            public void callBack(String entity) {
                VipTikuListEntity vipTikuListEntity = JSON.parseObject(entity, VipTikuListEntity.class);
                if (vipTikuListEntity.isSuccess()) {
                    // Appends rather than replaces. initData runs once from initView, so the list
                    // starts empty.
                    mListBeans.addAll(vipTikuListEntity.getEntity().getList());
                    // The empty placeholder is hidden only when at least one item arrived; an
                    // empty result leaves both views as the layout set them.
                    if (mListBeans.size()>0){
                        lin_null.setVisibility(View.GONE);
                        mRlvVipList.setVisibility(View.VISIBLE);
                    }
                    mVipTikuListAdapate.notifyDataSetChanged();
                }

            }
        }).post();
    }
}
