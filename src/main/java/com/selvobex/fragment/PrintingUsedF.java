/*
 * Shows the user's used items, fetched from the GETPRINTINGLIST address, in a RecyclerView, and
 * shows an empty-data panel instead when the server returns none. initView builds the adapter
 * around the already_use list and then starts the request, so the adapter and the response
 * callback share that one list. The callback also sets the label of tab 1 through
 * KdPrinting.getTabInfo, adding the item count when there are any items.
 */
package com.selvobex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.PrintingUsedAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.UsedBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.KdPrinting;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PrintingUsedF extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private PrintingUsedAdapter usedAdapter;
    private LinearLayout lin_nullData;
    /**
     * Backing list shared with usedAdapter; it is filled only by appending in the request callback
     * and is never cleared here.
     */
    private List<UsedBean.EntityBean.AlreadyUseBean> already_use;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.printingusedf, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerview);
        lin_nullData = view.findViewById(R.id.lin_nullData);
        // The list must exist before the adapter is built on it, and initData runs last because
        // its callback uses the adapter and both views.
        already_use = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        usedAdapter = new PrintingUsedAdapter(already_use, getContext());
        recyclerView.setAdapter(usedAdapter);
        initData();
    }

    private void initData() {
        HH.init(Address.GETPRINTINGLIST).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String s) {
                UsedBean usedBean = JSON.parseObject(s, UsedBean.class);
                // A response that is not successful changes neither the views nor the tab label.
                if (usedBean.isSuccess()) {
                    if (usedBean.getEntity().getAlready_use().size() != 0) {
                        // Items are appended rather than replacing the list, so the tab label
                        // shows the list's total, e.g. three received items give the label
                        // followed by (3).
                        already_use.addAll(usedBean.getEntity().getAlready_use());
                        lin_nullData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        usedAdapter.notifyDataSetChanged();
                    } else {
                        lin_nullData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (already_use.size() != 0) {
                        KdPrinting.getTabInfo(1, "已使用(" + already_use.size() + ")");
                    } else {
                        KdPrinting.getTabInfo(1, "已使用");
                    }
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {

    }
}
