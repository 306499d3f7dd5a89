/*
 * Builds a TextView's text from tag labels followed by the content, wrapping each tag in a
 * ReplacementSpan. The layout asks that span for a width through getSize and later calls draw. The
 * span paints the label at three quarters of the view's text size, white on a rounded blue box. A
 * plain space after each tag keeps it apart from the next tag or from the content.
 */
package com.selvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * TextView that can show small rounded tags (e.g. "热销") in front of its text.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text to each tag drawn as a blue rounded label, then content.
     */
    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        float density = getResources().getDisplayMetrics().density;
        if (tags != null) {
            for (String tag : tags) {
                // Null or empty tags get neither a span nor a trailing space, and a null list
                // yields the content alone; a null content becomes an empty string.
                if (tag == null || tag.isEmpty()) {
                    continue;
                }
                int start = sb.length();
                sb.append(tag);
                // The span covers only the tag's characters, not the following space, and
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of it.
                sb.setSpan(new TagSpan(density), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
            }
        }
        sb.append(content == null ? "" : content);
        setText(sb);
    }

    /**
     * Draws its text smaller, in white, on a rounded blue box.
     */
    private static class TagSpan extends ReplacementSpan {
        private final float density;
        private final RectF rect = new RectF();

        TagSpan(float density) {
            this.density = density;
        }

        private Paint tagPaint(Paint paint) {
            // Works on a copy so the smaller size, and later the white colour, never change the
            // paint used for the rest of the line.
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.75f);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Reserves the small text plus 8dp, while draw makes the box only 6dp wider than the
            // text. For example, at density 2 a 40px label reserves 56px but its box is 52px,
            // leaving 4px before the space; fm is left untouched, so line height follows the
            // normal text.
            return (int) (tagPaint(paint).measureText(text, start, end) + 8 * density);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = tagPaint(paint);
            float textWidth = p.measureText(text, start, end);
            Paint.FontMetrics fm = p.getFontMetrics();
            // The box runs from the small text's ascent to its descent around the line's baseline
            // y, padded by 2dp above and below; the text is drawn 3dp in from x.
            float boxTop = y + fm.ascent - 2 * density;
            float boxBottom = y + fm.descent + 2 * density;
            rect.set(x, boxTop, x + textWidth + 6 * density, boxBottom);
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(0xFF387DFC);
            canvas.drawRoundRect(rect, 3 * density, 3 * density, bg);
            p.setColor(0xFFFFFFFF);
            canvas.drawText(text, start, end, x + 3 * density, y, p);
        }
    }
}
