/*
 * Shows the print coupons not yet used, fetched from GETPRINTINGLIST without parameters, and
 * writes their count into the first tab title of KdPrinting. initView builds the list and adapter
 * and starts the request. The callback fills the shared not_use list, toggles the empty
 * placeholder and updates the tab. Tapping a coupon only shows a toast.
 */
package com.selvobex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.PrintingNotUsedAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.UsedBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.KdPrinting;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印卷未使用界面
 */

public class PrintingNotUsed extends BaseFragment {

    private View view;
    private PrintingNotUsedAdapter notUsedAdapter;
    private RecyclerView recyclerView;
    private LinearLayout lin_nullData;
    private List<UsedBean.EntityBean.NotUseBean> not_use;


    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.printingusedf, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerview);
        lin_nullData = view.findViewById(R.id.lin_nullData);

        not_use = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getContext());

        recyclerView.setLayoutManager(manager);
        notUsedAdapter = new PrintingNotUsedAdapter(not_use, getContext());
        recyclerView.setAdapter(notUsedAdapter);

        // The data loads only from here, so the list and tab count cover the rows appended since
        // this view was built.
        initData();
    }

    private void initData() {

        HH.init(Address.GETPRINTINGLIST)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String _jsonObject) {
                        UsedBean usedBean = JSON.parseObject(_jsonObject, UsedBean.class);
                        if (usedBean.isSuccess()) {
                            // Only the not_use part of the response is shown; when it is empty,
                            // the placeholder replaces the list.
                            if (usedBean.getEntity().getNot_use().size() != 0) {
                                not_use.addAll(usedBean.getEntity().getNot_use());
                                notUsedAdapter.notifyDataSetChanged();
                                lin_nullData.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                lin_nullData.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            // The tab label uses the list size: three coupons give "未使用(3)", and
                            // an empty list gives the bare label. A failed response updates
                            // neither the list nor the tab.
                            if (not_use.size() != 0) {
                                KdPrinting.getTabInfo(0, "未使用(" + not_use.size() + ")");
                            } else {
                                KdPrinting.getTabInfo(0, "未使用");
                            }

                        }
                    }
                }).post();
    }

    @Override
    public void addOnClick() {
        notUsedAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int postion) {
                // Coupons are not used from this list; the toast tells the user to choose a
                // product to print under the purchased section.
                ToastUtil.show(getContext(), "请前往已购中选择商品打印", 0);
            }
        });
    }

}
