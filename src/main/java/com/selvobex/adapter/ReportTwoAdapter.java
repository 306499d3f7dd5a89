/*
 * Fills the report centre's question-type grid from the report bean, one cell per type with the
 * name, the percent text, a progress bar and a correct-over-total line. The fields are final, so
 * the list reference stays fixed for the adapter's life; the caller changes the list's contents
 * and notifies to refresh. A null list yields no cells.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.GetReportCenterBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Report centre: one cell per question type with its accuracy and the number answered right.
 */
public class ReportTwoAdapter extends RecyclerView.Adapter<ReportTwoAdapter.ViewHolder> {
    private final List<GetReportCenterBean.EntityBean.QuestionTypeCorrectRateBean> list;
    private final Context context;

    public ReportTwoAdapter(List<GetReportCenterBean.EntityBean.QuestionTypeCorrectRateBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_two, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetReportCenterBean.EntityBean.QuestionTypeCorrectRateBean bean = list.get(position);
        holder.tv_type_name.setText(bean.getType_name());
        // One integer drives both the text and the bar; with ProgressBar's default max of 100, a
        // rate of 70 fills the bar to 70%.
        holder.tv_correct_rate.setText(bean.getCorrect_rate() + "%");
        holder.pb_correct_rate.setProgress(bean.getCorrect_rate());
        // 12 correct out of 20 shows "答对12/20题".
        holder.tv_correct_num.setText("答对" + bean.getCorrect_num() + "/" + bean.getTotal_number() + "题");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_name, tv_correct_rate, tv_correct_num;
        ProgressBar pb_correct_rate;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            tv_correct_rate = itemView.findViewById(R.id.tv_correct_rate);
            tv_correct_num = itemView.findViewById(R.id.tv_correct_num);
            pb_correct_rate = itemView.findViewById(R.id.pb_correct_rate);
        }
    }
}
