/*
 * Shows a six-digit code as six boxes while all typing goes into one EditText stretched over them,
 * with transparent text and background and no cursor. The constructor builds the row of boxes
 * first, then the EditText, which is added last so it lies on top and gets the taps and focus.
 * Each text change runs afterTextChanged, which copies the characters into the boxes and then
 * notifies the listener. clearCode takes the same path.
 */
package com.selvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-box SMS code field. The digits are typed into one transparent EditText laid over the boxes,
 * and each box shows one digit. Every change calls onInput(); the sixth digit calls
 * onComplete(code).
 */
public class VerificationCodeInputView extends FrameLayout {

    /**
     * Sets both the size of the boxes array and the EditText's length filter, so the text never
     * outgrows the boxes.
     */
    private static final int LENGTH = 6;

    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText editText;
    private OnInputListener listener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Boxes are 44dp square with a 6dp margin on each side, so the row is 6 × 56dp = 336dp
        // wide.
        int size = (int) (44 * density);
        int gap = (int) (6 * density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(22);
            box.setTextColor(0xFF333333);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density);
            bg.setStroke((int) density, 0xFFCCCCCC);
            bg.setColor(0xFFFFFFFF);
            box.setBackground(bg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typed or pasted text past six characters is cut off here, so the text never holds more
        // than six characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.toString());
                if (listener != null) {
                    listener.onInput();
                    // Runs on any change that leaves exactly six characters, so deleting one digit
                    // and typing it again calls onComplete a second time. Without a listener the
                    // boxes still update.
                    if (s.length() == LENGTH) {
                        listener.onComplete(s.toString());
                    }
                }
            }
        });
        // Added after the row so it is drawn above the boxes and takes the touches meant for them.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showDigits(String code) {
        for (int i = 0; i < LENGTH; i++) {
            // Boxes past the typed length are blanked, which is how deleting a digit empties the
            // last box.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    /**
     * Empties all boxes (e.g. after a wrong code).
     */
    public void clearCode() {
        // Goes through the TextWatcher, so the boxes empty and a listener gets onInput but not
        // onComplete.
        editText.setText("");
    }
}
