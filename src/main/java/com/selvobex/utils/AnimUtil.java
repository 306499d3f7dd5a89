package com.selvobex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations.
 */
public class AnimUtil {

    /**
     * Flips oldView away about the X axis during the first half of duration, then shows newView
     * flipping in during the second half; oldView ends GONE.
     */
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long duration) {
        final long half = duration / 2;
        ObjectAnimator out = ObjectAnimator.ofFloat(oldView, "rotationX", 0f, 90f);
        out.setDuration(half);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                oldView.setVisibility(View.GONE);
                oldView.setRotationX(0f);
                newView.setRotationX(-90f);
                newView.setVisibility(View.VISIBLE);
                ObjectAnimator in = ObjectAnimator.ofFloat(newView, "rotationX", -90f, 0f);
                in.setDuration(half);
                in.start();
            }
        });
        out.start();
    }
}
