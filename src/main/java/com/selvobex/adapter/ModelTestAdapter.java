/*
 * Binds the mock exam entries of the welfare data to rows showing name and start time. Taps go to
 * an optional listener as the row's current adapter position. The list is held by reference and
 * must be non-null, since getItemCount reads its size directly; the caller maps the reported
 * position back into that same list.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.WelfareBean;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Mock exams of the welfare tab: name and time per row; a tap reports the row position.
 */
public class ModelTestAdapter extends RecyclerView.Adapter<ModelTestAdapter.ViewHolder> {
    private List<WelfareBean.EntityBean.MockExamBean> mockList;
    private Context context;
    /**
     * Null until setOnItemClick is called; taps before then do nothing.
     */
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(int position);
    }

    public ModelTestAdapter(List<WelfareBean.EntityBean.MockExamBean> mockList, Context context) {
        this.mockList = mockList;
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.modeltest_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WelfareBean.EntityBean.MockExamBean bean = mockList.get(position);
        holder.tv_mock_name.setText(bean.getMock_name());
        // start_time is shown after the label exactly as delivered, with no parsing or formatting.
        holder.tv_mock_time.setText("模考时间：" + bean.getStart_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read at tap time, not bind time, so it stays correct after
                    // rows above it move. While the row is being removed it can be
                    // RecyclerView.NO_POSITION (-1), which would then reach the listener.
                    onItemClick.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mockList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mock_name, tv_mock_time;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_mock_name = view.findViewById(R.id.tv_mock_name);
            tv_mock_time = view.findViewById(R.id.tv_mock_time);
        }
    }
}
