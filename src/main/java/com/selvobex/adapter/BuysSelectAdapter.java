/*
 * Shows month options as a single-choice set of labels, whose colors and background come from a
 * Boolean list indexed like the options. Tapping an unselected label makes it the only selected
 * one, redraws every item, then reports its index to the OnClickListener.
 */
package com.selvobex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.SelectEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class BuysSelectAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final ArrayList<SelectEntity> mStrings;
    /**
     * The caller's list, changed in place by taps; its length must match mStrings.
     */
    private final ArrayList<Boolean> mBooleans;
    private OnClickListener mOnClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public BuysSelectAdapter(Context context, ArrayList<SelectEntity> strings, ArrayList<Boolean> booleans) {
        mContext = context;
        mStrings = strings;
        mBooleans = booleans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent view, unlike the other adapters here, which pass the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buys_select, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTvSelect.setText(mStrings.get(position).getMonth());
        if (mBooleans.get(position)) {
            viewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.color_E02E25));
            viewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor046));
        } else {
            viewHolder.mTvSelect.setTextColor(mContext.getResources().getColor(R.color.color_66));
            viewHolder.mTvSelect.setBackground(mContext.getResources().getDrawable(R.drawable.backtextcolor045));
        }
        viewHolder.mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label that is already selected returns early, so the listener is not
                // called again for the same choice.
                if (mBooleans.get(position)) {
                    return;
                }
                // Clears every other flag and sets this one: [true, false, false] tapped at index
                // 2 becomes [false, false, true].
                for (int i = 0; i < mBooleans.size(); i++) {
                    if (i != position) {
                        mBooleans.set(i, false);
                    } else {
                        mBooleans.set(i, true);
                    }
                }
                // A full redraw is needed because the previously selected label, wherever it sits,
                // must lose its highlight; the listener runs only after the flags are updated.
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStrings.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvSelect = itemView.findViewById(R.id.tv_item_buys_select);
        }
    }
}
