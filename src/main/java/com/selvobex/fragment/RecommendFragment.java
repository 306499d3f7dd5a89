/*
 * Shows a recommendation list supplied from outside through adapterNotif and opens a tapped item's
 * web_url and title in NewHightActivity. initView builds an empty adapter over recommendListA, and
 * adapterNotif later refills that list in place. addOnClick attaches the click handler to that
 * adapter, so initView must have run first.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.adapter.RecommendAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.MessagPageBean;
import com.selvobex.jintiku.NewHightActivity;
import com.selvobex.jintiku.R;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout lin_nullData;
    private RecommendAdapter adapter;
    /**
     * Shared with the adapter; adapterNotif clears and refills it instead of replacing it, so the
     * adapter keeps reading the same list.
     */
    List<MessagPageBean.EntityBean.RecommendListBean> recommendListA;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recommendfragment, container, false);
        return view;
    }
    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        lin_nullData = view.findViewById(R.id.lin_nullData);
        recommendListA = new ArrayList<>();
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecommendAdapter(recommendListA, getContext());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addOnClick() {
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A tap that Utils.isFastDoubleClick reports as coming too soon after the previous
                // one is ignored, so one item does not open twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(getContext(), NewHightActivity.class);
                intent.putExtra("url", recommendListA.get(position).getWeb_url());
                intent.putExtra("name", recommendListA.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Needs initView to have run, since the views and the list are used without null checks. An
     * empty listBeans shows the empty-data panel and hides the list.
     */
    public void adapterNotif(List<MessagPageBean.EntityBean.RecommendListBean> listBeans) {
        recommendListA.clear();
        recommendListA.addAll(listBeans);
        if (recommendListA.size() != 0) {
            lin_nullData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new adapter is created only if none exists; a new one would not carry the click
            // listener set in addOnClick.
            if (adapter == null) {
                adapter = new RecommendAdapter(recommendListA, getContext());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            lin_nullData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
