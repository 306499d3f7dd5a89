package com.selvobex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Screen helpers; dp2px and the pixel width come from Util.
 */
public class AbScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        return Util.dp2px(context, dpValue);
    }

    /**
     * Screen width in dp when isDp is true, else in pixels.
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        int px = Util.getScreenWidth(context);
        if (!isDp || px <= 0) {
            return px;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the edge.
     */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
    }
}
