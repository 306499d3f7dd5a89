/*
 * Draws a line chart. setList copies labels and values into parallel lists and requests a redraw.
 * onDraw draws a baseline axis, then a path through each point, scaled so that the largest value
 * reaches the top margin. For each point it then draws a dot, the value above it and the label
 * below the axis. Both drawing loops compute x and y the same way, so a change to one formula must
 * be made in the other as well.
 */
package com.selvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the report centre: one point per x label, joined by a line, each point with its
 * value written above it and its label below the axis. The y scale runs from 0 to the largest
 * value.
 */
public class LineView extends View {

    /**
     * Parallel to values: same size and index order, both refilled only by setList.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF387DFC);
        pointPaint.setColor(0xFF387DFC);
        axisPaint.setColor(0xFFDDDDDD);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param xLabels one label per point, left to right
     * @param yValues the points' values (numbers or numeric text; anything else counts as 0),
     *                paired with xLabels by index
     */
    public void setList(List<?> xLabels, List<?> yValues) {
        labels.clear();
        values.clear();
        // Entries beyond the shorter list are dropped; a null list counts as empty, so nothing is
        // drawn.
        int n = Math.min(xLabels == null ? 0 : xLabels.size(), yValues == null ? 0 : yValues.size());
        for (int i = 0; i < n; i++) {
            // Labels are converted with String.valueOf, so a null label shows as "null".
            labels.add(String.valueOf(xLabels.get(i)));
            values.add(toFloat(yValues.get(i)));
        }
        invalidate();
    }

    /**
     * Numbers convert directly and text is parsed after trimming; null or unparsable text gives 0,
     * e.g. " 12.5 " gives 12.5 and "n/a" gives 0.
     */
    private static float toFloat(Object o) {
        if (o instanceof Number) {
            return ((Number) o).floatValue();
        }
        try {
            return o == null ? 0f : Float.parseFloat(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static String format(float v) {
        // Whole numbers print without a decimal part: 3.0 shows "3" and 3.5 shows "3.5".
        return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        if (n == 0) {
            return;
        }
        float pad = 16 * density;
        // Leaves 24 dp below the axis for the labels and 24 dp above the highest point for its
        // value text.
        float bottom = getHeight() - 24 * density;
        float top = 24 * density;
        float width = getWidth() - 2 * pad;
        canvas.drawLine(pad, bottom, getWidth() - pad, bottom, axisPaint);
        // Starts at 0, so when every value is zero or negative, max stays 0 and every point is
        // drawn on the axis.
        float max = 0;
        for (float v : values) {
            max = Math.max(max, v);
        }
        // Points are spread across the width between the paddings; 5 points over 300 px are 75 px
        // apart, and a single point is centred instead.
        float step = n > 1 ? width / (n - 1) : 0;
        path.reset();
        for (int i = 0; i < n; i++) {
            float x = n > 1 ? pad + step * i : getWidth() / 2f;
            // Linear scale from the axis (value 0) to top (value max): with max 80, a value of 40
            // sits halfway between them and a negative value lands below the axis.
            float y = max > 0 ? bottom - (bottom - top) * values.get(i) / max : bottom;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        for (int i = 0; i < n; i++) {
            float x = n > 1 ? pad + step * i : getWidth() / 2f;
            float y = max > 0 ? bottom - (bottom - top) * values.get(i) / max : bottom;
            canvas.drawCircle(x, y, 3 * density, pointPaint);
            // The value text sits 6 dp above its point and the label 16 dp below the axis.
            canvas.drawText(format(values.get(i)), x, y - 6 * density, textPaint);
            canvas.drawText(labels.get(i), x, bottom + 16 * density, textPaint);
        }
    }
}
