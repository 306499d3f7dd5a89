/*
 * Keeps a list of strings, the selected index and a drag offset in pixels. While dragging, touch
 * handling adds finger movement to the offset; on release it turns the offset into a new index
 * through select. select clamps the index, resets the offset and notifies the listener only when
 * the index changed. onDraw places the items one row height apart around the view's middle, shifts
 * them by the offset, and scales each item's size and opacity by its distance from the middle.
 */
package com.selvobex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: the items are drawn in a column, the selected one large in the middle and its
 * neighbours smaller and fainter. A drag scrolls the wheel and on release it settles on the item
 * nearest the middle; a tap above or below the middle moves one item. Each change of the selected
 * item is reported through onSelectListener. setData selects the middle item.
 */
public class PickView extends View {

    /**
     * Receives the newly selected text; setData does not call it.
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int selected;
    /**
     * Drag distance in pixels since the last settle; positive when the finger moved down, which
     * brings earlier items towards the middle.
     */
    private float offset;
    private float lastY;
    private float downY;
    private onSelectListener listener;

    public PickView(Context context) {
        this(context, null);
    }

    public PickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // For 5 items, index 2 is selected; the listener is not notified here.
        selected = data.isEmpty() ? 0 : data.size() / 2;
        offset = 0;
        invalidate();
    }

    /**
     * Every row is 40 dp tall, e.g. 120 px at density 3; touch handling and drawing both use this
     * height.
     */
    private float itemHeight() {
        return 40 * density;
    }

    private void select(int index) {
        if (data.isEmpty()) {
            return;
        }
        // The index is clamped to the list, so a tap past either end re-selects the same item and
        // sends no notification.
        index = Math.max(0, Math.min(data.size() - 1, index));
        boolean changed = index != selected;
        selected = index;
        offset = 0;
        invalidate();
        if (changed && listener != null) {
            listener.onSelect(data.get(selected));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With no data, returning false means the view does not take the gesture.
            return false;
        }
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                downY = lastY;
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // keep the wheel within the first and last item
                float min = -(data.size() - 1 - selected) * h - h / 2;
                // With 5 items, index 2 selected and 40 px rows, the offset stays between -100 and
                // 100, which is half a row past the first or last item.
                float max = selected * h + h / 2;
                offset = Math.max(min, Math.min(max, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Movement of less than 8 dp from the down point counts as a tap.
                if (Math.abs(event.getY() - downY) < 8 * density) {
                    // a tap: one step towards the tapped side
                    float mid = getHeight() / 2f;
                    // Only taps outside the middle row move the selection; a tap on the middle row
                    // just snaps the wheel back.
                    if (event.getY() < mid - h / 2) {
                        select(selected - 1);
                    } else if (event.getY() > mid + h / 2) {
                        select(selected + 1);
                    } else {
                        offset = 0;
                        invalidate();
                    }
                } else {
                    // Rounds the drag to whole rows: a downward drag of 1.6 rows rounds to 2, so
                    // the selection moves two items towards the start of the list.
                    select(selected - Math.round(offset / h));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the same way as a release after a drag.
                select(selected - Math.round(offset / h));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float mid = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Item i sits (i - selected) rows from the middle, plus the drag offset.
            float centre = mid + (i - selected) * h + offset;
            float distance = Math.abs(centre - mid) / h;
            // Items more than a row outside the view are not drawn.
            if (centre < -h || centre > getHeight() + h) {
                continue;
            }
            // The scale drops by 0.3 per row of distance: one row away the text is 14 + 6 * 0.7 =
            // 18.2 dp with alpha 0.7; alpha stops falling at 0.3 from about 2.3 rows, and the size
            // stops at 14 dp from about 3.3 rows.
            float scale = Math.max(0f, 1f - distance * 0.3f);
            paint.setTextSize((14 + 6 * scale) * density);
            // The colour is set before the alpha because setColor replaces the alpha as well; only
            // an item within half a row of the middle gets the darker colour.
            paint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * Math.max(0.3f, scale)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline so the text is centred vertically on its row centre.
            canvas.drawText(data.get(i), x, centre - (fm.ascent + fm.descent) / 2f, paint);
        }
    }
}
