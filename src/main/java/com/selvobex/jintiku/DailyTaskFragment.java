/*
 * Shows the daily gold-coin tasks of its host EnragoldActivity in a list. The host pushes data
 * through showData, which rebuilds the shared list as EnragoldListBean rows and redraws the
 * adapter built in initView. Tapping a row with status 1 goes through the host's jumpActivity.
 * Tapping a row with status 2 marks it 3 and passes its id to goldCoinnum.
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

public class DailyTaskFragment extends BaseFragment {

    private View view;
    private NewbieTaskAdapter adapter;
    private RecyclerView recyclerView;
    private List<EnragoldListBean> list;
    /**
     * Set in onAttach only when the host is an EnragoldActivity; the row clicks rely on it.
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
        view = inflater.inflate(R.layout.layout_dailytaskfragment, container,false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewbieTaskAdapter(getContext(),list);
        recyclerView.setAdapter(adapter);
    }

    public void showData(List<EnragoldBean.EntityBean.ListBean.DailyTaskBean> daily_task){
        // Cleared and refilled in place, so the adapter, which was built on this list object, sees
        // the new rows without being replaced.
        list.clear();
        for(int i=0; i<daily_task.size(); i++){
            EnragoldBean.EntityBean.ListBean.DailyTaskBean dailyTaskBean = daily_task.get(i);
            // Each daily task is copied field by field into the common row type the adapter shows.
            EnragoldListBean enragoldListBean = new EnragoldListBean(dailyTaskBean.getId(), dailyTaskBean.getCategory_id(), dailyTaskBean.getName(),
                    dailyTaskBean.getGold_coin_num(), dailyTaskBean.getTask_num(), dailyTaskBean.getTask_unit(), dailyTaskBean.getModel_type(),
                    dailyTaskBean.getCategory_name(), dailyTaskBean.getStatus(), dailyTaskBean.getAlready_num());
            list.add(enragoldListBean);
        }
        if(adapter == null){
            adapter = new NewbieTaskAdapter(getContext(),list);
            recyclerView.setAdapter(adapter);
        }else{
            // With the adapter from initView in place, one full redraw is enough.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOnClick() {
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Only statuses 1 and 2 react to a tap. Any other status, including the 3 set
                // below, does nothing.
                switch (list.get(position).getStatus()){
                    case 1:
                        /**
                         * 跳转
                         */
                        enragoldActivity.jumpActivity(Integer.parseInt(list.get(position).getModel_type()));
                        // For model types "2" and "9", a share record is also saved for the task
                        // id.
                        if(list.get(position).getModel_type().equals("2") || list.get(position).getModel_type().equals("9") ){
                            enragoldActivity.saveTaskShareRecord(list.get(position).getId());
                        }
                        break;
                    case 2:
                        /**
                         * 领取
                         */
                        list.get(position).setStatus(3);
                        enragoldActivity.goldCoinnum(list.get(position).getId());
                        adapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }
}
