package com.selvobex.tiku.higfrequency_exam.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture at the top of the product page. IdeaScrollView measures the header fade against its
 * height and moves it at half the scroll speed.
 */
public class IdeaImageView extends AppCompatImageView {

    public IdeaImageView(Context context) {
        super(context);
    }

    public IdeaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdeaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
