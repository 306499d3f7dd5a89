/*
 * Shows validity-period options in a RecyclerView, highlighting each one whose check flag is set,
 * and lets a tap move the single selection to another option. Taps write the check flags into the
 * list passed to the constructor, so the caller sees the new choice in that same list. After the
 * change, the tapped position is passed to the optional listener.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.MatchBuysEntity;
import com.selvobex.jintiku.R;

import java.util.List;

public class SelectValidityAdapter extends RecyclerView.Adapter {
    /**
     * Optional; when it is null, a tap still changes the selection but nothing is told.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    private final Context mContext;
    private final List<MatchBuysEntity.EntityBean.ProductInfoBean.MonthListBean> mMonthList;

    public SelectValidityAdapter(Context mContext, List<MatchBuysEntity.EntityBean.ProductInfoBean.MonthListBean> mMonthList) {
        this.mContext = mContext;
        this.mMonthList = mMonthList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buys_select, null, false);
        return new SelectValidityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvSelect.setText(mMonthList.get(position).getMonth());
        // Both branches set the colour and the background because a recycled holder may have shown
        // the other state.
        if (mMonthList.get(position).isCheck()) {
            viewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.color_E02E25));
            viewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor046));
        } else {
            viewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.color_66));
            viewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor045));
        }

        // The handler keeps the position from this bind, and a later bind of the same holder
        // replaces the handler.
        viewHolder.mTvSelect.setOnClickListener(view -> {
            // Tapping the current choice does nothing, so the listener fires only when the
            // selection changes.
            if (mMonthList.get(position).isCheck()) {
                return;
            }

            // Clears every other flag and sets this one, leaving one checked item; e.g. tapping
            // position 2 of 4 leaves only index 2 checked before the redraw.
            for (int i = 0; i < mMonthList.size(); i++) {
                if (i != position) {
                    mMonthList.get(i).setCheck(false);
                } else {
                    mMonthList.get(i).setCheck(true);
                }
                notifyDataSetChanged();
            }

            if (mOnClickListener != null) {
                mOnClickListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMonthList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvSelect;

        public ViewHolder(View view) {
            super(view);
            mTvSelect = view.findViewById(R.id.tv_item_buys_select);
        }
    }
}
