package com.zaaach.transformerslayout.listener;

/** Stand-in for TransformersLayout's item click callback (position in the loaded list). */
public interface OnTransformersItemClickListener {
    void onItemClick(int position);
}
