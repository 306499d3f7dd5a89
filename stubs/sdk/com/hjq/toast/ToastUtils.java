package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for hjq ToastUtils, over android.widget.Toast. show() makes a short Toast with the
 * last gravity and layout set; the text goes into the layout's TextView with id
 * android:id/message, else its first TextView. Callable from any thread (shown on the main looper).
 * Without init() nothing is shown.
 */
public class ToastUtils {
    private static Application application;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static int layoutId;
    private static Toast current;

    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void setView(int id) {
        layoutId = id;
    }

    public static void show(final CharSequence text) {
        // Without init() this stub silently drops the call, whereas hjq ToastUtils throws an
        // IllegalStateException.
        if (application == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        // Both paths below give a short toast in this stub, whereas hjq ToastUtils uses a long one
        // for text over 20 characters.
        Toast toast;
        if (layoutId != 0) {
            View view = LayoutInflater.from(application).inflate(layoutId, null);
            TextView tv = view.findViewById(android.R.id.message);
            if (tv == null) {
                tv = firstTextView(view);
            }
            if (tv != null) {
                tv.setText(text);
            }
            toast = new Toast(application);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
        }
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        current = toast;
        toast.show();
    }

    private static TextView firstTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = firstTextView(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
