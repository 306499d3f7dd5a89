/*
 * Lists advanced gold-coin tasks in a RecyclerView for the EnragoldActivity host. The host pushes
 * data through showData, which turns each task into an EnragoldListBean inside the list the
 * NewbieTaskAdapter also holds. Tapping a row asks the host either to open the task's page or to
 * claim its coins, depending on the row's status.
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

public class AdvancedTaskFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private NewbieTaskAdapter adapter;
    /**
     * This same instance is handed to the adapter; showData changes it in place, which is why a
     * notify call is enough to refresh the rows.
     */
    private List<EnragoldListBean> list=new ArrayList<>();
    private EnragoldActivity enragoldActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       // enragoldActivity stays null when the host is any other activity.
       if (context instanceof EnragoldActivity){
           enragoldActivity=(EnragoldActivity) context;
       }
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_dailytaskfragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewbieTaskAdapter(getContext(),list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field, so this.list is the adapter's list. An empty input just
     * clears the rows.
     */
    public void showData(List<EnragoldBean.EntityBean.ListBean.AdvancedTaskBean> list) {
        this.list.clear();
        for (int i=0;i<list.size();i++){
           EnragoldBean.EntityBean.ListBean.AdvancedTaskBean advancedTaskBean= list.get(i);
           //标准化适配
            this.list.add(new EnragoldListBean(advancedTaskBean.getId(),advancedTaskBean.getCategory_id(),advancedTaskBean.getName(),advancedTaskBean.getGold_coin_num(),advancedTaskBean.getTask_num(),advancedTaskBean.getTask_unit(),advancedTaskBean.getModel_type(),advancedTaskBean.getCategory_name(),advancedTaskBean.getStatus(),advancedTaskBean.getAlready_num()));
        }
        // If initView has not built an adapter yet one is created here; otherwise the existing one
        // is told that the whole list changed.
        if (adapter==null){
            adapter=new NewbieTaskAdapter(getContext(),this.list);
            recyclerView.setAdapter(adapter);

        }else {

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addOnClick() {
        adapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                // Status 1 opens the task's page and status 2 claims the reward; any other status
                // does nothing on tap.
                switch (list.get(position).getStatus()) {
                    case 1://需要页面跳转
                        // model_type is a numeric string parsed to int; e.g. "9" calls
                        // jumpActivity(9) and, matching the next check, also saves a share record.
                        enragoldActivity.jumpActivity(Integer.parseInt(list.get(position).getModel_type()));
                        //model_type 为 2 或 9 时保存分享记录
                        if (list.get(position).getModel_type().equals("2")||list.get(position).getModel_type().equals("9")){
                            enragoldActivity.saveTaskShareRecord(list.get(position).getId());
                        }
                        break;
                    case 2://领取任务
                        // The row is marked 3 and redrawn at once, before and regardless of how
                        // goldCoinnum turns out.
                        list.get(position).setStatus(3);
                        enragoldActivity.goldCoinnum(list.get(position).getId());
                        adapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }

}
