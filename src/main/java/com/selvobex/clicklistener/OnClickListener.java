package com.selvobex.clicklistener;

/**
 * Item click callback of the adapters: the clicked item's position.
 */
public interface OnClickListener {
    public void OnClick(int position);
}
