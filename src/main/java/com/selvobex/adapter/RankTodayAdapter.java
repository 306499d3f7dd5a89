/*
 * Shows today's ranking as one row per TodayListBean, in list order. The first three positions
 * show a medal image instead of the number, and each row shows a trend image from compare_status
 * plus the user name and counts. The rank shown is the position plus one, so the list order is the
 * ranking.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.TestEntity;
import com.selvobex.jintiku.R;

import java.util.List;

public class RankTodayAdapter extends RecyclerView.Adapter<RankTodayAdapter.ViewHolder> {
    private List<TestEntity.EntityBean.TodayListBean> list;
    private Context context;

    public RankTodayAdapter(List<TestEntity.EntityBean.TodayListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RankTodayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tiku_rank, parent, false);

        return new RankTodayAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankTodayAdapter.ViewHolder holder, final int position) {
        final TestEntity.EntityBean.TodayListBean bean = list.get(position);
        // Reset to visible first because holders are recycled; only positions 0 to 2 hide it again
        // below.
        holder.tv_rank.setVisibility(View.VISIBLE);
        // Positions 0, 1 and 2 show tikurank_1, _2 and _3 in place of the number; from position 3
        // on, the image is hidden and the number stays.
        if (position == 0) {
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.iv_rank.setImageResource(R.drawable.tikurank_1);
        } else if (position == 1) {
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.iv_rank.setImageResource(R.drawable.tikurank_2);
        } else if (position == 2) {
            holder.iv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setVisibility(View.GONE);
            holder.iv_rank.setImageResource(R.drawable.tikurank_3);
        } else {
            holder.iv_rank.setVisibility(View.GONE);
        }

        // A compare_status of 2 shows the up image, 3 the down image and 1 the stop image; any
        // other value leaves the current image.
        if (list.get(position).getCompare_status() == 2) {
            holder.tv_trend.setImageResource(R.drawable.tikurank_up);
        } else if (list.get(position).getCompare_status() == 3) {
            holder.tv_trend.setImageResource(R.drawable.tikurank_down);
        } else if (list.get(position).getCompare_status() == 1) {
            holder.tv_trend.setImageResource(R.drawable.tikurank_stop);
        }
        // Evaluated left to right, so position 4 gives 5 + "", i.e. "5", not "41".
        holder.tv_rank.setText(position + 1 + "");
        holder.tv_name.setText(bean.getUser_name());
        holder.tv_donum.setText(bean.getDo_number());
        holder.tv_rightnum.setText(bean.getCorrect_num());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_rank;
        ImageView iv_rank;
        TextView tv_donum;
        TextView tv_rightnum;
        ImageView tv_trend;

        /**
         * Binds the rank number, medal, name, counts and trend views from the item_tiku_rank
         * layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_item_tiku_rank_name);
            tv_rank = itemView.findViewById(R.id.tv_item_tiku_rank_rank);
            iv_rank = itemView.findViewById(R.id.iv_item_tiku_rank_rank);
            tv_donum = itemView.findViewById(R.id.tv_item_tiku_rank_donum);
            tv_rightnum = itemView.findViewById(R.id.tv_item_tiku_rank_rightnum);
            tv_trend = itemView.findViewById(R.id.tv_item_tiku_rank_trend);
        }
    }
}
