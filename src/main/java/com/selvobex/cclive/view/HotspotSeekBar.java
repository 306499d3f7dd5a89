/*
 * Draws a horizontal bar from three inputs: progress and max set from outside, a buffered percent,
 * and, while a finger is down, a tracked fraction that replaces the played position. A touch
 * starts tracking and moves the thumb. On release it sets progress to that fraction of max and
 * hands the fraction to the change listener. Calls to setProgress during a drag do not move the
 * thumb, because playedFraction prefers the tracked value.
 */
package com.selvobex.cclive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Progress bar of the video player: played part, buffered part and a thumb the user drags. A drag
 * reports its end as a 0..1 fraction of the length. The player sets no hotspots (marked moments),
 * so the shown flag and the indicator listener are only held.
 */
public class HotspotSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max;
    private int secondaryPercent;
    private boolean hotspotShown;
    /**
     * True from a down until an up or cancel; while it is set, drawing uses trackFraction instead
     * of progress/max.
     */
    private boolean tracking;
    /**
     * The finger's position along the track, kept within 0..1 by fractionAt.
     */
    private float trackFraction;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private OnIndicatorTouchListener onIndicatorTouchListener;

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(HotspotSeekBar seekBar);

        /**
         * progress is the release position as a 0..1 fraction, not a value in the unit of max.
         */
        void onStopTrackingTouch(HotspotSeekBar seekBar, float progress);
    }

    public interface OnIndicatorTouchListener {
        void onIndicatorTouch(int seconds);
    }

    public HotspotSeekBar(Context context) {
        super(context);
    }

    public HotspotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotspotSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        onSeekBarChangeListener = listener;
    }

    public void setOnIndicatorTouchListener(OnIndicatorTouchListener listener) {
        onIndicatorTouchListener = listener;
    }

    public void setHotspotShown(boolean shown) {
        hotspotShown = shown;
        invalidate();
    }

    /**
     * @param progress position played, in the same unit as max (the player gives milliseconds)
     */
    public void setProgress(int progress, int max) {
        this.progress = progress;
        // No clamping happens here. Drawing caps the played part at the full length and treats max
        // 0 as nothing played.
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param percent buffered part, 0..100
     */
    public void setSecondaryProgress(int percent) {
        secondaryPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    private float playedFraction() {
        if (tracking) {
            return trackFraction;
        }
        // Example: progress 30000 of max 120000 gives 0.25, and any progress past max draws as 1.
        return max > 0 ? Math.min(1f, (float) progress / max) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is inset by the thumb radius on each side so the circle stays inside the view
        // at 0 and at 1. Example: height 40, width 400 and no padding give radius 10, a track from
        // 10 to 390, and stroke 5.
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        float width = Math.max(0, right - left);
        paint.setStrokeWidth(Math.max(2f, getHeight() / 8f));
        // The strokes are drawn as full track, buffered part, played part, then thumb. Each later
        // stroke paints over the earlier ones, so the played part shows on top of the buffered
        // part.
        paint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(Color.parseColor("#BBFFFFFF"));
        canvas.drawLine(left, cy, left + width * secondaryPercent / 100f, cy, paint);
        // With the numbers above, fraction 0.5 puts the thumb at 10 + 380 × 0.5 = 200.
        float x = left + width * playedFraction();
        paint.setColor(Color.parseColor("#387DFC"));
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch goes on to the views beneath it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                trackFraction = fractionAt(event.getX());
                // Stops a scrolling parent from taking over the drag once it has started.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStartTrackingTouch(this);
                }
                invalidate();
                // Returning true on the down event is what makes the view receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                trackFraction = fractionAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position comes from the final event, so a cancel also reports where
                // the finger last was.
                trackFraction = fractionAt(event.getX());
                tracking = false;
                // With max 0, progress keeps its old value, but the listener still receives the
                // fraction.
                if (max > 0) {
                    // Example: 0.25 of max 120000 gives 30000; the cast truncates any fraction of
                    // a unit.
                    progress = (int) (trackFraction * max);
                }
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(this, trackFraction);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float fractionAt(float x) {
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        // A view too narrow to hold a track maps every touch to 0, which also avoids dividing by
        // zero or a negative width.
        if (right <= left) {
            return 0f;
        }
        // Touches beyond either end give 0 or 1. For example, x 105 on a track from 10 to 390
        // gives 95 / 380 = 0.25.
        return Math.max(0f, Math.min(1f, (x - left) / (right - left)));
    }
}
