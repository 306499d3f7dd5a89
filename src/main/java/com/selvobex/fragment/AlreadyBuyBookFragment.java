/*
 * Shows a paged list of purchased items for one subject and type, fetched six at a time from the
 * purchased-product endpoint into a list shared with AlreadyBuyAdapter. getLayoutView reads the
 * subject ID and type from the arguments. initView builds the list and adapter and sends the first
 * request, and every resume starts a refresh through the SmartRefreshLayout. Pull-to-refresh
 * empties the list and reloads page 1, while load-more asks for the next page. A successful reply
 * replaces or extends the list and then switches between the list and the empty-state placeholder.
 */
package com.selvobex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.AlreadyBuyAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.AlreadyBuyEntity;
import com.selvobex.home.MainActivity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 已购买的图书页面
 */

public class AlreadyBuyBookFragment extends BaseFragment {

    /**
     * Root view inflated in getLayoutView; initView looks up its children in it, so getLayoutView
     * must run first.
     */
    private View mInflate;

    /**
     * 科目ID
     */
    private String mSubjectId;

    /**
     * 已购买的类别
     */
    private int mType;
    private RecyclerView mRlvList;
    private AlreadyBuyAdapter mAlreadyBuyAdapter;
    /**
     * Backing list handed to the adapter by reference and changed in place. Reassigning it would
     * cut the adapter off from later updates.
     */
    private ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities;

    private SmartRefreshLayout mSmrlId;
    /**
     * 加载的页码
     */
    private int mPage = 1;
    private MainActivity mContext;
    private LinearLayout lin_null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity; the result is used as the
        // context for inflation, the layout manager and the adapter.
        mContext = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_buyall, container, false);
        Bundle arguments = getArguments();
        // Without arguments, mSubjectId stays null and mType stays 0, and those values are sent
        // with every request.
        if (arguments!=null){
            mSubjectId = arguments.getString("subjectId");
            mType = arguments.getInt("type",0);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mRlvList = (RecyclerView) mInflate.findViewById(R.id.rlv_list);
        mSmrlId = (SmartRefreshLayout) mInflate.findViewById(R.id.smrl_id);
        lin_null=(LinearLayout)mInflate.findViewById(R.id.lin_null);
        TextView tv_nodata=(TextView)mInflate.findViewById(R.id.tv_nodata);
        TextView tv_nodata_hint=(TextView)mInflate.findViewById(R.id.tv_nodata_hint);
        // Texts of the placeholder that is shown when the list has no items.
        tv_nodata.setText("已购中暂无图书内容");
        tv_nodata_hint.setText("前往“图书专区”购买后即可将图书内容放入这里");
        mAlreadyBuyEntities = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mRlvList.setLayoutManager(manager);
        mAlreadyBuyAdapter = new AlreadyBuyAdapter(mContext, mAlreadyBuyEntities,mSubjectId);
        mRlvList.setAdapter(mAlreadyBuyAdapter);
        // First request, at page 1; onResume's autoRefresh can send another page-1 request. Each
        // page-1 reply clears the list before adding, so two such replies don't duplicate rows.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1 through the refresh handler.
        mSmrlId.autoRefresh();
    }

    @Override
    public void addOnClick() {
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more indicator closes right away, not when the reply arrives. The page
                // number advances only once the request succeeds.
                refreshLayout.finishLoadMore();
                // Example: with mPage at 2, initData captures and sends page 3, then mPage drops
                // back to 2. If that request fails, the next load-more asks for page 3 again.
                mPage ++;
                initData();
                mPage --;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator also closes before the request is sent.
                refreshLayout.finishRefresh();
                // Clearing here empties the screen at once. The page-1 reply clears again, which
                // also removes rows that any load-more reply appended in between.
                mAlreadyBuyEntities.clear();
                mAlreadyBuyAdapter.notifyDataSetChanged();
                mPage = 1;
                initData();
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id",mSubjectId);
        params.put("type",mType);
        params.put("page",mPage);
        // Captured copy read by the callback, because by then onLoadMore has restored mPage or
        // onRefresh has reset it.
        final int page = mPage;
        // Page size sent to the server: six items per request.
        params.put("num",6);
        HH.init(Address.GETUSERPURCHASEDPRODUCTAPPLIST,params)
                .call(new EntityHttpResponseHandler(mContext,false) {
                    @Override
                    public void callBack(String data) {
                        AlreadyBuyEntity alreadyBuyEntity = JSON.parseObject(data, AlreadyBuyEntity.class);
                        if (alreadyBuyEntity.isSuccess()){
                            // After a load-more, mPage passes a page only once that page has
                            // loaded.
                            mPage = page;
                            if (page == 1) {
                                mAlreadyBuyEntities.clear();
                            }
                            // Page 1 replaces the list; later pages are appended, so a later empty
                            // page keeps earlier items visible. A failed reply changes nothing, not
                            // even visibility.
                            mAlreadyBuyEntities.addAll(alreadyBuyEntity.getEntity().getList());
                            // An empty list hides the whole refresh layout and shows the
                            // placeholder; a non-empty list does the reverse.
                            if(mAlreadyBuyEntities.size()>0){
                                lin_null.setVisibility(View.GONE);
                                mSmrlId.setVisibility(View.VISIBLE);
                            } else{
                                lin_null.setVisibility(View.VISIBLE);
                                mSmrlId.setVisibility(View.GONE);
                            }
                            mAlreadyBuyAdapter.notifyDataSetChanged();
                        }
                    }
                }).post();
    }

}
