/*
 * Shows a list of tab titles in a RecyclerView, one text row per string in the list given to the
 * constructor. Rows come from a single item layout. Each row holder looks up the title view once,
 * and binding copies the string at the row's position into it.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.jintiku.R;

import java.util.ArrayList;

/**
 * 课程详情中Tab列表的数据适配器
 */
public class DetailsTabListAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so item count and binding always read the caller's current
     * list contents.
     */
    private final ArrayList<String> mTabList;

    public DetailsTabListAdapter(Context context, ArrayList<String> tabList) {
        mContext = context;
        mTabList = tabList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_details_tab, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTitle.setText(mTabList.get(position));
    }

    @Override
    public int getItemCount() {
        return mTabList.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_item_details_tab_title);
        }
    }
}
