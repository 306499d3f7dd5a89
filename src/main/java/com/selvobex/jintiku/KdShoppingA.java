/*
 * Shows the user's purchased items for the subject id stored in SPManager, with an empty-state
 * panel when there are none. initView wires the list view to an adapter over mAlreadyBuyEntities
 * and then requests the first page of ten items. The callback appends the results, uses the
 * accumulated count to choose whether the list or the empty panel is visible, and redraws. The
 * empty panel's button closes the screen.
 */
package com.selvobex.jintiku;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AlreadyBuyAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.entity.AlreadyBuyEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * @description :已购Activity
 */
public class KdShoppingA extends BaseActivity {
    private int mPage = 1; //页数 初始页为第一页
    private RecyclerView mRlvList; //列表
    private AlreadyBuyAdapter mAlreadyBuyAdapter; //Adapter
    private ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities; //实体类
    private LinearLayout lin_null;
    private TextView bt_nodata;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.kdshoppinga, "我已购买");
        mRlvList = (RecyclerView) findViewById(R.id.rlv_list);
        lin_null = (LinearLayout) findViewById(R.id.lin_null);
        bt_nodata = (TextView)findViewById(R.id.bt_nodata);
        mAlreadyBuyEntities = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRlvList.setLayoutManager(layoutManager);
        mAlreadyBuyAdapter = new AlreadyBuyAdapter(this, mAlreadyBuyEntities, SPManager.getMajorId(this));
        mRlvList.setAdapter(mAlreadyBuyAdapter);
        initData();
    }

    /**
     * Only page mPage is requested, and mPage is never advanced here, so at most the first ten
     * items are loaded.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", SPManager.getMajorId(this));
        params.put("type", 3);
        params.put("page", mPage);
        params.put("num", 10);
        HH.init(Address.ALREADY_BUY, params).call(new EntityHttpResponseHandler(this, false) {

            @Override
            public void callBack(String content) {
                AlreadyBuyEntity entity = JSON.parseObject(content, AlreadyBuyEntity.class);
                if (entity.isSuccess()) {
                    mAlreadyBuyEntities.addAll(entity.getEntity().getList());
                    // Visibility follows the whole accumulated list, not just this page. For
                    // example, an empty first page leaves size 0 and shows lin_null. If isSuccess
                    // is false, neither view changes and the layout's initial visibility stays.
                    if(mAlreadyBuyEntities.size()>0){
                        lin_null.setVisibility(View.GONE);
                        mRlvList.setVisibility(View.VISIBLE);
                    }else {
                        lin_null.setVisibility(View.VISIBLE);
                        mRlvList.setVisibility(View.GONE);
                    }
                    mAlreadyBuyAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        bt_nodata.setOnClickListener(v -> {
            // A tap that Utils.isFastDoubleClick reports as too quick is ignored, so repeated taps
            // do not call finish twice.
            if (Utils.isFastDoubleClick()) {
                return;
            } else {
                this.finish();
            }
        });

    }
}
