package com.zaaach.transformerslayout.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for TransformersLayout's item holder (a RecyclerView holder). The constructor calls
 * initView(itemView) to look up the item's views: a subclass must not give the fields it sets
 * there an initializer (it would run afterwards and overwrite them). onBind fills the item.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void onBind(Context context, List<T> list, T data, int position);
}
