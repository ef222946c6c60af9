/*
 * Hosts one child view and lets the user drag it away from the chosen edge, using ViewDragHelper
 * for capture, clamping and settling. Each move stores the distance in draggingOffset and reports
 * progress to the listener; onLayout reuses that offset, so a relayout keeps the dragged position.
 * On release the child settles either back to 0 or out to the full width or height. When it comes
 * to rest fully out, the hosting Activity is finished with no transition. Setting enablePullToBack
 * to false turns off interception, touch handling and capture.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑动返回：从 DragEdge 一侧把内容拖开，超过一半（或快速甩动）就关闭所在的 Activity，
 * 否则弹回。拖动过程通过 {@link SwipeBackListener} 报告。
 */
public class SwipeBackLayout extends ViewGroup {

    public enum DragEdge {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface SwipeBackListener {
        /**
         * @param fractionScreen 拖动距离占整个宽/高的比例
         * @param fractionAnchor 拖动距离占关闭阈值的比例，最大为1
         */
        void onViewPositionChanged(float fractionScreen, float fractionAnchor);
    }

    /** 拖过宽/高的这个比例就关闭 */
    private static final float FINISH_ANCHOR = 0.5f;
    /** 超过这个速度（像素/秒）的甩动直接关闭 */
    private static final float FLING_VELOCITY = 2000f;

    private DragEdge dragEdge = DragEdge.LEFT;
    private final ViewDragHelper dragHelper;
    /**
     * Holds the first child only. It is set during measure, so onLayout does nothing before the
     * first measure pass.
     */
    private View target;
    private boolean enablePullToBack = true;
    /**
     * A non-negative distance from the edge, from 0 up to the width or height.
     */
    private int draggingOffset;
    private SwipeBackListener swipeBackListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setEnablePullToBack(boolean enable) {
        enablePullToBack = enable;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    private boolean horizontal() {
        return dragEdge == DragEdge.LEFT || dragEdge == DragEdge.RIGHT;
    }

    private int dragRange() {
        return horizontal() ? getWidth() : getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0) {
            target = getChildAt(0);
            // The child fills the layout exactly; any further children are neither measured nor
            // laid out.
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (target == null) {
            return;
        }
        int left = 0;
        int top = 0;
        switch (dragEdge) {
            case LEFT:
                // The edges differ only in sign: LEFT and TOP shift the child by +offset, RIGHT
                // and BOTTOM by -offset.
                left = draggingOffset;
                break;
            case RIGHT:
                left = -draggingOffset;
                break;
            case TOP:
                top = draggingOffset;
                break;
            case BOTTOM:
                top = -draggingOffset;
                break;
        }
        target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true once the helper sees a drag start, after which the child stops receiving
        // the gesture.
        return enablePullToBack && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true so that the later events of the gesture keep coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Steps the settle animation started in onViewReleased and schedules the next frame until
        // the animation ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void finishActivity() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
            // Zero animation ids suppress the exit transition, since the content is already off
            // screen.
            activity.overridePendingTransition(0, 0);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target && enablePullToBack;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range only on the active axis makes the helper treat drags on that axis
            // alone.
            return horizontal() ? dragRange() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return horizontal() ? 0 : dragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (dragEdge == DragEdge.LEFT) {
                // LEFT allows 0 to width and RIGHT allows -width to 0, so dragging back past the
                // edge stops at 0.
                return Math.max(0, Math.min(left, getWidth()));
            } else if (dragEdge == DragEdge.RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (dragEdge == DragEdge.TOP) {
                return Math.max(0, Math.min(top, getHeight()));
            } else if (dragEdge == DragEdge.BOTTOM) {
                return Math.min(0, Math.max(top, -getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // With width 1000 and left -300 under RIGHT, the offset is 300, fractionScreen 0.3 and
            // fractionAnchor 0.6; from an offset of 500 on, fractionAnchor stays at 1.
            draggingOffset = Math.abs(horizontal() ? left : top);
            // A zero range (before layout has given a size) gives fraction 0 instead of dividing
            // by zero.
            float fractionScreen = dragRange() == 0 ? 0 : (float) draggingOffset / dragRange();
            float fractionAnchor = Math.min(1f, fractionScreen / FINISH_ANCHOR);
            if (swipeBackListener != null) {
                swipeBackListener.onViewPositionChanged(fractionScreen, fractionAnchor);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // 拖到底后松手关闭
            if (state == ViewDragHelper.STATE_IDLE && draggingOffset >= dragRange() && dragRange() > 0) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float velocity;
            // Signs are flipped so that a positive velocity always means moving away from the
            // edge, toward closing.
            switch (dragEdge) {
                case LEFT:
                    velocity = xvel;
                    break;
                case RIGHT:
                    velocity = -xvel;
                    break;
                case TOP:
                    velocity = yvel;
                    break;
                default:
                    velocity = -yvel;
                    break;
            }
            // Closes on a fling faster than 2000 px/s or past half the range. With width 1000, a
            // release at 600 closes, a slow release at 400 springs back, and a release at 100
            // moving at 2500 px/s closes.
            boolean close = velocity > FLING_VELOCITY || draggingOffset > dragRange() * FINISH_ANCHOR;
            int end = close ? dragRange() : 0;
            int finalLeft = 0;
            int finalTop = 0;
            switch (dragEdge) {
                case LEFT:
                    finalLeft = end;
                    break;
                case RIGHT:
                    finalLeft = -end;
                    break;
                case TOP:
                    finalTop = end;
                    break;
                case BOTTOM:
                    finalTop = -end;
                    break;
            }
            // True means the settle animation is still running; invalidating calls computeScroll
            // to advance it.
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }
        }
    }
}
