/*
 * Replaces the TabLayout's selected-tab indicator with a drawable of fixed pixel width.
 * setIndicatorWidth converts the dp value through Util.dp2px and installs a new
 * FixedWidthIndicator; the drawable centres its bar in whatever bounds it is given and follows the
 * tint it receives.
 */
package com.selvobex.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose selected-tab indicator can be given a fixed width instead of the tab's width.
 */
public class TabLayoutEx extends TabLayout {

    public TabLayoutEx(Context context) {
        super(context);
    }

    public TabLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the indicator widthDp dp wide, centred under the selected tab.
     */
    public void setIndicatorWidth(int widthDp) {
        // Each call builds a new indicator, so calling it again changes the width.
        int px = Util.dp2px(getContext(), widthDp);
        setSelectedTabIndicator(new FixedWidthIndicator(px));
    }

    /**
     * Fills a widthPx-wide bar centred in the bounds the TabLayout gives it; takes the TabLayout's
     * indicator colour through its tint.
     */
    private static class FixedWidthIndicator extends Drawable {
        private final int widthPx;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FixedWidthIndicator(int widthPx) {
            this.widthPx = widthPx;
            // A fixed default colour, used until a tint is applied.
            paint.setColor(0xFF387DFC);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            // The bar is capped by the bounds. With widthPx 60 and bounds 100..300, centerX 200
            // gives a bar from 170 to 230. With bounds 100..140 the bar shrinks to 40 and fills
            // them. An odd width such as 61 gives 170..231, so the extra pixel falls on the right.
            int w = Math.min(widthPx, b.width());
            int left = b.centerX() - w / 2;
            canvas.drawRect(left, b.top, left + w, b.bottom, paint);
        }

        @Override
        public void setTint(int tintColor) {
            paint.setColor(tintColor);
            invalidateSelf();
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            // Only the list's default colour is used, so every state gets the same colour; a null
            // list keeps the current colour.
            if (tint != null) {
                paint.setColor(tint.getDefaultColor());
                invalidateSelf();
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // There is no invalidateSelf here, so a new alpha shows on the next redraw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the bar covers only part of its bounds and may carry alpha.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
