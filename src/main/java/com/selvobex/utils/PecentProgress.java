/*
 * A ProgressBar that draws its percentage as white text centred over the bar. setProgress
 * recomputes the text before passing the value to ProgressBar, and onDraw paints that text after
 * the bar itself.
 */
package com.selvobex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class PecentProgress extends ProgressBar {
    Paint paint;
    String text;

    public PecentProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initText();

    }

    public PecentProgress(Context context) {
        super(context);
        initText();
    }

    public PecentProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    /**
     * The text is computed before calling super, so it is already current when ProgressBar redraws
     * for the new value.
     */
    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Text bounds are measured from the baseline origin, so subtracting the bounds' centre
        // centres the glyphs. For example, with a width of 200 and bounds from 0 to 40, centerX is
        // 20 and x is 80. centerY is usually negative, which pushes the baseline below the middle.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(this.text, x, y, this.paint);
    }

    private void initText() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        // Paint text size is in pixels, not sp.
        this.paint.setTextSize(25);
    }

    private void setText() {
        setText(getProgress());
    }

    private void setText(int progress) {
        // The multiplication happens before the division, so integer math keeps precision. For
        // example, progress 37 with max 200 gives 3700 / 200 = 18, shown as "18%".
        int i = (progress * 100) / getMax();
        this.text = String.valueOf(i) + "%";
    }
}
