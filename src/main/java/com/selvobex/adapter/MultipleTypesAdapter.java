/*
 * Adapts the level list to the youth banner, whose library calls onCreateHolder and onBindView
 * with each item and its position. Each card shows a level label derived from the position, a lock
 * icon and status text from open_status, and either the last accuracy or a message that the level
 * has not yet been evaluated.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.entity.LvEntity;
import com.selvobex.jintiku.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * AI evaluation level cards of the banner: level number, lock state and the last accuracy.
 */
public class MultipleTypesAdapter extends BannerAdapter<LvEntity.EntityBean, MultipleTypesAdapter.ViewHolder> {
    /**
     * Used only to inflate the card layout.
     */
    private Context mContext;

    public MultipleTypesAdapter(Context context, List<LvEntity.EntityBean> datas) {
        super(datas);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_lv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindView(ViewHolder holder, LvEntity.EntityBean data, int position, int size) {
        // The level number comes from the position, so the list must be in level order: position 0
        // shows "LV1".
        holder.mTvLevel.setText("LV" + (position + 1));
        // open_status 1 = unlocked
        boolean open = data.getOpen_status() == 1;
        holder.mImgLock.setImageResource(open ? R.mipmap.iv_unlock : R.mipmap.iv_lock);
        holder.mTvStatus.setText(open ? "已解锁" : "未解锁");
        String accuracy = data.getAccuracy();
        // A null or empty accuracy shows "尚未测评"; "85" shows "正确率85%", with the string appended as
        // is.
        holder.mTvAccuracy.setText(accuracy == null || accuracy.length() == 0 ? "尚未测评" : "正确率" + accuracy + "%");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvLevel, mTvStatus, mTvAccuracy;
        ImageView mImgLock;

        ViewHolder(View itemView) {
            super(itemView);
            mTvLevel = itemView.findViewById(R.id.tv_item_ai_lv_level);
            mTvStatus = itemView.findViewById(R.id.tv_item_ai_lv_status);
            mTvAccuracy = itemView.findViewById(R.id.tv_item_ai_lv_accuracy);
            mImgLock = itemView.findViewById(R.id.img_item_ai_lv_lock);
        }
    }
}
