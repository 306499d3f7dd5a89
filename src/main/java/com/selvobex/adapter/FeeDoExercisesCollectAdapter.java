/*
 * Shows the favourited sections of the free practice page in a RecyclerView, one row per list
 * entry with the section name, its number and a fixed favourite label. It inflates the same row
 * layout as the wrong-answer adapter. Taps go to a listener set through setOnClickListener,
 * together with the row's position.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.FeeDoExercisesEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

/**
 * 免费做题页面 收藏的Adapter
 */
public class FeeDoExercisesCollectAdapter extends RecyclerView.Adapter {
    private OnClickListener mOnClickListener;

    /**
     * Read when a row is tapped, so setting it after binding still takes effect; null means taps
     * are ignored.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private final Context mContext;
    /**
     * Kept by reference, not copied, so size and binding follow the caller's list.
     */
    private ArrayList<FeeDoExercisesEntity.EntityBean.CollectDataBean.ListBeanX> mListX;

    public FeeDoExercisesCollectAdapter(Context context, ArrayList<FeeDoExercisesEntity.EntityBean.CollectDataBean.ListBeanX> listX) {
        mContext = context;
        mListX = listX;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fee_do_exercise, parent, false);
        return new FeeDoExercisesCollectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv.setText(mListX.get(position).getSection_name());
        viewHolder.tv_num.setText(mListX.get(position).getNumber());
        // Written on every bind, and the text is the same for every row of this adapter.
        viewHolder.tv_type.setText("收藏");
        // Each bind replaces the row's handler with one that captures the current position.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListX.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private final TextView tv_num;
        private final TextView tv_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_child);
            tv_num = itemView.findViewById(R.id.tv_num);
            // tv_type is looked up here as well, unlike the wrong-answer adapter's holder for the
            // same layout.
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }


}
