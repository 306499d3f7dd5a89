/*
 * Shows a paged list of orders, requested with order_type 2 and six rows per page, with
 * pull-to-refresh and load-more. The page field holds the last requested page. initView loads page
 * 1, load-more increments the page and appends, and refresh empties the shared list and restarts
 * at 1. The response callback appends rows or shows the empty placeholder, and tapping a row opens
 * OrderDetails with that row's order id.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.WholeOrderAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.OrderBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.OrderDetails;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrder extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private LinearLayout lin_nullData;
    private SmartRefreshLayout refreshLayout;
    private List<OrderBean.EntityBean.ListBean> list;
    private WholeOrderAdapter adapter;
    /**
     * Last page requested; it is advanced before the request is sent, whatever the response then
     * holds.
     */
    private int page = 1;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wholeorder, container, false);
        return view;
    }

    @Override
    public void initView() {
        lin_nullData = view.findViewById(R.id.lin_nullData);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        list = new ArrayList<>();

        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());

        recyclerView.setLayoutManager(manager);
        adapter = new WholeOrderAdapter(list, getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        refreshLayout.setDisableContentWhenRefresh(true); //是否在刷新的时候禁止内容的一切手势操作 默认false
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止内容的一切手势操作 默认false
        //下拉刷新，上啦加载
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more indicator closes at once, before the request, so it never waits
                // for the response.
                refreshLayout.finishLoadMore();
                // page grows even when a response adds nothing: with pages 1 and 2 loaded, an
                // empty page 3 leaves the list unchanged and the next load-more asks for page 4.
                page++;
                initData(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                // The list is emptied and the adapter told before reloading, so old rows disappear
                // even if the request then fails.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                initData(page);
            }
        });
        initData(page);
    }


    /**
     * The parameter shadows the field; every caller passes the field's current value.
     */
    private void initData(final int page) {

        RequestParams params = new RequestParams();

        params.put("order_type", 2);
        params.put("page", page);
        params.put("num", 6);

        // Only order type, page and row count are sent; no subject id is added.
        HH.init(Address.GETUSERORDERLIST, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                OrderBean orderBean = JSON.parseObject(s, OrderBean.class);
                if (orderBean.isSuccess()) {
                    // A page with no rows, when no rows are loaded, shows the empty placeholder and
                    // hides the whole refresh layout. A failed response changes nothing.
                    if (orderBean.getEntity().getList().size() != 0) {
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Rows are appended so load-more pages follow earlier ones; a refresh has
                        // already cleared the list before its page 1 arrives.
                        list.addAll(orderBean.getEntity().getList());
                        adapter.notifyDataSetChanged();
                    } else if (list.isEmpty()) {
                        lin_nullData.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int postion) {
                // Taps are ignored while the list is empty, as it is just after a refresh.
                if (list.size() != 0) {
                    Intent intent = new Intent(getContext(), OrderDetails.class);
                    intent.putExtra("orderid", list.get(postion).getOrder_id());
                    startActivity(intent);
                }
            }
        });
    }
}
