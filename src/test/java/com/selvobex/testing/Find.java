package com.selvobex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a user sees on a screen by its text. */
public final class Find {

    private Find() {
    }

    /** The shown TextView whose text is exactly the given one; fails when there is none. */
    public static TextView text(View root, String text) {
        TextView found = search(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\": " + Screens.joined(root));
        }
        return found;
    }

    /** The nearest clickable view around the text (the row or card a user taps). */
    public static View tappable(View root, String text) {
        View view = text(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap around \"" + text + "\"");
        }
        return view;
    }

    /** The first view with a click listener under root (e.g. the shown page of a banner). */
    public static View clickableIn(View root) {
        if (root.hasOnClickListeners() && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the activity started next (taken off its list), checked to be the given one. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, but got "
                    + (next == null ? "nothing" : next.getComponent().getClassName()));
        }
        return next;
    }

    private static TextView search(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = search(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
