/*
 * Lists mock exams, highlighting the checked one by background and showing each exam's name and
 * its start time after the prefix 模考时间:. A tap passes the row position to the listener from
 * setOnClickListener. The listener is read at tap time, so it can be registered after the rows are
 * bound.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MockExamEntity;
import com.selvobex.jintiku.R;

import java.util.List;

public class WholeMockexamAdapter extends RecyclerView.Adapter<WholeMockexamAdapter.ViewHolder>{
    /**
     * The list is kept by reference, so changes to the checked flags or entries appear only after
     * the adapter is notified.
     */
    private List<MockExamEntity.EntityBean.MockListBean> mock_list;
    private OnClickListener mOnClickListener;

    public WholeMockexamAdapter(List<MockExamEntity.EntityBean.MockListBean> mock_list) {
        this.mock_list = mock_list;
    }
    public void setOnClickListener(OnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.whole_mockexam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
        // Only the exact string 1 counts as checked and gets backcolor_d7e5fe; any other value
        // gets backcolor_f2f2f2. Because both branches set a background, a recycled row never
        // keeps its old highlight. A null value throws NullPointerException at equals.
        if (mock_list.get(position).getIs_checked().equals("1")){//选中状态
            holder.Lin_mokck.setBackgroundResource(R.drawable.backcolor_d7e5fe);
        }else {//未选中状态
            holder.Lin_mokck.setBackgroundResource(R.drawable.backcolor_f2f2f2);
        }
        holder.mk_title.setText(mock_list.get(position).getMock_name());
        // For start time T the text reads 模考时间:T, with no space after the colon.
        holder.mk_time.setText("模考时间:"+mock_list.get(position).getStart_time());

    }

    @Override
    public int getItemCount() {
        return mock_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mk_title,mk_time;
        private LinearLayout Lin_mokck;
        public ViewHolder(View itemView) {
            super(itemView);

            mk_title = (TextView) itemView.findViewById(R.id.mk_title);
            mk_time = (TextView) itemView.findViewById(R.id.mk_time);
            Lin_mokck = (LinearLayout) itemView.findViewById(R.id.Lin_mokck);
        }
    }
}
