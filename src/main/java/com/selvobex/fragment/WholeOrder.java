/*
 * Shows a paged list of orders fetched with order_type 1 and lets the user open or cancel one. The
 * refresh layout's pull-to-refresh and load-more callbacks call initData, which posts a page
 * request, appends the parsed rows to the list field and notifies the adapter. initView sends no
 * request, so the first page comes from the autoRefresh in onResume. A generation counter, bumped
 * on each refresh, lets the response handler drop replies sent before the latest refresh. Row
 * clicks lead to OrderDetails, and cancel clicks lead to a confirmation dialog that calls
 * cancelOrder.
 */
package com.selvobex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.WholeOrderAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.OrderBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.OrderDetails;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WholeOrder  extends BaseFragment {
    /**
     * 全部订单
     *
     */
    private View view;
    private RecyclerView recyclerView;
    /**
     * Rows currently on screen; initView hands this same list object to the adapter, and changes
     * made to it here are followed by notifyDataSetChanged.
     */
    private List<OrderBean.EntityBean.ListBean> list;
    private WholeOrderAdapter adapter;
    /**
     * Last page number requested. It is reset to 1 on refresh, bumped before each load-more
     * request and not rolled back when a page returns empty or fails.
     */
    private int page=1;
    /**
     * Generation of the current list contents, incremented only on refresh. For example, a page-2
     * request sent at generation 0 whose reply arrives after a refresh moved this field to 1 is
     * discarded, so it cannot append stale rows after the new page-1 rows.
     */
    private int requestGen;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout lin_nullData;
    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wholeorder, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        lin_nullData = view.findViewById(R.id.lin_nullData);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        list = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new WholeOrderAdapter(list, getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        // List touches are blocked only while a spinner is showing; both listeners close their
        // spinner before the request returns, so this does not cover the network wait.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The spinner is closed at once, and the rows appear whenever the callback
                // arrives.
                refreshLayout.finishLoadMore();
                page++;
                initData(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                page = 1;
                // The generation is bumped before initData runs, so the new request captures the
                // new value and every older pending reply is ignored.
                requestGen++;
                list.clear();
                adapter.notifyDataSetChanged();
                initData(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place that starts the first load. autoRefresh runs onRefresh, so each
        // resume, such as a return from OrderDetails, reloads from page 1.
        refreshLayout.autoRefresh();
    }

    private void initData(int page) {
        RequestParams params = new RequestParams();
        params.put("order_type", 1);
        params.put("page", page);
        params.put("num", 6);
        // Captured at send time and compared in the callback with the field's value when the reply
        // arrives.
        final int gen = requestGen;
        HH.init(Address.GETUSERORDERLIST, params).call(new EntityHttpResponseHandler() {


            @Override
            public void callBack(String s) {
                // A reply from before the latest refresh is dropped before parsing, which leaves
                // list and both views unchanged.
                if (gen != requestGen) {
                    return;
                }
                OrderBean orderBean = JSON.parseObject(s, OrderBean.class);
                if (orderBean.isSuccess()) {
                    // An empty page hides refreshLayout and shows lin_nullData only when list has
                    // no rows. Rows already in list are kept.
                    if (orderBean.getEntity().getList().size() != 0) {
                        lin_nullData.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // Rows are only appended here. Page 1 is requested only by onRefresh,
                        // which has already cleared list, so no page-1 clear is needed.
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
            public void OnClick(int position) {
                // The click is ignored when list is empty, for example just after a refresh
                // cleared it; the order id is passed under the extra key orderid.
                if (list.size() != 0) {
                    Intent intent = new Intent(getContext(), OrderDetails.class);
                    intent.putExtra("orderid", list.get(position).getOrder_id());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnClickListenerCancel(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // The order id is read at click time, so the later cancel targets this order even
                // if list changes while the dialog is open.
                showCancelDialog(list.get(position).getOrder_id(), position);
            }
        });
    }
    private Dialog mDialog;
    public void showCancelDialog(String order_id, int position) {
        // A new dialog is built on every cancel click and stored in mDialog, and both button
        // handlers dismiss whatever mDialog holds when pressed.
        mDialog = new Dialog(getContext(), R.style.loading_dialog);
        View datails = View.inflate(getContext(), R.layout.showdialog, null);
        TextView tv_title = datails.findViewById(R.id.tv_title);
        tv_title.setText("提示");
        TextView tv_name = datails.findViewById(R.id.tv_name);
        tv_name.setText("取消后订单将不会出现在列表中，是否确认取消？");
        TextView tv_ok = datails.findViewById(R.id.tv_ok);
        tv_ok.setText("是");
        TextView tv_no = datails.findViewById(R.id.tv_no);
        tv_no.setText("否");
        // Back presses and outside touches do not close the dialog, so only the yes or no button
        // closes it.
        mDialog.setCancelable(false);
        mDialog.setContentView(datails, new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mDialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The row is dropped only once the server accepts the cancel request.
                cancelOrder(order_id);
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 修改订单状态
     */
    private void cancelOrder(String order_id) {
        RequestParams params = new RequestParams();
        params.put("order_id", order_id);
        // Only the order id is posted; list is not touched until the reply arrives.
        HH.init(Address.UPDATEUSERORDERSTSTUS, params).call(new EntityHttpResponseHandler() {


            @Override
            public void callBack(String s) {
                BaseEntity baseEntity = JSON.parseObject(s, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    refreshLayout.finishRefresh();
                    // The row is found by order id rather than by the clicked position, since a
                    // refresh may have rebuilt list in the meantime. Nothing is removed if the
                    // order is gone; otherwise only the first match is removed.
                    for (int i = 0; i < list.size(); i++) {
                        if (order_id.equals(list.get(i).getOrder_id())) {
                            adapter.removeData(i);
                            break;
                        }
                    }
                    // The server message is shown on both outcomes; the two ToastUtil calls differ
                    // only in their last argument.
                    ToastUtil.show(getContext(), baseEntity.getMessage(), 0);
                } else {
                    ToastUtil.show(getContext(), baseEntity.getMessage(), 1);
                }
            }
        }).post();
    }
}
