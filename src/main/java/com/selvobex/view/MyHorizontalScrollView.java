/*
 * Decides for each gesture which view scrolls. On touch down it stops the parent from
 * intercepting; on each move it compares the horizontal and vertical distance from the down point
 * and lets the parent take the gesture once the vertical distance is larger. Both touch methods
 * apply the same rule, because moves can arrive through either one.
 */
package com.selvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that takes only mostly-horizontal drags, so a vertical drag that starts
 * on it still scrolls the page it sits in.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Down point of the current gesture, set only on ACTION_DOWN and read by both touch methods.
     */
    private float downX;
    private float downY;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the gesture at first, so the parent cannot take it before the direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Ties stay horizontal: dx 10 with dy 10 keeps the gesture here, while dy 11 hands
                // it to the parent.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            getParent().requestDisallowInterceptTouchEvent(dx >= dy);
        }
        return super.onTouchEvent(ev);
    }
}
