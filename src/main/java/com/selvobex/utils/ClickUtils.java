package com.selvobex.utils;

import android.view.View;

/**
 * Sets one click listener (usually the screen itself) on several views; null views are skipped.
 */
public class ClickUtils {

    public static void setClickListener(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
