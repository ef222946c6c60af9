package com.ixdetec.bqmmsdk.emojipage;

import android.view.ViewTreeObserver;

/**
 * After the tabs are rebuilt and laid out, points the indicator at the pager's current page once.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PagerSlidingTabStrip2 strip;

    GlobalLayoutListener(PagerSlidingTabStrip2 strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs for one layout only; left in place it would reset the selection
        // on every later layout.
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (strip.viewPager != null) {
            strip.selectedPosition = strip.viewPager.getCurrentItem();
        }
        // Redraws so the indicator moves even when nothing else changed.
        strip.invalidate();
    }
}
