/*
 * Lets rows be reordered by drag: a press on a row's grabber is intercepted and remembered as the
 * start row, and the row under the finger on release becomes the target passed to the listener.
 */
package com.ixdetec.bqmmsdk.utils.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to another place by the row's grabber view (the view with the
 * id given to the constructor). Where the finger is lifted, the DropListener gets the old and the
 * new position; the listener moves the item in its adapter.
 */
public class EmojiListView extends ListView {
    private final int grabberId;
    private final Rect hitRect = new Rect();
    private DropListener dropListener;
    private boolean dragEnabled;
    /**
     * Start row of the drag under way, or INVALID_POSITION, which sends the gesture to the normal
     * list handling.
     */
    private int dragFrom = INVALID_POSITION;

    public interface DropListener {
        void drop(int from, int to);
    }

    public EmojiListView(Context context, int grabberId) {
        super(context);
        this.grabberId = grabberId;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragEnabled && dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION) {
                // Child views are numbered from the first visible row, so adapter position 12 with
                // row 10 at the top is child 2.
                View row = getChildAt(position - getFirstVisiblePosition());
                View grabber = row.findViewById(grabberId);
                if (grabber != null) {
                    grabber.getHitRect(hitRect);
                    // The hit rect is in row coordinates, hence the shift by the row's left and
                    // top.
                    if (hitRect.contains(x - row.getLeft(), y - row.getTop())) {
                        dragFrom = position;
                        // Intercepting sends the rest of the gesture to onTouchEvent instead of to
                        // the row.
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A release outside every row ends the drag with no drop; a release on the start
                // row gives from equal to to.
                if (to != INVALID_POSITION) {
                    dropListener.drop(dragFrom, to);
                }
                dragFrom = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                break;
        }
        return true;
    }
}
