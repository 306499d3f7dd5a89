/*
 * Binds one Nav item into a grid cell: initView looks up the icon and title views, and onBind sets
 * the title text and has Glide load the item's image into the icon. initView must run before
 * onBind, because both fields stay null until it does.
 */
package com.selvobex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvobex.entity.Nav;
import com.selvobex.jintiku.R;
import com.zaaach.transformerslayout.holder.Holder;

import java.util.List;

/**
 * One entry icon of the question-bank home grid (item_nav_list): its image and title.
 */
public class NavAdapterViewHolder extends Holder<Nav> {

    private ImageView icon;
    private TextView title;

    public NavAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        icon = itemView.findViewById(R.id.iv_nav_icon);
        title = itemView.findViewById(R.id.tv_nav_title);
    }

    @Override
    public void onBind(Context context, List<Nav> list, Nav data, int position) {
        title.setText(data.getTitle());
        // Glide ties the request to the given context; loading into a reused ImageView replaces
        // the request it had before.
        Glide.with(context).load(data.getImage()).into(icon);
    }
}
