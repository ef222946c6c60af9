package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * The grid of an emoji page. After a long press (startLongPress) it follows the finger and tells
 * the listener which cell is under it, so the preview can move from cell to cell; -1 when the
 * finger leaves the grid or is lifted.
 */
public class EmojiGridView extends GridView {
    private GridPositionListener positionListener;
    private boolean tracking;
    private int lastPosition = INVALID_POSITION;

    public interface GridPositionListener {
        void onPositionChanged(int position);
    }

    public EmojiGridView(Context context) {
        super(context);
    }

    public void setPositionListener(GridPositionListener listener) {
        this.positionListener = listener;
    }

    /**
     * Call when the long press is recognised. Resetting lastPosition makes the first move report
     * the cell under the finger even if it is the pressed cell.
     */
    public void startLongPress() {
        tracking = true;
        lastPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a long press the grid scrolls and clicks as usual.
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Off every cell this gives INVALID_POSITION (-1), so leaving the grid is reported
                // once as -1.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // The listener hears only changes of cell, not every move.
                if (position != lastPosition) {
                    lastPosition = position;
                    if (positionListener != null) {
                        positionListener.onPositionChanged(position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Tracking ends with the gesture; the next long press must call startLongPress
                // again.
                tracking = false;
                if (positionListener != null) {
                    positionListener.onPositionChanged(INVALID_POSITION);
                }
                break;
        }
        // While tracking, every event is consumed, so the grid neither scrolls nor clicks.
        return true;
    }
}
