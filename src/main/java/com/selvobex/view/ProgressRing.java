/*
 * Draws a progress ring without text. The constructor prepares a track paint and a round-capped
 * progress paint, both 10 dp wide, and setProgress clamps and stores the percentage and requests a
 * redraw. onDraw fits the largest square ring into the view, draws the full track and, when
 * progress is above zero, the arc clockwise from the top.
 */
package com.selvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring without text (the screens show the figure in their own TextView):
 * setProgress(80) fills 80% of the ring, clockwise from the top.
 */
public class ProgressRing extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Percentage 0 to 100, set only through setProgress.
     */
    private int progress;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(0xFFEEEEEE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF387DFC);
    }

    /**
     * @param progress percentage, clamped to 0-100
     */
    public void setProgress(int progress) {
        // Clamped: 150 draws a full ring and a negative value draws only the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The half-stroke inset keeps the stroke inside the view; a 100x100 view with a 20 px
        // stroke gets an oval from 10 to 90.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // At 0, only the track is drawn.
        if (progress > 0) {
            // Sweeps 360 * progress / 100 degrees from -90 (the top); a progress of 80 gives 288
            // degrees.
            canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
        }
    }
}
