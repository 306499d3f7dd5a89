/*
 * Lets this ViewPager's swiping be switched off. Both touch entry points check the scroll flag
 * first, so while it is false the pager neither takes touches from its children nor handles its
 * own.
 */
package com.selvobex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off with setScroll(false); pages then change only
 * through setCurrentItem.
 */
public class TNoScrollViewPager extends ViewPager {

    private boolean scroll = true;

    public TNoScrollViewPager(Context context) {
        super(context);
    }

    public TNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scroll is false the && never reaches super, so the pager neither claims the gesture
        // nor starts a drag from it.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
