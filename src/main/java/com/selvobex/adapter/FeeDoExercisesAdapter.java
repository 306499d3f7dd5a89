/*
 * Shows the wrong-answer sections of the free practice page in a RecyclerView, one row per list
 * entry with the section name and its number. Each bound row forwards a tap, with its position, to
 * the listener set through setOnClickListener, if any.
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
 * 免费做题页面 答错的Adapter
 */
public class FeeDoExercisesAdapter extends RecyclerView.Adapter {

    private OnClickListener mOnClickListener;

    /**
     * The field is read at tap time, so the listener can be set or replaced after rows are bound;
     * null turns taps off.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private final Context mContext;
    /**
     * Held by reference; getItemCount and binding read it directly.
     */
    private ArrayList<FeeDoExercisesEntity.EntityBean.ErrorDataBean.ListBean> mList;

    public FeeDoExercisesAdapter(Context context, ArrayList<FeeDoExercisesEntity.EntityBean.ErrorDataBean.ListBean> list) {
        mContext = context;
        mList = list;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fee_do_exercise, parent, false);
        return new FeeDoExercisesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv.setText(mList.get(position).getSection_name());
        viewHolder.tv_num.setText(mList.get(position).getNumber());
        // A new lambda replaces any earlier handler on a recycled row and captures the position of
        // this bind.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv;
        private final TextView tv_num;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_child);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
