/*
 * Lists coupons for the current user and major in a pull-to-refresh RecyclerView, ten per page,
 * and lets the user claim a coupon when the fragment's type argument is 0. The type argument picks
 * the usetype sent to COUPONLIST. Pull-to-refresh, resume and becoming visible all clear the
 * shared entityBeans list and reload from page 1, while load-more asks for the next page and
 * appends it. Claiming posts the coupon id to GETCOUPON and, on success, removes the tapped row
 * through the adapter.
 */
package com.selvobex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.CouponAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.application.SPManager;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.CouponNewE;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ReceiveCouponFragment extends BaseFragment {
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rlv_id;
    /**
     * Given to the adapter when it is built, so the adapter displays this same list; each change
     * here is followed by a notify call.
     */
    private ArrayList<CouponNewE.EntityBean> entityBeans;
    private CouponAdapter adapter;
    /**
     * Page index sent as "page", starting at 1; it is reset to 1 on every full reload and raised
     * by one on each load-more.
     */
    private int pagenum = 1;
    /**
     * Set in onCreate and again in initView; while it is false, setUserVisibleHint does nothing.
     */
    private boolean isCreated = false;
    /**
     * Comes from the "type" argument; it selects usetype in loadData and, when it is 0, turns on
     * claiming by tap.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.receivecoupon_fragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        isCreated = true;
        entityBeans = new ArrayList<>();
        // The creator of the fragment must have supplied arguments; getArguments returns null
        // otherwise, and this call then throws.
        type = getArguments().getInt("type");
        rlv_id = view.findViewById(R.id.rlv_id);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        //设置布局管理器
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        rlv_id.setLayoutManager(linearLayoutManager);
        adapter = new CouponAdapter(entityBeans, getContext(), type);
        rlv_id.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner closes at once, before the request; the list is cleared and notified
                // first so old rows vanish while page 1 loads.
                refreshLayout.finishRefresh();
                entityBeans.clear();
                adapter.notifyDataSetChanged();
                pagenum = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                // The page number goes up even if the last page came back empty, so later pulls
                // ask for higher pages.
                pagenum++;
                loadData();
            }
        });
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Only type 0 claims a coupon on tap; any other type ignores taps.
                if (type == 0) {
                    couPonget(position, entityBeans.get(position).getPrivilege_id());
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes that arrive before creation are ignored; after creation, becoming
        // visible runs a full reload through onResume.
        if (!isCreated)
            return;
        if (isVisibleToUser) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload: clear, notify, then fetch page 1. The lifecycle resume and the visibility
        // path both start from an empty list.
        entityBeans.clear();
        adapter.notifyDataSetChanged();
        pagenum = 1;
        loadData();
    }

    @Override
    public void addOnClick() {

    }

    /**
     * Coupon state code sent to the server; loadData sets it from type. A type outside 0 to 3
     * leaves the previous value, which is 0 before any assignment.
     */
    int usetype;

    public void loadData() {
        // Mapping: type 0 sends 1, type 1 sends 0, type 2 sends 2, type 3 sends 4.
        switch (type) {
            case 0:
                usetype = 1;
                break;
            case 1:
                usetype = 0;
                break;
            case 2:
                usetype = 2;
                break;
            case 3:
                usetype = 4;
                break;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", SPManager.getUserId(getContext()));
        requestParams.put("new_subject_id", SPManager.getMajorId(getContext()));
        requestParams.put("usetype", usetype);
        requestParams.put("page", pagenum);
        requestParams.put("num", 10);//每页数量
        requestParams.put("plat", 1);
        HH.init(Address.COUPONLIST, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                CouponNewE couponNewE = JSON.parseObject(s, CouponNewE.class);
                // A page that is unsuccessful or empty leaves the list as it is, so a pull past
                // the end adds nothing.
                if (couponNewE.isSuccess() && couponNewE.getEntity().size() != 0) {
                    entityBeans.addAll(couponNewE.getEntity());
                    adapter.notifyDataSetChanged();
                }
            }
        }).post();
    }

    /**
     * The callback captures position, so the row removed is the one tapped when the request was
     * sent.
     */
    private void couPonget(int position, String privilegeId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", SPManager.getUserId(getContext()));
        requestParams.put("gettype", 1);
        requestParams.put("privilege_id", privilegeId);
        HH.init(Address.GETCOUPON, requestParams).call(new EntityHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void callBack(String s) {
                BaseEntity entity = JSON.parseObject(s, BaseEntity.class);
                if (entity.isSuccess()) {
                    // The server's message is shown in both outcomes; the third argument is 0 on
                    // success and 1 on failure.
                    ToastUtil.show(ReceiveCouponFragment.this.getContext(), entity.getMessage(), 0);
                    adapter.removeData(position);
                    refreshLayout.finishRefresh();
                } else {
                    ToastUtil.show(ReceiveCouponFragment.this.getContext(), entity.getMessage(), 1);
                }
            }
        }).post();
    }

}
