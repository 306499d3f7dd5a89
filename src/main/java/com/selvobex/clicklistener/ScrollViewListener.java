/*
 * Callback that takes an ObservableScrollView with its new x and y and its previous x and y scroll
 * offsets.
 */
package com.selvobex.clicklistener;

import com.selvobex.view.ObservableScrollView;

public interface ScrollViewListener {
    public void onScrollChanged(ObservableScrollView scrollView, int x,
                                int y, int oldx, int oldy);
}
