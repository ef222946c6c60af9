/*
 * Copies the eased horizontal offset into both dot offsets of ProgressButton and requests a
 * redraw, so both dots slide together. This invalidate also shows the alpha changes made by the
 * other listener.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.animation.ValueAnimator;

final class DotOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    private ProgressButton button;

    DotOffsetListener(ProgressButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        float dotOffset = (Float) animation.getAnimatedValue();
        button.dot1Offset = dotOffset;
        button.dot2Offset = dotOffset;
        button.invalidate();
    }
}
