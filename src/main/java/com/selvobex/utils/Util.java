/*
 * Converts density-independent units to pixels and reads the screen width for layout code.
 */
package com.selvobex.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

public class Util {
    public static int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5 instead of a truncated 4.
        return (int) (dipValue * scale + 0.5f);
    }
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Callers get -1 when no window service is available and must check for it.
        if(wm == null)
            return -1;

        Point point = new Point();
        // From API 17, getRealSize reports the full display including system bars. Older versions
        // fall back to getSize.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            wm.getDefaultDisplay().getRealSize(point);
        else
            wm.getDefaultDisplay().getSize(point);
        return point.x;
    }
}
