/*
 * Scrolls itself between 0 and maxScroll so the top view slides away and the tab bar sticks above
 * a ViewPager whose pages each hold an XRecyclerView. Vertical drags past the touch slop are
 * intercepted unless the header is fully scrolled off and the page's list is not both at its first
 * item and pulled down. onTouchEvent then scrolls, flings through an OverScroller stepped by
 * computeScroll, and at scroll 0 turns a further pull into top padding and refresh callbacks.
 * Mid-drag handoffs between layout and list re-dispatch synthetic DOWN events, guarded by
 * interceptedDown. Until onSizeChanged or setTopViewHeight sets maxScroll it is 0, and nothing
 * scrolls.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View bottomLayout;
    private View tabLayout;
    private ViewPager viewPager;
    private View personalSignLayout;
    /**
     * Largest allowed scrollY, that is, how far the header can move off screen. scrollTo clamps
     * into [0, maxScroll], and fling uses it as its upper bound.
     */
    private int maxScroll;
    /**
     * True exactly when the last scrollTo left scrollY at maxScroll, meaning the tabs are stuck at
     * the top.
     */
    private boolean atTop = false;
    /**
     * Set once the pull-down handoff in dispatchTouchEvent has fired, so the cancel-and-redown is
     * not repeated on every move. onTouchEvent clears it when the layout reaches maxScroll again
     * while dragging up.
     */
    private boolean interceptedDown = false;
    /**
     * Set while a downward pull at scrollY 0 is stretching the top view's padding; releasePull
     * consumes it.
     */
    private boolean pullingRefresh = false;
    private String TAG = "StickyNavLayout";
    /**
     * RecyclerView of the current pager page, refreshed by getCurrentScrollView on each move.
     */
    private ViewGroup scrollView;
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Y of the previous event; each handler measures dy from it, so a positive dy means the finger
     * moved down.
     */
    private float lastY;
    /**
     * Whether the current gesture has passed the touch slop; onTouchEvent only scrolls while it is
     * set.
     */
    private boolean dragging;
    private RefreshListener refreshListener;

    /**
     * Read by onMeasure; when it is 1, bottomLayout must already have been given through
     * setBottomLay.
     */
    private int layoutMode; // 1代表有底部方块

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        // Thresholds are in pixels: the slop decides when a drag starts, and the two velocities
        // decide whether UP flings and cap its speed.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }


    public void setBottomLay(View bottomLay) {
        this.bottomLayout = bottomLay;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.d("xyw", "==onFinishInflate");
        // personalSignLayout may be absent; in that case onSizeChanged leaves maxScroll alone and
        // setTopViewHeight must supply it.
        topView = findViewById(R.id.id_stickynavlayout_topview);
        tabLayout = findViewById(R.id.my_profile_tab_lay);
        personalSignLayout = findViewById(R.id.personal_sign_lay);

        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        // getCurrentScrollView asks the pager for its current fragment, so any other view type
        // fails fast here.
        if (!(view instanceof ViewPager)) {

            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }


    public void setParam(int layoutMode) {
        this.layoutMode = layoutMode;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the pager from this layout's measured height minus the tab bar and, when present,
        // the sign row.
        ViewGroup.LayoutParams localLayoutParams = viewPager.getLayoutParams();
        int personalSignHeight = 0;
        if (personalSignLayout != null) {
            personalSignHeight = personalSignLayout.getMeasuredHeight();
        }
        // In mode 1 the bottom layout is also subtracted, but only when the remainder still
        // exceeds it. For example, 1920 total, 150 tab and 200 bottom leave 1770 > 200, so the
        // pager gets 1570; a 180 remainder against a 200 bottom leaves the pager at 180.
        if (layoutMode == 1) {
            if (getMeasuredHeight() - tabLayout.getMeasuredHeight() - personalSignHeight > bottomLayout.getMeasuredHeight()) {
                localLayoutParams.height = getMeasuredHeight() - tabLayout.getMeasuredHeight() - personalSignHeight - bottomLayout.getMeasuredHeight();
            } else {
                localLayoutParams.height = getMeasuredHeight() - tabLayout.getMeasuredHeight() - personalSignHeight;
            }
        } else {
            localLayoutParams.height = getMeasuredHeight() - tabLayout.getMeasuredHeight() - personalSignHeight;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.d("xyw", "onSizeChanged" + topView.getMeasuredHeight());
        if (personalSignLayout != null) {
            // With a sign row, the header may scroll by the top view's height minus dp2px(148).
            // For example, a 600 px top view and a 444 px result give maxScroll 156, so 444 px of
            // the top view stays visible at the stop.
            maxScroll = topView.getMeasuredHeight() - DensityUtils.dp2px(getContext(), 148);
        }
    }

    /**
     * Sets maxScroll directly for layouts without a sign row, where onSizeChanged does not.
     */
    public void setTopViewHeight(int topHeight) {
        LogUtil.d("xyw", "onSizeChanged");
        this.maxScroll = topHeight;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        Log.d(TAG, "dispatchTouchEvent==action=" + action);
        Log.d(TAG, "dispatchTouchEvent==getScrollY=" + getScrollY());
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                // Every MOVE re-resolves the list and casts it to XRecyclerView with a
                // LinearLayoutManager, so each page must supply that type under
                // R.id.recycler_view.
                getCurrentScrollView();
                // 列表第一项在顶部、已吸顶且向下拉时，取消子view的事件并重新派发一个DOWN
                View view = ((LinearLayoutManager) ((XRecyclerView) scrollView).getLayoutManager()).findViewByPosition(0);
                if (!interceptedDown && view != null && view.getTop() == 0 && atTop && dy > 0) {
                    Log.d(TAG, "dispatchTouchEvent===2222");
                    // The child receives CANCEL so its list stops. A copy turned into DOWN then
                    // restarts dispatch, so the next MOVE reaches onInterceptTouchEvent with atTop
                    // and a downward dy, and the layout claims the drag.
                    interceptedDown = true;
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    MotionEvent ev = MotionEvent.obtain(event);
                    dispatchTouchEvent(event);
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    return dispatchTouchEvent(ev);
                }
                break;
            default:
                break;
        }


        return super.dispatchTouchEvent(event);
    }

    // 拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Log.d(TAG, "onInterceptTouchEvent==action=" + action);
        boolean flag = false;
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                LogUtil.d("rrrrrrrrrrrrr", "dy1111 = " + dy);
                getCurrentScrollView();
                Log.d(TAG, "onInterceptTouchEvent==333=" + (Math.abs(dy) > touchSlop));
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    //获取第一个可见view的位置
                    View view = ((LinearLayoutManager) ((XRecyclerView) scrollView).getLayoutManager()).findViewByPosition(0);
                    // 未吸顶时拦截；吸顶后只有第一项在顶部且向下拉时才拦截
                    if (atTop && (view == null || view.getTop() != 0 || !atTop || !(dy > 0))) {
                        break;
                    }
                    // Starting the tracker with this MOVE and moving lastY to it makes
                    // onTouchEvent measure its first scroll step from here, not from the DOWN.
                    obtainVelocityTracker();
                    velocityTracker.addMovement(ev);
                    lastY = y;
                    flag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true sends the rest of this gesture to onTouchEvent and a CANCEL to the child.
        return flag || super.onInterceptTouchEvent(ev);
    }

    private void getCurrentScrollView() {
        // instantiateItem on either fragment adapter returns the fragment for that position,
        // creating it if needed. Its view must exist; with any other adapter type, scrollView
        // keeps its previous value.
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentPagerAdapter = (FragmentPagerAdapter) adapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(viewPager, currentItem);
            scrollView = ((ViewGroup) fragment.getView().findViewById(R.id.recycler_view));

        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fragmentPagerAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment fragment = (Fragment) fragmentPagerAdapter.instantiateItem(viewPager, currentItem);
            scrollView = ((ViewGroup) fragment.getView().findViewById(R.id.recycler_view));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        obtainVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        Log.d(TAG, "onTouchEvent==action=" + action);
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stopping a running fling on DOWN lets a touch catch the header mid-animation.
                // Returning true keeps the gesture's later events coming here.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return consume;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                LogUtil.d("rrrrrrrrrrrrr", "dy2222 = " + dy);
                Log.e(TAG, "dy = " + dy + " , y = " + y + " , mLastY = " + lastY);
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                Log.d(TAG, "5555555555555555=getScrollY()=" + getScrollY());
                if (dragging) {
                    // scrollBy goes through the clamping scrollTo, so scrollY stays in [0,
                    // maxScroll] and atTop is refreshed before the checks below.
                    scrollBy(0, (int) -dy);
                    // dy > 0 当向下滑动的时候。
                    if (getScrollY() == 0 && dy > 0) {
                        // Padding is half the dy, and onShowLoading fires only when that half
                        // exceeds 100: a 240 px pull gives padding 120 and fires, 180 gives 90 and
                        // does not. The break skips updating lastY, so dy keeps growing from the
                        // point where the pull began.
                        if (dy / 2 > 100) {
                            if (refreshListener != null) {
                                refreshListener.onShowLoading();
                            }
                        }
                        pullingRefresh = true;
                        topView.setPadding(topView.getPaddingLeft(), (int) dy / 2, topView.getPaddingRight(), topView.getPaddingBottom());
                        topView.invalidate();
                        break;
                    } else if (getScrollY() == maxScroll && dy < 0) {
                        // Reaching maxScroll while dragging up hands the gesture to the list. The
                        // event is re-sent as DOWN so children start receiving it, and
                        // interceptedDown is cleared to re-arm the pull-down handoff.
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        interceptedDown = false;

                    }
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in px per second, capped at maxFlingVelocity. It is negated for
                // fling because a downward finger speed must lower scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                // releasePull runs on both UP and CANCEL, so the stretched padding is reset
                // whenever the finger leaves.
                releasePull();
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                releasePull();
                break;
        }

        consume = super.onTouchEvent(event);
        return consume;
    }

    /**
     * Restores zero top padding and calls onStartRefresh after any pull at scrollY 0, whether or
     * not onShowLoading was reached.
     */
    private void releasePull() {
        if (pullingRefresh) {
            pullingRefresh = false;

            topView.setPadding(topView.getPaddingLeft(), 0, topView.getPaddingRight(), topView.getPaddingBottom());
            topView.invalidate();

            if (refreshListener != null) {
                refreshListener.onStartRefresh();
            }
        }
    }

    public void fling(int velocityY) {
        Log.d(TAG, "77777777777777=fling");
        // Flings from the current scrollY with x pinned at 0 and y bounded by [0, maxScroll].
        // invalidate leads to computeScroll, which applies each step.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScroll);
        invalidate();
    }

    // 把Y值进行限制
    @Override
    public void scrollTo(int x, int y) {
        Log.d(TAG, "88888888888888=x=" + x + "&& y=" + y + "&& getScrollY()=" + getScrollY());
        if (y < 0) {
            y = 0;
        }
        if (y > maxScroll) {
            y = maxScroll;
        }
        // Equal values skip the scroll, but atTop is still recomputed. For example, with maxScroll
        // 300 a request for 350 lands at 300 and sets atTop.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }

        atTop = getScrollY() == maxScroll;
    }

    @Override
    public void computeScroll() {
        Log.d(TAG, "999999999999=mScroller.computeScrollOffset=" + scroller.computeScrollOffset());
        if (scroller.computeScrollOffset()) {
            // fling会一直不断调用scroll.
            scrollTo(0, scroller.getCurrY());
            // invalidate schedules another draw, whose computeScroll takes the next step until
            // computeScrollOffset reports the fling finished.
            invalidate();
        }
    }

    /**
     * Lazily obtains a pooled tracker. recycleVelocityTracker returns it and nulls the field, so
     * the next gesture gets a fresh one.
     */
    private void obtainVelocityTracker() {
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


}
