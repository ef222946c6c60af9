/*
 * On each frame, moves ProgressButton's progress toward targetProgress by the animated fraction.
 * From 0 toward 50, fraction 0.2 gives 10, then 0.5 gives 30, and fraction 1 lands exactly on 50.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private ProgressButton button;

    ProgressUpdateListener(ProgressButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        float progressOffset = (Float) animation.getAnimatedValue();
        button.progress =
                button.progress + progressOffset * (button.targetProgress - button.progress);
        button.invalidate();
    }
}
