/*
 * Turns the raw new-user task beans into EnragoldListBean rows and shows them in a RecyclerView
 * through NewbieTaskAdapter. The fragment and the adapter share one list object, so showData
 * refills it in place and only has to notify. Row taps go to the host activity, chosen by each
 * row's status. initView must run before addOnClick, because the click wiring uses the adapter
 * that initView creates.
 */
package com.selvobex.jintiku;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.adapter.NewbieTaskAdapter;
import com.selvobex.application.BaseFragment;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.EnragoldBean;
import com.selvobex.entity.EnragoldListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the newbie tasks. EnragoldActivity pushes the data in through showData and handles the
 * jumps and reward claims, as for the daily and advanced tabs.
 */
public class NewbieTaskFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private NewbieTaskAdapter adapter;
    // Created here, not in initView, so showData may arrive before the view exists.
    private List<EnragoldListBean> list = new ArrayList<>();
    /**
     * Set in onAttach only when the host is an EnragoldActivity. The tap handler calls it for
     * jumps, share records and coin claims.
     */
    private EnragoldActivity enragoldActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EnragoldActivity) {
            enragoldActivity = (EnragoldActivity) context;
        }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_dailytaskfragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same list object, so the clear and add calls in showData reach it
        // without passing a new list.
        adapter = new NewbieTaskAdapter(getContext(), list);
        recyclerView.setAdapter(adapter);
    }

    public void showData(List<EnragoldBean.EntityBean.ListBean.NewUserTaskBean> new_user_task) {
        // Clearing first makes each push replace the rows instead of appending to them. A null
        // argument leaves the list empty.
        list.clear();
        if (new_user_task != null) {
            for (int i = 0; i < new_user_task.size(); i++) {
                EnragoldBean.EntityBean.ListBean.NewUserTaskBean bean = new_user_task.get(i);
                list.add(new EnragoldListBean(bean.getId(), bean.getCategory_id(), bean.getName(), bean.getGold_coin_num(),
                        bean.getTask_num(), bean.getTask_unit(), bean.getModel_type(), bean.getCategory_name(),
                        bean.getStatus(), bean.getAlready_num()));
            }
        }
        // The adapter is still null if showData arrives before initView. The rows then appear when
        // initView builds the adapter over the list that is already filled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOnClick() {
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Status 1 opens the task's screen, 2 claims the coins; other statuses do nothing.
                switch (list.get(position).getStatus()) {
                    case 1:
                        // model_type is stored as a string and parsed here. A value that is not a
                        // number throws NumberFormatException.
                        enragoldActivity.jumpActivity(Integer.parseInt(list.get(position).getModel_type()));
                        // Compared as strings: model types "2" and "9" also record a share for the
                        // task id after the jump.
                        if (list.get(position).getModel_type().equals("2") || list.get(position).getModel_type().equals("9")) {
                            enragoldActivity.saveTaskShareRecord(list.get(position).getId());
                        }
                        break;
                    case 2:
                        // The status is set to 3 locally before the claim is sent, and
                        // notifyItemChanged redraws only that row. Status 3 matches no case, so
                        // another tap on the row does nothing.
                        list.get(position).setStatus(3);
                        enragoldActivity.goldCoinnum(list.get(position).getId());
                        adapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }
}
