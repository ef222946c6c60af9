/*
 * Outer list on the home screen that limits when it intercepts drags from its children and draws
 * its first child above the others. onInterceptTouchEvent measures each move against the down
 * point. For an upward drag once this list has reached its bottom, it refuses to intercept so an
 * inner list can scroll, and every other case defers to the base class decision.
 * getChildDrawingOrder is consulted because every constructor enables custom drawing order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HomeRecyclerView extends PinkRecyclerView {
    /**
     * Point of ACTION_DOWN; moves are measured from it, not from the previous move event.
     */
    private float lastTouchX, lastTouchY;
    private boolean needIntercept = false;

    public HomeRecyclerView(Context context) {
        super(context);
        enableChildrenDrawingOrder();
    }

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        enableChildrenDrawingOrder();
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableChildrenDrawingOrder();
    }

    private void enableChildrenDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        float curX = e.getX();
        float curY = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = curX - lastTouchX;
                float dy = curY - lastTouchY;
                int scrollDirection = getScrollDirection(dx, dy);
                switch (scrollDirection) {
                    // Horizontal drags clear the flag and leave the decision to the base class.
                    case 'r': // right
                        setNeedIntercept(false);
                        return super.onInterceptTouchEvent(e);
                    case 'l': // left
                        setNeedIntercept(false);
                        return super.onInterceptTouchEvent(e);
                    case 'b': // bottom
                        return super.onInterceptTouchEvent(e);
                    // Upward drag with nothing left to scroll down here: never intercept, so the
                    // touched child receives the move.
                    case 't': // top
                        if (canScrollVertically(1) == false) {
                            return false;
                        }
                        return super.onInterceptTouchEvent(e);
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    private int getScrollDirection(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 'r' : 'l'; // right
        }
        return dy > 0 ? 'b' : 't'; // bottom
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the first and last child in draw order and keeps the rest, so child 0 is drawn
        // last, on top. With 4 children the order is 3, 1, 2, 0; with one child both tests match
        // and it returns 0.
        if (i == childCount - 1) {
            return 0 <= i ? 0 : i;
        } else if (i == 0) {
            return childCount - 1;
        }
        return i;
    }
}
