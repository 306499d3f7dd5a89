/*
 * Lays out the per-question-type report bean as table rows: type name, total questions, correct
 * count, the rate with a percent sign and the average cost time with a seconds suffix. Values are
 * written as the bean delivers them, with no rounding or unit conversion. A null list gives an
 * empty table.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.MockEndReportEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Mock report, "my score" table: one row per question type (questions, correct, rate, average
 * seconds per question).
 */
public class MockReportAdapter_Two extends RecyclerView.Adapter<MockReportAdapter_Two.ViewHolder> {
    private Context mContext;
    private List<MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean> mList;

    /**
     * The list is kept by reference, so changes to it show only after the caller notifies the
     * adapter.
     */
    public MockReportAdapter_Two(Context context, List<MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mockreport_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean bean = mList.get(position);
        holder.mTvType.setText(bean.getType_name());
        holder.mTvTotal.setText(bean.getTotal_number());
        holder.mTvCorrect.setText(bean.getCorrect_num());
        // A rate of 60 shows "60%", and an avg_cost_time of 45 shows "45秒".
        holder.mTvRate.setText(bean.getCorrect_rate() + "%");
        holder.mTvTime.setText(bean.getAvg_cost_time() + "秒");
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Five text columns, bound in the same order as the row's layout ids.
         */
        TextView mTvType, mTvTotal, mTvCorrect, mTvRate, mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            mTvType = itemView.findViewById(R.id.tv_item_mockreport_type);
            mTvTotal = itemView.findViewById(R.id.tv_item_mockreport_total);
            mTvCorrect = itemView.findViewById(R.id.tv_item_mockreport_correct);
            mTvRate = itemView.findViewById(R.id.tv_item_mockreport_rate);
            mTvTime = itemView.findViewById(R.id.tv_item_mockreport_time);
        }
    }
}
