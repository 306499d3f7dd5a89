/*
 * Builds a row of equal-width text tabs at runtime. setTabs replaces all tabs and clears the
 * selection, selectTab recolours the tabs and tells the listener, and getCurrentPosition reports
 * the last selection. setTabs must therefore run before selectTab can select anything.
 */
package com.selvobex.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of MainActivity: one text tab per title, the selected one highlighted.
 */
public class MainTabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private final List<TextView> tabs = new ArrayList<>();
    /**
     * -1 means that no tab is selected, as right after setTabs.
     */
    private int current = -1;
    private OnTabSelectedListener listener;

    public MainTabBar(Context context) {
        this(context, null);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(String... titles) {
        removeAllViews();
        tabs.clear();
        current = -1;
        for (int i = 0; i < titles.length; i++) {
            // Each click listener captures its own index, because the loop variable i is not
            // effectively final and cannot be captured by the lambda.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#999999"));
            tab.setOnClickListener(v -> selectTab(position, true));
            // A width of 0 with a weight of 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the tab at position; the listener hears of it only when callListener is true.
     */
    public void selectTab(int position, boolean callListener) {
        // An out-of-range position, including any call made before setTabs, leaves the selection
        // and the colours unchanged.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(Color.parseColor(i == position ? "#387DFC" : "#999999"));
            tabs.get(i).setSelected(i == position);
        }
        current = position;
        // A tap always notifies the listener, because the click handler passes true.
        if (callListener && listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * Returns -1 until a tab has been selected.
     */
    public int getCurrentPosition() {
        return current;
    }
}
