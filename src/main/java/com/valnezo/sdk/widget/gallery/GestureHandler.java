/*
 * Turns gestures on a GifListView into scrolling and item clicks: a down stops any fling, a fling
 * starts one, a scroll adds the finger's x distance to the list's offset, and a confirmed tap
 * finds the child under it.
 */
package com.valnezo.sdk.widget.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valnezo.sdk.DensityUtil;

final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private GifListView list;

    GestureHandler(GifListView list) {
        this.list = list;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning true marks the down as handled, so the rest of the gesture keeps reaching the
        // detector.
        return this.list.stopFling();
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return this.list.fling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        synchronized (this.list) {
            // distanceX is positive when the finger moves left, which raises the offset; onLayout
            // clamps it to the valid range.
            this.list.scrollOffset += (int) distanceX;
        }
        this.list.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
            for (int i = 0; i < this.list.getChildCount(); i++) {
                View child = this.list.getChildAt(i);
                boolean isInView = DensityUtil.isTouchInView(event, child);
                if (isInView){
                    if (this.list.onItemClickListener != null) {
                        // Child i shows adapter position firstPosition+1+i, e.g. firstPosition 4
                        // and i = 2 give position 7; only the first child under the touch is
                        // reported.
                        this.list.onItemClickListener.onItemClick(this.list, child, this.list.firstPosition + 1 + i, this.list.adapter.getItemId(i + (this.list.firstPosition + 1)));
                    }
                    break;
                }
            }
        return true;
    }
}
