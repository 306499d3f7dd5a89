/*
 * Lists replies as rows from item_details_comments, each showing the reply content, the user's
 * name and the user's image cropped to a circle by Glide. The row count and each row's data come
 * straight from the ArrayList passed to the constructor, read again at every bind.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selvobex.entity.ReplyEntity;
import com.selvobex.jintiku.R;

import java.util.ArrayList;

public class DetailsCommentsAdapter extends RecyclerView.Adapter {
    private final ArrayList<ReplyEntity> mReply;
    private final Context mContext;

    public DetailsCommentsAdapter(Context context, ArrayList<ReplyEntity> reply) {
        mContext = context;
        mReply = reply;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means this call does not apply the row root's XML layout
        // attributes; RecyclerView gives the row layout params when it adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_details_comments, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        // Content, name and image are all read from the same entry at the bound position.
        holder1.mTvContent.setText(mReply.get(position).getContent());
        holder1.mTvName.setText(mReply.get(position).getUser_name());
        // CircleCrop crops the loaded bitmap to a circle before Glide sets it into the head
        // ImageView.
        Glide.with(mContext).load(mReply.get(position).getUser_image()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder1.mImageHead);
    }

    @Override
    public int getItemCount() {
        return mReply.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches the row's three
     * views.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageHead;
        private final TextView mTvName;
        private final TextView mTvContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageHead = (ImageView) itemView.findViewById(R.id.img_item_details_comments_head);
            mTvName = (TextView) itemView.findViewById(R.id.tv_item_details_comments_name);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_item_details_comments_content);
        }
    }
}
