/*
 * Shows one status row per entry of the report's section list. The label is numbered from the row
 * position rather than taken from any field of the section, and the status text and colour come
 * from isEnd alone. A null list gives zero rows.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.ReportEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * AI evaluation report: one row per tested section, marked mastered when isEnd is 1.
 */
public class AiReportAdapter extends RecyclerView.Adapter<AiReportAdapter.ViewHolder> {
    private List<ReportEntity.EntityBean.SectionListBean> mList;
    private Context mContext;

    public AiReportAdapter(List<ReportEntity.EntityBean.SectionListBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 shows "考点1". The section's own name is not displayed.
        holder.mTvName.setText("考点" + (position + 1));
        // Any isEnd value other than 1, including 0, shows as not mastered in red.
        if (mList.get(position).getIsEnd() == 1) {
            holder.mTvStatus.setText("已掌握");
            holder.mTvStatus.setTextColor(Color.parseColor("#387DFC"));
        } else {
            holder.mTvStatus.setText("未掌握");
            holder.mTvStatus.setTextColor(Color.parseColor("#F44144"));
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_item_ai_report_name);
            mTvStatus = itemView.findViewById(R.id.tv_item_ai_report_status);
        }
    }
}
