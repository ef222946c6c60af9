/*
 * Turns the elapsed time within one dot cycle into an alpha for each of ProgressButton's two dots,
 * so the second dot fades in first and the first follows 160 ms later. It only updates the paints
 * and leaves the redraw to the offset listener that runs in the same animator set.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.animation.ValueAnimator;

final class DotAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    private ProgressButton button;

    private ValueAnimator animator;

    DotAlphaListener(ProgressButton button, ValueAnimator animator) {
        this.button = button;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {

        // The animator counts 0 to 1243 over 1243 ms, so this value is the millisecond within the
        // cycle.
        int progress = (Integer) animator.getAnimatedValue();

        // Both dots fade in and out at offset times within one 1243 ms cycle
        int dot1Alpha;

        if (0 <= progress && progress <= 160) {
            dot1Alpha = 0;
        } else if (160 < progress && progress <= 243) {
            // Linear ramp over 83 ms: at 201 the alpha is (255 / 83) * 41, about 125.
            dot1Alpha = (int) ((255 / (243.0 - 160.0)) * (progress - 160));
        } else if (243 < progress && progress <= 1160) {
            dot1Alpha = 255;
        } else if (1160 < progress && progress <= 1243) {
            // Mirror ramp down: at 1160 this gives 255 and at 1243 it gives 0.
            dot1Alpha = (int) ((-255 / (1243.0 - 1160.0)) * (progress - 1243));
        } else {
            dot1Alpha = 255;
        }

        int dot2Alpha;

        if (0 <= progress && progress <= 83) {
            dot2Alpha = (int) ((255 / (83.0 - 0)) * progress);
        } else if (83 < progress && progress <= 1000) {
            dot2Alpha = 255;
        } else if (1000 < progress && progress <= 1083) {
            dot2Alpha = (int) ((-255 / (1083.0 - 1000) * (progress - 1083)));
        } else if (83 < progress && progress <= 1243) {
            dot2Alpha = 0;
        } else {
            dot2Alpha = 255;
        }

        // setColor also resets the alpha from dotColor, so it must come before setAlpha.
        button.dot1Paint.setColor(button.dotColor);
        button.dot2Paint.setColor(button.dotColor);
        button.dot1Paint.setAlpha(dot1Alpha);
        button.dot2Paint.setAlpha(dot2Alpha);
    }
}
