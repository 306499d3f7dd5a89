package com.zaaach.transformerslayout.holder;

import android.view.View;

/** Stand-in for TransformersLayout's item factory: the item layout and a holder for an inflated item. */
public interface TransformersHolderCreator<T> {
    Holder<T> createHolder(View itemView);

    int getLayoutId();
}
