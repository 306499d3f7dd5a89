/*
 * Switches an activity between immersive full screen and normal bars by setting window flags and
 * decor-view system UI flags together.
 */
package com.selvobex.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Full-screen switch for the splash screen.
 */
public class SysWindowUi {

    /**
     * Hides (true) or shows again (false) the status and navigation bars.
     */
    public static void hideStatusNavigationBar(Activity activity, boolean hide) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (hide) {
            // Sticky immersive mode lets a swipe reveal the bars briefly; they then hide again on
            // their own.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // SYSTEM_UI_FLAG_VISIBLE clears every system UI flag, so layout flags set elsewhere,
            // such as the ones StatusBarUtil.setTranslucentStatus sets, are dropped too.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
