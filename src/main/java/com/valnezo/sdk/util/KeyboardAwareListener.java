/*
 * Pre-draw listener that guesses whether the soft keyboard is showing from how far the visible
 * content ends above the bottom of the display, and passes the result to a callback. It holds the
 * decor view and the content view weakly, so it does nothing once either is collected. register
 * and unregister add and remove it on the decor view's root tree observer, so they should be
 * called as a pair.
 */
package com.valnezo.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class KeyboardAwareListener implements ViewTreeObserver.OnPreDrawListener {
    private final Rect visibleRect = new Rect();
    private final WeakReference<View> viewRef;
    private final WeakReference<ViewGroup> groupRef;
    private final KeyboardCallback callback;

    public KeyboardAwareListener(Activity activity, KeyboardCallback callback) {
        this.viewRef = new WeakReference<>(activity.getWindow().getDecorView());
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.groupRef = new WeakReference<>(contentView);
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        final View view = viewRef.get();
        final ViewGroup group = groupRef.get();

        if (view != null && group != null) {
            group.getGlobalVisibleRect(visibleRect);
            int visibleBottom = visibleRect.bottom;
            // When the content view has exactly one child, the lower edge used is the higher of
            // the two visible bottoms.
            if (group.getChildCount() == 1) {
                View contentView = group.getChildAt(0);
                contentView.getGlobalVisibleRect(visibleRect);
                visibleBottom = Math.min(visibleBottom, visibleRect.bottom);
            }
            int displayBottom = group.getContext().getResources().getDisplayMetrics().heightPixels;
            // The threshold is 15% of the decor view width: on a 1080-wide, 1920-high display, a
            // visible bottom of 1100 leaves 820 > 162, so the keyboard counts as open, while 1800
            // leaves 120 and counts as closed. The callback's return value becomes onPreDraw's
            // result, and false cancels the current draw pass.
            if (displayBottom - visibleBottom > view.getWidth() * 0.15) {
                return callback.onKeyboardOpened(this, visibleBottom);
            } else {
                return callback.onKeyboardClosed();
            }
        }
        // With either view collected, drawing proceeds normally.
        return true;
    }

    public final void register() {
        final View view = viewRef.get();
        if (view != null) {
            view.getRootView().getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    public final void unregister() {
        final View view = viewRef.get();
        if (view != null) {
            view.getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
        }
    }

    public interface KeyboardCallback {
        boolean onKeyboardClosed();

        boolean onKeyboardOpened(KeyboardAwareListener listener, int bottom);
    }
}
