/*
 * Implements a vertical container whose first child is a header that scrolls away above the
 * content, and which picks up a ViewPager among its children for touch coordination. onMeasure
 * makes the layout as tall as the available height plus the header's scroll range, and
 * scrollBy/scrollTo clamp every offset to [minScrollY, maxScrollY] while keeping currentScrollY
 * and the scroll listener in step. dispatchTouchEvent routes each gesture: at scroll 0 a downward
 * pull drives the two refresh headers found in the head view, vertical drags scroll the layout,
 * and release starts a Scroller fling. computeScroll advances that fling and, once the header is
 * stuck, hands the remainder to ScrollableHelper. A press held still near the top for one second
 * vibrates and opens the custom table screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.HomeTableView;

public class HomeScrollableLayout extends LinearLayout {
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Distance in pixels a finger must travel before a move counts as a horizontal or vertical
     * gesture.
     */
    private int touchSlop;
    private Scroller scroller;
    private ScrollDirection scrollDirection;
    /**
     * Offset last applied through scrollTo; View.scrollBy also ends in scrollTo, so this tracks
     * both paths.
     */
    private int currentScrollY;
    private ScrollableHelper scrollableHelper;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastTouchY;
    /**
     * Scroller Y seen on the previous computeScroll frame, used to turn downward fling progress
     * into per-frame deltas.
     */
    private int lastFlingY;
    /**
     * Set in onMeasure to the header height, minus headOffset when fixationHead is on; isSticked
     * compares against it.
     */
    private int maxScrollY;
    private int minScrollY = 0;
    /**
     * Same value as maxScrollY; a touch whose content Y (event Y plus scroll) is within it lands
     * on the header.
     */
    private int headScrollRange;
    private OnScrollListener scrollListener;
    private OnRefreshListener refreshListener;
    private OnMeasureHeadListener measureHeadListener;
    private boolean isDirectionUndecided;
    /**
     * Locked by the first move that exceeds touchSlop; isDirectionUndecided stays true until then.
     */
    private boolean isVerticalGesture;
    private boolean canChildScroll;
    private HomeRefreshHeader mTopRefreshHeader;
    private HomeRefreshHeader mBottomRefreshHeader;
    /**
     * Set once a refresh pull starts in the current gesture, so later moves keep feeding the
     * headers and ACTION_UP is consumed.
     */
    private boolean mIsRefreshTriggered = false;
    private boolean headScrollEnabled;
    private boolean fixationHead;
    /**
     * Part of the header that stays on screen when fixationHead is set, since it is subtracted
     * from the scroll range.
     */
    private float headOffset;
    // 按下后的水平与垂直滑动距离
    private float horizontalDistance = 0.0f;
    private float verticalDistance = 0.0f;
    /**
     * Raw screen Y of the previous move, used for the refresh pull delta; -1 means not yet seeded.
     */
    private float mLastRawY = -1;
    private boolean scrollTopFlag = false;
    private boolean isChildAtTop;
    /**
     * Moves stop being applied to the refresh headers once the top header's visible height exceeds
     * this.
     */
    private float headMaxHeight;
    private HomeTableView table;
    private View contentView;
    /**
     * Divisor applied to the finger delta before it reaches the refresh headers.
     */
    private float pullDamping = 1f;
    private Context context;

    private Vibrator vibrator; // 手机震动
    /**
     * Height of the band at the top of the layout, in pixels from 254 dp, where a press can start
     * the long-press timer.
     */
    private int vibrateThreshold;

    private Handler mHandler = new Handler();

    // 长按头部区域后震动并打开自定义表格页面
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // ACTION_DOWN resets both distances, so any move of 5 px or more on either axis before
            // the second passes makes this skip.
            if (context != null&&horizontalDistance<5&&verticalDistance<5) {
                if (vibrator != null)
                    vibrator.vibrate(50);
                context.startActivity(new Intent(context, CustomTableActivity.class));
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // readAttributes must run first because initScroll builds ScrollableHelper from
        // headScrollEnabled.
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initScroll(context);
    }

    public void setHeadMaxHeight(float height) {
        headMaxHeight = height;
    }

    public void setOnMeasureHeadListener(OnMeasureHeadListener listener) {
        measureHeadListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * 获取内置的帮助类
     */
    public ScrollableHelper getHelper() {
        return scrollableHelper;
    }

    public HomeScrollableLayout(Context context) {
        this(context, null);
    }

    public HomeScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 is fixationHead (default false), 1 is headOffset (default 0 dp) and 2 is
        // headScrollEnabled (default true).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrollableLayout);
        headOffset = array.getDimension(1, DensityUtils.
                dp2px(context, 0));
        headScrollEnabled = array.getBoolean(2, true);
        fixationHead = array.getBoolean(0, false);
        array.recycle();
    }

    private void initScroll(Context context) {
        this.context = context;
        scrollableHelper = new ScrollableHelper(headScrollEnabled);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        vibrateThreshold = DisplayUtils.dip2px(context, 254);
        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean isSticked() {
        // True when the header is fully scrolled off and the content is pinned to the top.
        return currentScrollY == maxScrollY;
    }

    public void goTop() {
        // Goes through the clamping scrollTo, so currentScrollY resets and the scroll listener is
        // told.
        scrollTo(0, 0);
    }

    public int getMaxY() {
        return maxScrollY;
    }

    public void setScrollTopFlag(boolean scrollTopFlag) {
        this.scrollTopFlag = scrollTopFlag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Seeds the raw Y on the first event ever seen so the refresh delta starts at zero.
        if (mLastRawY == -1) {
            mLastRawY = e.getRawY();
        }

        float x = e.getX();
        float y = e.getY();
        // Distances from the last press point; they feed the slop and axis checks on move and up.
        int adx = (int) Math.abs(x - downX);
        int ady = (int) Math.abs(y - downY);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsRefreshTriggered = false;
                mLastRawY = e.getRawY();
                isDirectionUndecided = true;
                isVerticalGesture = true;
                downX = x;
                downY = y;
                lastTouchY = y;
                horizontalDistance = 0.0f;
                verticalDistance = 0.0f;
                // Long press and header-hit checks use the press position; header checks add the
                // scroll offset to get content coordinates.
                scheduleVibrateCheck((int) y);
                updateChildCanScroll((int) y, headScrollRange, getScrollY());
                updateChildAtTop((int) y, headScrollRange, getScrollY());
                resetVelocityTracker();
                velocityTracker.addMovement(e);
                // Stops any running fling so the finger takes over immediately.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                float dy = y - downY;

                horizontalDistance = Math.abs(dx);
                verticalDistance = Math.abs(dy);

                // 判断上下拉动 上拉（116），下拉（98）
                switch (getTouchDirection(dx, dy)) {
                    case 98:
                    case 116:
                        // A refresh pull is only considered with the header fully shown; once
                        // triggered, upward moves also pass and shrink the headers.
                        if (currentScrollY == 0) {
                            // 找准手势滑动，滑动5px才执行响应
                            float deltaY = e.getRawY() - mLastRawY;
                            mLastRawY = e.getRawY();
                            // Both headers must exist; they move together by the same damped
                            // delta.
                            if ((mTopRefreshHeader != null && mBottomRefreshHeader != null) && (deltaY > 5 || mIsRefreshTriggered)) {
                                mIsRefreshTriggered = true;
                                // Damping grows with the pull, for example a 10 px finger move
                                // adds 5 px to the headers at damping 2.0, and about 4 px once the
                                // top header is over 60 dp.
                                pullDamping = 2.0f;
                                if (mTopRefreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 60)) {
                                    pullDamping = 2.4f;
                                } else if (mTopRefreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 80)) {
                                    pullDamping = 2.8f;
                                } else if (mTopRefreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 100)) {
                                    pullDamping = 3f;
                                }
                                if (mTopRefreshHeader.getVisiableHeight() <= headMaxHeight) {
                                    mTopRefreshHeader.onMove(deltaY / pullDamping);
                                    mBottomRefreshHeader.onMove(deltaY / pullDamping);
                                }
                                // Returning false without calling super keeps the drag from
                                // reaching children or scrolling the layout while a header is
                                // showing and its state is below 2.
                                if (mTopRefreshHeader.getVisiableHeight() > 0 && mTopRefreshHeader.getState() < 2) {
                                    return false;
                                }
                            }
                        }
                        ensureVelocityTracker();
                        velocityTracker.addMovement(e);
                        // Positive when the finger moves up, which increases the scroll offset and
                        // slides the header off.
                        float moveY = lastTouchY - y;
                        if (isDirectionUndecided) {
                            if (adx > touchSlop && adx > ady) {
                                isDirectionUndecided = false;
                                isVerticalGesture = false;
                            } else if (ady > touchSlop && ady > adx) {
                                isDirectionUndecided = false;
                                isVerticalGesture = true;
                            }
                        }
                        // The layout scrolls only for a locked vertical drag past the slop, and
                        // while stuck only if the helper reports top or the touch is on the
                        // header.
                        if (isVerticalGesture && ady > touchSlop && ady > adx && (!isSticked() ||
                                scrollableHelper.isTop() || isChildAtTop)) {
                            if (viewPager != null)
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            // Adding 0.5 before truncation turns a 3.6 px move into 4 px.
                            scrollBy(0, (int) (moveY + 0.5));
                        }
                        lastTouchY = y;
                        // Children still get the move so inner lists can scroll, but the event is
                        // reported as consumed.
                        super.dispatchTouchEvent(e);
                        return true;
                        // 左右里滑动
                    case 108:
                    case 114:
                        // Sideways drags go to the children; with the header fully shown their
                        // result is returned, otherwise the event is consumed.
                        if (currentScrollY == 0) {
                            return super.dispatchTouchEvent(e);
                        } else {
                            super.dispatchTouchEvent(e);
                            return true;
                        }
                    default:
                        super.dispatchTouchEvent(e);
                        return true;
                }
            case MotionEvent.ACTION_UP:
                // Lifting the finger cancels the pending long press.
                mHandler.removeCallbacks(runnable);
                // Both releaseAction calls must be true for refresh(); the bottom one runs only if
                // the top returns true.
                if (mTopRefreshHeader != null && mTopRefreshHeader.releaseAction()
                        && mBottomRefreshHeader != null && mBottomRefreshHeader.releaseAction()) {
                    if (refreshListener != null)
                        refreshListener.refresh();
                } else if (mIsRefreshTriggered) {
                    refreshReset();
                }
                if (mIsRefreshTriggered) {
                    mIsRefreshTriggered = false; // 下拉刷新松手后不再把点击传给列表条目
                    return true;
                }

                // From here on the gesture was not a refresh pull, so it may end in a fling.
                lastTouchY = -1;
                mIsRefreshTriggered = false;
                // Without a vertical drag past the slop, the up event goes to children normally
                // after the switch.
                if (!isVerticalGesture || ady <= adx || ady <= touchSlop) {
                    break;
                }
                boolean flingAtLimit = false;
                // Velocity is in pixels per second capped at maxFlingVelocity, and is negated so a
                // positive value means an upward fling that raises the scroll offset.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = -velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                    // No fling is started when it would push past a limit: upward while stuck, or
                    // downward while already at offset 0.
                    if (scrollDirection == ScrollDirection.UP && isSticked() ||
                            !isSticked() && getScrollY() == 0 && scrollDirection == ScrollDirection.DOWN) {
                        // 已经滑动到极限位置
                        flingAtLimit = true;
                    } else {
                        // The Scroller gets unbounded limits because scrollTo does the clamping;
                        // lastFlingY is seeded here and invalidate triggers computeScroll.
                        scroller.fling(0, getScrollY(), 0, (int) (velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        scroller.computeScrollOffset();
                        lastFlingY = getScrollY();
                        invalidate();
                    }
                }
                // In these cases the up event reaches children normally; otherwise they get
                // ACTION_CANCEL so a drag is not read as a click.
                if (flingAtLimit || !canChildScroll && isSticked()) {
                    break;
                }
                int action = e.getAction();
                e.setAction(MotionEvent.ACTION_CANCEL);
                boolean consumed = super.dispatchTouchEvent(e);
                // Restores the action because the caller still owns this MotionEvent.
                e.setAction(action);
                return consumed;
        }
        super.dispatchTouchEvent(e);
        return true;
    }

    private int getTouchDirection(float dx, float dy) {
        int direction;
        // Horizontal wins only when strictly larger, so a tie or no motion counts as vertical, and
        // dy of 0 gives 't'.
        if (Math.abs(dx) > Math.abs(dy)) {
            direction = dx > 0f ? 'r' : 'l';
        } else {
            direction = dy > 0f ? 'b' : 't';
        }
        return direction;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getScrollVelocity(int distance, int duration) {
        int velocity = 0;
        if (scroller == null) {
            return velocity;
        }
        // API 14 and later read the Scroller's own velocity; older ones divide the remaining
        // distance by the remaining time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            velocity = (int) scroller.getCurrVelocity();
        } else {
            velocity = distance / duration;
        }
        return velocity;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Upward flings drive the layout directly until the header sticks, then pass the
            // remaining distance, time and speed to ScrollableHelper and stop the Scroller.
            if (scrollDirection == ScrollDirection.UP) {
                if (isSticked()) {
                    int distance = scroller.getFinalY() - currY;
                    int duration = subtract(scroller.getDuration(), scroller.timePassed());
                    scrollableHelper.smoothScrollBy(getScrollVelocity(distance, duration), distance, duration);
                    scroller.forceFinished(true);
                    return;
                } else {
                    scrollTo(0, currY);
                }
            } else {
                // Downward flings move the layout by the Scroller's progress since the last frame,
                // for example lastFlingY 500, currY 480 and scroll 300 give 280, but only while
                // the helper is at top or the touch was on the header.
                if (scrollableHelper.isTop() || isChildAtTop) {
                    scrollTo(0, currY - lastFlingY + getScrollY());
                    if (currentScrollY <= minScrollY) {
                        // 已滑动到顶部
                        scroller.forceFinished(true);
                        return;
                    }
                }
                // Keeps frames coming so lastFlingY keeps tracking the Scroller even while the
                // layout itself does not move.
                invalidate();
            }
            lastFlingY = currY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int dy;
        int fromY = getScrollY();
        int toY = fromY + y;
        // Clamps the delta to the allowed range, for example max 600, scroll 550 and y 100 give dy
        // 50.
        if (toY >= maxScrollY) {
            dy = maxScrollY - fromY;
        } else if (toY <= minScrollY) {
            dy = minScrollY - fromY;
        } else {
            dy = y;
        }
        super.scrollBy(x, dy);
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
        // currentScrollY and the listener see the clamped value before the view actually moves.
        currentScrollY = toY;
        if (scrollListener != null) {
            scrollListener.onScroll(toY, maxScrollY);
        }
        super.scrollTo(x, toY);
    }

    private void resetVelocityTracker() {
        // One tracker is reused across gestures and cleared at each press.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scheduleVibrateCheck(int eventY) {
        // The band shrinks as the layout scrolls, for example with 100 px scrolled only presses up
        // to vibrateThreshold minus 100 start the timer.
        int top = vibrateThreshold - currentScrollY;
        if (top > 0 && eventY > 0 && eventY <= top) {
            mHandler.postDelayed(runnable, 1000);
        }
    }

    private void updateChildCanScroll(int eventY, int headScrollRange, int scrollY) {
        // For example event Y 200, scroll 300 and range 600 give 500, which is within range, so
        // this is true.
        canChildScroll = (eventY + scrollY) <= headScrollRange;
    }

    private void updateChildAtTop(int eventY, int headScrollRange, int scrollY) {
        isChildAtTop = false;
        isChildAtTop = (eventY + scrollY) <= headScrollRange;
    }

    private int subtract(int minuend, int subtrahend) {
        return minuend - subtrahend;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        contentView = getChildAt(0);
        // A height spec of 0 is UNSPECIFIED, so the head is measured at its natural height.
        measureChildWithMargins(contentView, widthMeasureSpec, 0, 0, 0);
        if (fixationHead) {
            maxScrollY = (int) (contentView.getMeasuredHeight() - headOffset);
            headScrollRange = (int) (contentView.getMeasuredHeight() - headOffset);
        } else {
            maxScrollY = contentView.getMeasuredHeight();
            headScrollRange = contentView.getMeasuredHeight();
        }
        // The extra maxScrollY lets the content fill the available height once the header is
        // scrolled away, for example 1920 plus 600 gives 2520.
        int totalHeight = MeasureSpec.getSize(heightMeasureSpec) + maxScrollY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
        // One-shot: the first measure with a non-zero range after setScrollTopFlag(true) clears
        // the flag and notifies the listener.
        if (scrollTopFlag && maxScrollY > 0) {
            scrollTopFlag = false;
            if (measureHeadListener != null) {
                measureHeadListener.onMeasureHead();
            }
        }
    }

    /**
     * UP means the scroll offset increases, from an upward finger fling.
     */
    enum ScrollDirection {
        UP, DOWN
    }

    public interface OnMeasureHeadListener {
        void onMeasureHead();
    }

    public interface OnScrollListener {
        /**
         * Receives the clamped offset and the current maxScrollY on every scrollTo.
         */
        void onScroll(int scrollY, int maxY);
    }

    /**
     * 头部刷新完成
     */
    public void refreshComplete() {
        if (mTopRefreshHeader != null)
            mTopRefreshHeader.refreshComplete();
        if (mBottomRefreshHeader != null)
            mBottomRefreshHeader.refreshComplete();
    }

    /**
     * 恢复刷新状态
     */
    public void refreshReset() {
        if (mTopRefreshHeader != null)
            mTopRefreshHeader.reset();
        if (mBottomRefreshHeader != null)
            mBottomRefreshHeader.reset();
    }

    /**
     * 设置下拉刷新监听器
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 设置刷新，可被刷新时才执行刷新回调接口
     */
    public void setRefreshing(boolean refresh) {
        // Nothing happens without a refresh listener; otherwise both headers get state 2 and open
        // by 60 dp before refresh() is called.
        if (refresh && refreshListener != null) {
            if (mTopRefreshHeader != null) {
                mTopRefreshHeader.setState(2);
                mTopRefreshHeader.onMove(DensityUtils.dp2px(context, 60));
            }
            if (mBottomRefreshHeader != null) {
                mBottomRefreshHeader.setState(2);
                mBottomRefreshHeader.onMove(DensityUtils.dp2px(context, 60));
            }
            refreshListener.refresh();
        }
    }

    /**
     * 下拉刷新监听器
     */
    public interface OnRefreshListener {
        /**
         * 刷新时会调用
         */
        void refresh();
    }

    /**
     * The ViewPager found among direct children, told not to intercept while this layout scrolls
     * vertically.
     */
    private ViewPager viewPager;

    @Override
    protected void onFinishInflate() {
        if (contentView != null && !contentView.isClickable()) {
            contentView.setClickable(true);
        }
        // Both refresh headers and the table are looked up inside the first child, the same view
        // onMeasure uses as the header.
        View headView = getChildAt(0);
        if (headView != null) {
            mTopRefreshHeader = (HomeRefreshHeader) headView.findViewById(R.id.homeRefreshHeaderTop);
            mBottomRefreshHeader = (HomeRefreshHeader) headView.findViewById(R.id.homeRefreshHeaderBottom);
            table = (HomeTableView) headView.findViewById(R.id.home_table_view);
        }
        if (mTopRefreshHeader != null)
            mTopRefreshHeader.setRefreshHeaderMode(1);
        // Only direct children are checked for a ViewPager; the last match wins.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child != null)
                if (child instanceof ViewPager) {
                    viewPager = (ViewPager) child;
                }
        }
        super.onFinishInflate();
    }
}
