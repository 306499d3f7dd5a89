/*
 * Wraps a caller's view in a dialog with the loading_dialog style that closes on a tap outside. It
 * stretches the window to the full screen width, with a height that fits the content; clearing the
 * decor view's padding lets the content reach the screen edges.
 */
package com.selvobex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvobex.jintiku.R;

/**
 * Full-width dialog showing the given view (e.g. a picker); the caller picks its gravity through
 * getWindow().
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View view) {
        super(context, R.style.loading_dialog);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // getWindow may return null, in which case the sizing is skipped.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
