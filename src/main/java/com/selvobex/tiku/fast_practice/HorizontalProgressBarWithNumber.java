/*
 * Draws the standard horizontal bar and then writes the raw progress value, not a percentage,
 * right-aligned at the end of the filled part and centred vertically. setIsVisibile toggles the
 * number and triggers a redraw.
 */
package com.selvobex.tiku.fast_practice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its progress value at the end of the filled part; the
 * number can be hidden (setIsVisibile(false)) while a milestone icon shows instead.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean numberVisible = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute makes the bar horizontal even when the layout
        // sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.parseColor("#387DFC"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setIsVisibile(boolean visible) {
        numberVisible = visible;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 or less would make the x division invalid. A progress of 0 draws no number.
        if (!numberVisible || getMax() <= 0 || getProgress() <= 0) {
            return;
        }
        String text = String.valueOf(getProgress());
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: with a width of 200, a left padding of 10, progress 30 of 100 and text 12 wide,
        // x = 10 + 60 - 12 = 58.
        float x = getPaddingLeft() + width * getProgress() / getMax() - paint.measureText(text);
        // Subtracting half of (descent + ascent) moves the baseline so the middle of the glyphs
        // sits on the view's centre line.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // The clamp keeps a number on a short fill from starting left of the padding.
        canvas.drawText(text, Math.max(getPaddingLeft(), x), y, paint);
    }
}
