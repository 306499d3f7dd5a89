/*
 * Shows a paged list of purchased items, six per page, from the purchased-product endpoint into a
 * list backed by AlreadyBuyAdapter. Apart from the placeholder texts, it works like
 * AlreadyBuyBookFragment, and the subject ID and type from its arguments go out with every
 * request. initView sends the first request, addOnClick wires pull-to-refresh and load-more, and
 * each resume triggers a refresh. A successful reply either starts the list over at page 1 or
 * appends a later page, then toggles the empty placeholder.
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
 * 已购买的重点页面
 */

public class AlreadyBuyEmphasisFragment extends BaseFragment {

    /**
     * Inflated root; must exist before initView searches it for child views.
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

    /**
     * 加载的页码
     */
    private int mPage = 1;
    private MainActivity mContext;
    private RecyclerView mRlvList;
    private AlreadyBuyAdapter mAlreadyBuyAdapter;
    /**
     * Data set held by reference in the adapter. It is mutated in place and followed by
     * notifyDataSetChanged, so it is never reassigned.
     */
    private ArrayList<AlreadyBuyEntity.EntityBean.ListBean> mAlreadyBuyEntities;
    private SmartRefreshLayout mSmrlId;
    private LinearLayout lin_null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be attached to MainActivity, or this cast throws.
        mContext = (MainActivity) context;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_buyall, container, false);
        Bundle arguments = getArguments();
        // Without arguments, the request carries a null subject ID and type 0.
        if (arguments != null) {
            mSubjectId = arguments.getString("subjectId");
            mType = arguments.getInt("type", 0);
        }
        return mInflate;
    }

    @Override
    public void initView() {
        mRlvList = (RecyclerView) mInflate.findViewById(R.id.rlv_list);
        mSmrlId = (SmartRefreshLayout) mInflate.findViewById(R.id.smrl_id);
        lin_null = (LinearLayout) mInflate.findViewById(R.id.lin_null);
        TextView tv_nodata = (TextView) mInflate.findViewById(R.id.tv_nodata);
        TextView tv_nodata_hint = (TextView) mInflate.findViewById(R.id.tv_nodata_hint);
        // Texts of the placeholder shown when nothing has been bought.
        tv_nodata.setText("已购中暂无考点内容");
        tv_nodata_hint.setText("前往“考点专区”购买后即可将考点内容放入这里");
        mAlreadyBuyEntities = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        mRlvList.setLayoutManager(manager);
        mAlreadyBuyAdapter = new AlreadyBuyAdapter(mContext, mAlreadyBuyEntities, mSubjectId);
        mRlvList.setAdapter(mAlreadyBuyAdapter);
        // Initial page-1 request. A page-1 reply from the resume refresh clears the list first, so
        // rows are not doubled.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs onRefresh, restarting from page 1 each time the fragment resumes.
        mSmrlId.autoRefresh();
    }

    @Override
    public void addOnClick() {
        mSmrlId.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The indicator is dismissed before the request. The page counter moves on only
                // once that request succeeds.
                refreshLayout.finishLoadMore();
                // Example: mPage 4 is raised to 5, initData captures 5 and sends it, and mPage
                // returns to 4. On success the callback sets it to 5, and after a failure a later
                // load-more asks for 5 again.
                mPage++;
                initData();
                mPage--;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the indicator immediately, as load-more does.
                refreshLayout.finishRefresh();
                // Empties the screen before the reply. The page-1 reply clears again, dropping any
                // load-more rows that landed in between.
                mAlreadyBuyEntities.clear();
                mAlreadyBuyAdapter.notifyDataSetChanged();
                mPage = 1;
                initData();
            }
        });
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        params.put("type", mType);
        params.put("page", mPage);
        // Captured so the callback knows which page this reply answers, whatever mPage holds by
        // then.
        final int page = mPage;
        // Six items per page.
        params.put("num", 6);
        HH.init(Address.GETUSERPURCHASEDPRODUCTAPPLIST, params)
                .call(new EntityHttpResponseHandler(mContext, false) {
                    @Override
                    public void callBack(String data) {
                        AlreadyBuyEntity alreadyBuyEntity = JSON.parseObject(data, AlreadyBuyEntity.class);
                        if (alreadyBuyEntity.isSuccess()) {
                            // mPage is set from the captured value, so a load-more moves it
                            // forward only when its page loaded successfully.
                            mPage = page;
                            if (page == 1) {
                                mAlreadyBuyEntities.clear();
                            }
                            // Page 1 replaces the list; later pages are appended. An empty later
                            // page keeps earlier items and leaves the list visible.
                            mAlreadyBuyEntities.addAll(alreadyBuyEntity.getEntity().getList());
                            // Whichever view has content stays visible: the refresh layout when
                            // rows exist, otherwise the placeholder.
                            if (mAlreadyBuyEntities.size() > 0) {
                                lin_null.setVisibility(View.GONE);
                                mSmrlId.setVisibility(View.VISIBLE);
                            } else {
                                lin_null.setVisibility(View.VISIBLE);
                                mSmrlId.setVisibility(View.GONE);
                            }
                            mAlreadyBuyAdapter.notifyDataSetChanged();
                        }
                    }
                }).post();
    }

}
