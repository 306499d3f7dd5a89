/*
 * Lists the products opened for one subject, fetched from the server a page at a time, with a
 * filter chosen from a popup list. initData posts the subject id, the filter index, the page and a
 * page size of 6, then appends the results to the list that AlreadyFreeAdapter shares.
 * Pull-to-refresh and choosing a filter both clear that list and go back to page 1 before
 * fetching. A request counter drops responses from requests that a newer one has replaced.
 */
package com.selvobex.jintiku;

import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AlreadyFreeAdapter;
import com.selvobex.adapter.TikuScreenAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.entity.AlreadBuyBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 已开通商品
 */
public class AlreadyBuyActivity extends BaseActivity {
    private SmartRefreshLayout mSmrlId;
    private RecyclerView mRlvList;
    private AlreadyFreeAdapter mAlreadyFreeAdapter;
    /**
     * Passed to AlreadyFreeAdapter by reference and only changed in place (clear/addAll), so the
     * adapter always sees the current rows.
     */
    private ArrayList<AlreadBuyBean.EntityBean.ListBean> mAlreadyBuyEntities;
    private String mSubjectId;
    private LinearLayout mLinNull;
    private TextView mTvLatelyStudy;
    private int mPage=1;
    /**
     * Index into mStrings, sent as "screen": 0 全部, 1 最近学习, 2 最近购买, 3 已过有效期.
     */
    private int mType=0;
    private TikuScreenAdapter mTikuScreenAdapter;
    private ArrayList<String> mStrings;
    /**
     * Incremented for every request; only the response of the latest request is applied.
     */
    private int mRequestSeq=0;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.activity_already_buy, "已开通商品");
        mTvLatelyStudy = (TextView) findViewById(R.id.tv_lately_study);
        mRlvList = findViewById(R.id.rlv_list);
        mLinNull = findViewById(R.id.lin_null);
        mSmrlId = findViewById(R.id.smrl_id);
        mSubjectId = getIntent().getStringExtra("subjectId");
        mAlreadyBuyEntities=new ArrayList<>();
        mAlreadyFreeAdapter = new AlreadyFreeAdapter(AlreadyBuyActivity.this, mAlreadyBuyEntities, mSubjectId);
        mRlvList.setLayoutManager(new LinearLayoutManager(this));
        mRlvList.setAdapter(mAlreadyFreeAdapter);
        mStrings = new ArrayList<>();
        mStrings.add("全部");
        mStrings.add("最近学习");
        mStrings.add("最近购买");
        mStrings.add("已过有效期");
        initData();
    }

    @Override
    public void addOnClick() {
        mSmrlId.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears and notifies at once, so old rows disappear while the new request is in
                // flight.
                mAlreadyBuyEntities.clear();
                mPage=1;
                initData();
                mAlreadyFreeAdapter.notifyDataSetChanged();
            }
        });
        mTvLatelyStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindowFX();
            }
        });
    }

    private void initData(){
        RequestParams requestParams=new RequestParams();
        requestParams.put("new_subject_id",mSubjectId);
        requestParams.put("screen",mType);
        requestParams.put("page",mPage);
        requestParams.put("num",6);
        // For example, a refresh takes seq 3, then a filter tap takes seq 4; when response 3
        // arrives, 3 != 4, so it is ignored, and response 4 fills the list and stops the
        // indicators.
        final int seq=++mRequestSeq;
        HH.init(Address.ALREADY_FREE_BUY, requestParams).call(new EntityHttpResponseHandler(AlreadyBuyActivity.this,false) {
            @Override
            public void callBack(String responseString) {
                if (seq!=mRequestSeq){
                    return;
                }
                mSmrlId.finishLoadMore();
                mSmrlId.finishRefresh();
                AlreadBuyBean parseObject = JSON.parseObject(responseString, AlreadBuyBean.class);
                if (parseObject.isSuccess()){
                    // Appends rather than replaces; the callers clear the list before fetching
                    // page 1.
                    mAlreadyBuyEntities.addAll(parseObject.getEntity().getList());
                    if (mAlreadyBuyEntities.size()>0){
                        mLinNull.setVisibility(View.GONE);
                        mRlvList.setVisibility(View.VISIBLE);
                    }else {
                        mLinNull.setVisibility(View.VISIBLE);
                        mRlvList.setVisibility(View.GONE);
                    }
                    mAlreadyFreeAdapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    private PopupWindow popupWindow;
    /**
     * The PopupWindow and the filter adapter are each created once and reused on later calls.
     */
    private void showPopupWindowFX() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_screen_tiku, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        if (mTikuScreenAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mTikuScreenAdapter = new TikuScreenAdapter(mStrings, AlreadyBuyActivity.this);
            recyclerView.setAdapter(mTikuScreenAdapter);
        } else {
            mTikuScreenAdapter.notifyDataSetChanged();
        }
        // Below API 24 the popup drops down as it is; from 24 on, its height is set to the space
        // under the anchor, e.g. a 1920 px screen with the anchor bottom at 300 gives 1620 px.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(mTvLatelyStudy);
        } else {
            Rect rect = new Rect();
            mTvLatelyStudy.getGlobalVisibleRect(rect);
            int h = mTvLatelyStudy.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(mTvLatelyStudy, 0, 0);
        }
        mTikuScreenAdapter.setOnClickListener(position -> {
            mAlreadyBuyEntities.clear();
            mAlreadyFreeAdapter.notifyDataSetChanged();
            mTikuScreenAdapter.changeState(position);
            mTvLatelyStudy.setText(mStrings.get(position));
            mType=position;
            // If autoRefresh() starts a refresh, onRefresh does the reset and fetch; if it reports
            // it did not start, page 1 is fetched here directly.
            if (!mSmrlId.autoRefresh()) {
                mPage=1;
                initData();
            }
            popupWindow.dismiss();
        });
    }
}
