package com.ixdetec.bqmmsdk.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Hides both loading dots when the dot animation starts, so they fade in from nothing.
 */
final class DotAnimatorListener extends AnimatorListenerAdapter {

    private final ProgressButton button;

    DotAnimatorListener(ProgressButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Runs before the first animated frame, so both dots start fully transparent.
        button.dot1Paint.setAlpha(0);
        button.dot2Paint.setAlpha(0);
    }
}
