/*
 * Shows a list of products in which each row has a title and, when its bean is checked, a
 * selection image and a highlight color. Row taps are reported by position to an optional
 * listener. The checked state lives in the beans, and this adapter only reads it, so a tap handler
 * has to change isChecked and refresh the adapter before a change shows.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.SprintEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

/**
 * Declared with the raw adapter type, so onBindViewHolder receives the base holder and casts it to
 * the private ViewHolder made in onCreateViewHolder.
 */
public class KnowledgeSelectAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final ArrayList<SprintEntity.EntityBean.ProductListBean> mEntityArrayList;

    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public KnowledgeSelectAdapter(Context context, ArrayList<SprintEntity.EntityBean.ProductListBean> objects) {
        this.mContext = context;
        this.mEntityArrayList = objects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTitle.setText(mEntityArrayList.get(position).getProduct_name());
        // Checked rows show the selection image with color_387dfc text; unchecked rows hide the
        // image and use color_33. Both branches set both properties, so recycled rows never keep
        // the other state.
        if (mEntityArrayList.get(position).isChecked()) {
            viewHolder.mImage.setVisibility(View.VISIBLE);
            viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_387dfc));
        } else {
            viewHolder.mImage.setVisibility(View.GONE);
            viewHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_33));
        }

        // Hide the divider under the last item only; recycled views need it restored
        if (position == mEntityArrayList.size()-1){
            viewHolder.mView.setVisibility(View.GONE);
        } else {
            viewHolder.mView.setVisibility(View.VISIBLE);
        }

        // The click reports the position from this bind, and nothing happens until
        // setOnClickListener has been called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityArrayList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mSubTitle;
        private final ImageView mImage;
        private final View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_item_title);
            mSubTitle = itemView.findViewById(R.id.tv_item_subtitle);
            mImage = itemView.findViewById(R.id.img_item_selected);
            mView = itemView.findViewById(R.id.view_one);
        }
    }
}
