/*
 * Binds the question-type correct rates from the mock exam's final report to a grid of cells. Each
 * cell shows the type name, a labelled percentage and a progress bar. One integer drives both the
 * text and the bar, so they always agree, and a null list yields no cells.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.MockEndReportEntity;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Mock report, question-type grid: one cell per question type with its correct rate.
 */
public class MockReportAdapter_One extends RecyclerView.Adapter<MockReportAdapter_One.ViewHolder> {
    private Context mContext;
    /**
     * Uses the same bean type as MockReportAdapter_Two, which lays these values out as a table.
     */
    private List<MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean> mList;

    public MockReportAdapter_One(Context context, List<MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mockreport_one, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MockEndReportEntity.EntityBean.QuestionTypeCorrectRateBean bean = mList.get(position);
        holder.mTvTypeName.setText(bean.getType_name());
        // A correct_rate of 75 shows "正确率75%" and fills the bar to 75.
        holder.mTvCorrectRate.setText("正确率" + bean.getCorrect_rate() + "%");
        // With ProgressBar's default max of 100, the rate maps directly to percent fill; a
        // different max set in the layout would change the scale.
        holder.mPbCorrectRate.setProgress(bean.getCorrect_rate());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTypeName, mTvCorrectRate;
        ProgressBar mPbCorrectRate;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTypeName = itemView.findViewById(R.id.tv_item_mockreport_type);
            mTvCorrectRate = itemView.findViewById(R.id.tv_item_mockreport_rate);
            mPbCorrectRate = itemView.findViewById(R.id.pb_item_mockreport_rate);
        }
    }
}
