/*
 * Binds a weekly ranking list into RecyclerView rows inflated from item_tiku_rank, one row per
 * WeekListBean in the list passed to the constructor. onCreateViewHolder inflates a row and its
 * ViewHolder looks up the child views once. onBindViewHolder then picks the rank badge by position
 * and the trend arrow by compare status, and fills in the user's name and counts. The list is held
 * by reference and its order is the displayed rank order.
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

public class RankWeekAdapter extends RecyclerView.Adapter<RankWeekAdapter.ViewHolder> {

    private Context context;
    private List<TestEntity.EntityBean.WeekListBean> list;

    public RankWeekAdapter(List<TestEntity.EntityBean.WeekListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_tiku_rank, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TestEntity.EntityBean.WeekListBean bean = list.get(position);
        // Rows are recycled, so the number view is made visible first and hidden again only for
        // the first three positions. Without this reset, a row reused from a top-three slot would
        // show no number.
        holder.tv_rank.setVisibility(View.VISIBLE);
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
            // From position 3 on, the badge image is hidden and the number shows position + 1. For
            // example, position 4 shows "5".
            holder.iv_rank.setVisibility(View.GONE);
        }

        // A compare status other than 1, 2 or 3 sets no image, so a recycled row keeps the arrow
        // it showed before.
        if (list.get(position).getCompare_status() == 2) {//排名上升
            holder.tv_trend.setImageResource(R.drawable.tikurank_up);
        } else if (list.get(position).getCompare_status() == 3) {//排名下降
            holder.tv_trend.setImageResource(R.drawable.tikurank_down);
        } else if (list.get(position).getCompare_status() == 1) {//排名基本不变
            holder.tv_trend.setImageResource(R.drawable.tikurank_stop);
        }
        holder.tv_rank.setText(position + 1 + "");
        holder.tv_name.setText(bean.getUser_name());
        holder.tv_donum.setText(bean.getDo_number());
        holder.tv_rightnum.setText(bean.getCorrect_num());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_rank;
        ImageView iv_rank;
        TextView tv_donum;
        TextView tv_rightnum;
        ImageView tv_trend;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_item_tiku_rank_name);
            tv_rank = (TextView) view.findViewById(R.id.tv_item_tiku_rank_rank);
            iv_rank = (ImageView) view.findViewById(R.id.iv_item_tiku_rank_rank);
            tv_donum = (TextView) view.findViewById(R.id.tv_item_tiku_rank_donum);
            tv_rightnum = (TextView) view.findViewById(R.id.tv_item_tiku_rank_rightnum);
            tv_trend = (ImageView) view.findViewById(R.id.tv_item_tiku_rank_trend);
        }
    }
}
