/*
 * Vertical layout whose first child is a header that scrolls away before the inner content
 * scrolls. dispatchTouchEvent settles each gesture's direction and scrolls the layout itself while
 * the header is not fully hidden, the content is at its top, or the touch began on the header; on
 * release it starts a Scroller fling. computeScroll plays that fling and, once stuck, hands the
 * remaining distance to ScrollableHelper. onMeasure sets maxScrollY to the header height and makes
 * the layout that much taller. scrollTo clamps the offset to [minScrollY, maxScrollY] and keeps
 * currentScrollY in step, which isSticked compares against maxScrollY.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 竖直布局：第一个子 View 是头部，先随手势滚出屏幕，吸顶后再由下面页面（ViewPager）里的
 * 可滚动内容接着滚动。滚动范围是 [0, 头部高度]。
 */
public class ScrollableLayout extends LinearLayout {
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private Scroller scroller;
    private ScrollableHelper scrollableHelper;
    private VelocityTracker velocityTracker;
    private boolean flingUp;
    /**
     * The last value passed to super.scrollTo; isSticked and computeScroll compare it to the ends
     * of the range.
     */
    private int currentScrollY;
    private int maxScrollY;
    private int minScrollY = 0;
    private int headHeight;
    private float downX;
    private float downY;
    private float lastTouchY;
    /**
     * Scroller Y at the previous computeScroll frame; downward flings apply only the change since
     * then.
     */
    private int lastFlingY;
    private boolean isDirectionUndecided;
    private boolean isVerticalGesture;
    /**
     * Set on ACTION_DOWN when the touch lands on the header in content coordinates.
     */
    private boolean isTouchInHead;
    private boolean scrollTopFlag = false;
    private View headView;
    private ViewPager viewPager;
    private OnScrollListener scrollListener;
    private OnMeasureHeadListener measureHeadListener;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        scrollableHelper = new ScrollableHelper(true);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public interface OnMeasureHeadListener {
        void onMeasureHead();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnMeasureHeadListener(OnMeasureHeadListener listener) {
        measureHeadListener = listener;
    }

    /**
     * 为 true 时，下一次量出头部高度后回调 OnMeasureHeadListener 一次
     */
    public void setScrollTopFlag(boolean scrollTopFlag) {
        this.scrollTopFlag = scrollTopFlag;
    }

    public ScrollableHelper getHelper() {
        return scrollableHelper;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    /**
     * 头部已完全滚出，吸顶
     */
    public boolean isSticked() {
        return currentScrollY == maxScrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int adx = (int) Math.abs(x - downX);
        int ady = (int) Math.abs(y - downY);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDirectionUndecided = true;
                isVerticalGesture = true;
                downX = x;
                downY = y;
                lastTouchY = y;
                // Touch y plus the scroll offset gives the position in the content; e.g. a header
                // of 600, scrolled 400, and y 150 give 550, which is inside the header.
                isTouchInHead = y + getScrollY() <= headHeight;
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(e);
                // A new touch stops any fling that is still running.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(e);
                // Positive when the finger moves up, which scrolls the layout up.
                float moveY = lastTouchY - y;
                lastTouchY = y;
                if (isDirectionUndecided) {
                    // The direction is fixed once movement passes touchSlop and stays fixed until
                    // the next ACTION_DOWN.
                    if (adx > touchSlop && adx > ady) {
                        isDirectionUndecided = false;
                        isVerticalGesture = false;
                    } else if (ady > touchSlop && ady > adx) {
                        isDirectionUndecided = false;
                        isVerticalGesture = true;
                    }
                }
                // 未吸顶、内容已在顶部或按在头部时，整体滚动
                if (isVerticalGesture && ady > touchSlop && ady > adx
                        && (!isSticked() || scrollableHelper.isTop() || isTouchInHead)) {
                    if (viewPager != null) {
                        // Keeps the ViewPager from taking over the vertical drag.
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    scrollBy(0, (int) (moveY + 0.5));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isVerticalGesture && ady > adx && ady > touchSlop && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated so that a positive value means an upward fling, matching the scroll
                    // direction; the velocity is in pixels per second, capped at maxFlingVelocity.
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        flingUp = velocityY > 0;
                        // No fling starts when the layout is already at the end it would move
                        // toward.
                        boolean atLimit = (flingUp && isSticked()) || (!flingUp && getScrollY() == minScrollY);
                        if (!atLimit) {
                            // The bounds are left open; scrollTo clamps the offset on every frame.
                            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0,
                                    -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            // lastFlingY starts at the current offset, so the first frame's delta
                            // is measured from here.
                            lastFlingY = getScrollY();
                            invalidate();
                        }
                    }
                    // 拖动后不让子 View 当作点击
                    if (isTouchInHead || !isSticked()) {
                        int action = e.getAction();
                        // Children get a cancel instead of the up event, so a drag that moved the
                        // layout is not taken as a click; the original action is restored
                        // afterwards.
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        boolean consumed = super.dispatchTouchEvent(e);
                        e.setAction(action);
                        return consumed;
                    }
                }
                break;
            default:
                break;
        }
        // Children still receive every event, and returning true keeps the rest of the gesture
        // coming to this layout.
        super.dispatchTouchEvent(e);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            if (flingUp) {
                if (isSticked()) {
                    // 吸顶后把剩下的惯性交给内容
                    int distance = scroller.getFinalY() - currY;
                    int duration = scroller.getDuration() - scroller.timePassed();
                    scrollableHelper.smoothScrollBy((int) scroller.getCurrVelocity(), distance, duration);
                    scroller.forceFinished(true);
                    return;
                }
                scrollTo(0, currY);
            } else {
                if (scrollableHelper.isTop() || isTouchInHead) {
                    // Applies only this frame's scroller delta to the current offset, so the
                    // layout moves with the fling whenever the content is at its top or the touch
                    // began on the header.
                    scrollTo(0, currY - lastFlingY + getScrollY());
                    if (currentScrollY <= minScrollY) {
                        scroller.forceFinished(true);
                        return;
                    }
                }
                // Keeps frames coming while the fling runs, even when the layout itself does not
                // move.
                invalidate();
            }
            lastFlingY = currY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Clamps the target, then passes the offset to super.scrollBy, which calls scrollTo, so
        // drags also update currentScrollY and the listener.
        int toY = getScrollY() + y;
        if (toY >= maxScrollY) {
            toY = maxScrollY;
        } else if (toY <= minScrollY) {
            toY = minScrollY;
        }
        super.scrollBy(x, toY - getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        int toY;
        if (y >= maxScrollY) {
            toY = maxScrollY;
        } else if (y <= minScrollY) {
            toY = minScrollY;
        } else {
            toY = y;
        }
        // The listener receives the clamped value on every call, including calls that leave the
        // offset unchanged.
        currentScrollY = toY;
        if (scrollListener != null) {
            scrollListener.onScroll(toY, maxScrollY);
        }
        super.scrollTo(x, toY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headView = getChildAt(0);
        if (headView != null) {
            // An UNSPECIFIED height lets the header report its full natural height, whatever space
            // the parent offers.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            headHeight = headView.getMeasuredHeight();
        }
        // The scroll range equals the header height; e.g. a parent height of 1920 and a header of
        // 600 give a measured height of 2520, so after scrolling 600 the lower content still fills
        // 1920.
        maxScrollY = headHeight;
        // 多出头部高度，头部滚出后下面的内容仍铺满可见区域
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
        // One-shot: the flag is cleared once the header has a nonzero height, before the listener
        // is called.
        if (scrollTopFlag && maxScrollY > 0) {
            scrollTopFlag = false;
            if (measureHeadListener != null) {
                measureHeadListener.onMeasureHead();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are checked, and if several are ViewPagers the last one is kept.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewPager) {
                viewPager = (ViewPager) child;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycled here; the next ACTION_DOWN obtains a new tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
