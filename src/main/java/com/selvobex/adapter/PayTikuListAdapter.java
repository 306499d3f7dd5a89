/*
 * Shows a list of PayTikuListEntity sections in a RecyclerView using one of two row layouts,
 * chosen once for the whole list by the type given to the constructor. Type 1 uses a compact
 * layout where a tap on the whole row reports its position to an OnClickListener. Any other type
 * uses a layout with write and record icons, each reporting the position and an action code to a
 * DistinctionOnClickListener. Either listener may be left unset, in which case taps are ignored.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.clicklistener.DistinctionOnClickListener;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.PayTikuListEntity;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.higfrequency_exam.PayTiKuListActivity;

import java.util.ArrayList;

public class PayTikuListAdapter extends RecyclerView.Adapter {

    private final PayTiKuListActivity mPayTiKuListActivity;
    private final ArrayList<PayTikuListEntity.EntityBean.ListBean> mPayTikuListEntities;
    /**
     * Fixed at construction; getItemViewType maps 1 to view type 1 and every other value to 2, so
     * all rows share one layout.
     */
    private final int mType;
    /**
     * Receives whole-row taps in the type 1 layout.
     */
    private OnClickListener mClickListener;
    /**
     * Receives icon taps in the other layout, with action 1 for the write icon and 2 for the
     * record icon.
     */
    private DistinctionOnClickListener mOnClickListener;

    public void setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public DistinctionOnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(DistinctionOnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public PayTikuListAdapter(PayTiKuListActivity payTiKuListActivity, ArrayList<PayTikuListEntity.EntityBean.ListBean> payTikuListEntities, int type) {
        mPayTiKuListActivity = payTiKuListActivity;
        mPayTikuListEntities = payTikuListEntities;
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the compact holder; any other view type falls through to the holder
        // with separate icons.
        if (viewType == 1) {
            View view = LayoutInflater.from(mPayTiKuListActivity).inflate(R.layout.item_pay_tiku_list_two, parent, false);
            return new ViewHolderTwo(view);
        }
        View view = LayoutInflater.from(mPayTiKuListActivity).inflate(R.layout.item_pay_tiku_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast follows the view type, which matches the holder that onCreateViewHolder built
        // for the same type.
        if (holder.getItemViewType() == 1) {
            ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
            viewHolderTwo.mTvPaytikulistTitle.setText(mPayTikuListEntities.get(position).getSectionname());

            // Listeners are attached again on every bind, so a recycled row reports the position
            // it was last bound to.
            viewHolderTwo.itemView.setOnClickListener(view -> {//题库练习
                if (mClickListener != null){
                    mClickListener.OnClick(position);
                }
            });
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTvTitle.setText(mPayTikuListEntities.get(position).getSectionname());
            viewHolder.mImgWrite.setOnClickListener(view -> {//题库练习
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position, 1);
                }
            });
            viewHolder.mImgRecord.setOnClickListener(view -> {//模拟考试记录
                if (mOnClickListener != null) {
                    mOnClickListener.OnClick(position, 2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mPayTikuListEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. mType 1 returns 1 for every position, while mType 0 or 3 returns 2.
        if (mType == 1) {
            return 1;
        }
        return 2;
    }

    private class ViewHolderTwo extends RecyclerView.ViewHolder {
        private TextView mTvPaytikulistTitle;
        private ImageView mImgOne,mImgItemPayTikuRecord;

        /**
         * Finds the title and the two images in the compact layout.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTvPaytikulistTitle = itemView.findViewById(R.id.tv_paytikulist_title);
            mImgOne = itemView.findViewById(R.id.img_one);
            mImgItemPayTikuRecord = itemView.findViewById(R.id.img_item_pay_tiku_record);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle;
        private final ImageView mImgWrite;
        private final ImageView mImgRecord;

        /**
         * Looks up the title plus the write and record icons, which onBindViewHolder wires to
         * action codes 1 and 2.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_paytikulist_title);
            mImgWrite = itemView.findViewById(R.id.img_item_pay_tiku_write);
            mImgRecord = itemView.findViewById(R.id.img_item_pay_tiku_record);
        }
    }
}
