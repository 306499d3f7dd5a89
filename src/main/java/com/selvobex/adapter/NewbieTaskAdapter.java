/*
 * Binds a RecyclerView of reward tasks, one row per list entry. Each row shows the task name, its
 * coin reward, and an action button whose background, text colour and label follow the entry's
 * status. Clicks on that button are passed as the row position to a listener supplied through
 * setOnClickListener.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.EnragoldListBean;
import com.selvobex.jintiku.R;

import java.util.List;

public class NewbieTaskAdapter extends RecyclerView.Adapter<NewbieTaskAdapter.ViewHolder> {

    private Context context;
    private List<EnragoldListBean> list;

    /**
     * Optional. Until it is set, button clicks do nothing.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public NewbieTaskAdapter(Context context, List<EnragoldListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NewbieTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, but with attachToRoot
        // false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newbietaskadapter, parent, false);
        NewbieTaskAdapter.ViewHolder viewHolder = new NewbieTaskAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewbieTaskAdapter.ViewHolder holder, int position) {
        // The listener captures the position passed to this bind, so the callback reports that
        // value even if items later move without a rebind.
        holder.taskGogogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        EnragoldListBean enragoldListBean = list.get(position);
        holder.taskName.setText(enragoldListBean.getName());
        // The reward text is a fixed prefix plus the coin count; for example, 50 coins shows the
        // prefix followed by 50.
        holder.taskReward.setText("金币+" + enragoldListBean.getGold_coin_num());
        // Statuses 1, 2 and 3 each set background, text colour and label together. Any other value
        // sets none of them, so a recycled holder keeps what its last bind showed.
        switch (enragoldListBean.getStatus()) {
            case 1:
                holder.taskGogogo.setBackground(context.getResources().getDrawable(R.drawable.backcolor_f77848));
                holder.taskGogogo.setTextColor(Color.parseColor("#f77848"));
                holder.taskGogogo.setText("去完成");
                break;
            case 2:
                holder.taskGogogo.setBackground(context.getResources().getDrawable(R.drawable.backcolor_fc5650));
                holder.taskGogogo.setTextColor(Color.parseColor("#FFFFFF"));
                holder.taskGogogo.setText("领取");
                break;
            case 3:
                holder.taskGogogo.setBackground(context.getResources().getDrawable(R.drawable.tikubacktextcolor02));
                holder.taskGogogo.setTextColor(Color.parseColor("#999999"));
                holder.taskGogogo.setText("已领取");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView taskName;
        private TextView taskReward;
        private TextView taskGogogo;//去完成


        public ViewHolder(View itemView) {
            super(itemView);
            taskName = itemView.findViewById(R.id.task_name);
            taskReward = itemView.findViewById(R.id.task_reward);
            taskGogogo = itemView.findViewById(R.id.task_gogogo);

        }
    }
}
