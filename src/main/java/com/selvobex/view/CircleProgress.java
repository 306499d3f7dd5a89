/*
 * Draws a percentage ring. The constructor sets up three paints scaled by screen density, and
 * setValue clamps the value and requests a redraw. onDraw fits a square ring into the view, draws
 * the full track, then the filled arc from the top, then the percentage text centred and sized
 * from the ring.
 */
package com.selvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Percentage ring with the value written in its centre, e.g. setValue(75) draws three quarters
 * of the ring and "75%".
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Percentage 0 to 100, changed only through setValue.
     */
    private int value;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are in dp: 8 times density gives 16 pixels at density 2.
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(0xFFE6EEFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF387DFC);
        textPaint.setColor(0xFF387DFC);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * @param value percentage, clamped to 0-100
     */
    public void setValue(int value) {
        // Out-of-range input is clamped: 130 shows 100% and -5 shows 0%.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the stroke, centred on the oval's edge, stays inside the
        // square; a 200x100 view with a 16 px stroke gives left 58, top 8 and an oval spanning
        // 58..142 by 8..92.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at -90 degrees (the top) and sweeps clockwise; a value of 75 gives 270 degrees.
        canvas.drawArc(oval, -90, 360f * value / 100f, false, arcPaint);
        // The text height is a fifth of the ring's size.
        textPaint.setTextSize(size / 5f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the average of ascent and descent centres the glyphs vertically on the
        // view's middle, rather than placing the baseline there.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(value + "%", getWidth() / 2f, baseline, textPaint);
    }
}
