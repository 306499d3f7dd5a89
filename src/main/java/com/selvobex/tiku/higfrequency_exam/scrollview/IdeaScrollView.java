package com.selvobex.tiku.higfrequency_exam.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Scroll view of the product page. It reports how far the header picture has been scrolled away
 * (0 = fully shown, 1 = covered by the header) and which section is at the top, and scrolls to a
 * section on request.
 */
public class IdeaScrollView extends ScrollView {

    public interface OnScrollChangedColorListener {
        void onChanged(float percentage);

        void onChangedFirstColor(float alpha);

        void onChangedSecondColor(float alpha);
    }

    public interface OnSelectedIndicateChangedListener {
        void onSelectedChanged(int newIndex);
    }

    private IdeaImageView imageView;
    private int headerHeight;
    private ArrayList<Integer> arrayDistance = new ArrayList<>();
    private int currentIndex = 0;
    private OnScrollChangedColorListener onScrollChangedColorListener;
    private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;

    public IdeaScrollView(Context context) {
        super(context);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdeaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param headerHeight height of the header that ends up over the picture
     */
    public void setImageView(IdeaImageView imageView, int headerHeight) {
        this.imageView = imageView;
        this.headerHeight = headerHeight;
    }

    /**
     * Scroll offsets of the sections, in tab order.
     */
    public void setArrayDistance(ArrayList<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance != null ? arrayDistance : new ArrayList<Integer>();
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
        this.onScrollChangedColorListener = listener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
        this.onSelectedIndicateChangedListener = listener;
    }

    /**
     * Scrolls to section position; positions without an offset are ignored.
     */
    public void setPosition(int position) {
        if (position < 0 || position >= arrayDistance.size()) {
            return;
        }
        currentIndex = position;
        smoothScrollTo(0, Math.max(0, arrayDistance.get(position)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (imageView != null) {
            imageView.setTranslationY(t / 2f);
        }
        if (onScrollChangedColorListener != null) {
            float percentage = getFadePercentage(t);
            onScrollChangedColorListener.onChanged(percentage);
            if (percentage < 0.5f) {
                onScrollChangedColorListener.onChangedFirstColor(percentage * 2);
            } else {
                onScrollChangedColorListener.onChangedSecondColor((percentage - 0.5f) * 2);
            }
        }
        int index = getSectionIndex(t);
        if (index != currentIndex) {
            currentIndex = index;
            if (onSelectedIndicateChangedListener != null) {
                onSelectedIndicateChangedListener.onSelectedChanged(index);
            }
        }
    }

    private float getFadePercentage(int scrollY) {
        int range = (imageView != null ? imageView.getHeight() : 0) - headerHeight;
        if (range <= 0) {
            return scrollY > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, scrollY / (float) range));
    }

    /**
     * The last section whose offset has been reached; 0 when no offsets are set.
     */
    private int getSectionIndex(int scrollY) {
        int index = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            if (scrollY >= arrayDistance.get(i)) {
                index = i;
            }
        }
        return index;
    }
}
