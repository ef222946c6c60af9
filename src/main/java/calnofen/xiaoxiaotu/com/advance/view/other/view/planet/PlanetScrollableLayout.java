/*
 * Scrolls a header and a content area as one unit. The first child is the header, and the layout
 * can scroll up by the header's measured height until it is stuck, after which further flings go
 * to the inner scrollable view through ScrollableHelper. dispatchTouchEvent works out the drag
 * direction and moves the layout with scrollBy; on release it starts a Scroller fling or, in
 * planet mode, an animation towards planetScrollEndOffset, and computeScroll advances that
 * Scroller each frame. scrollBy and scrollTo keep every position within minScrollY..maxScrollY,
 * record currentY and notify the OnScrollListener. In planet mode they also pass a progress to the
 * first child when it implements PlanetScrollEvent.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.planet;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class PlanetScrollableLayout extends LinearLayout {
    private Context context;
    private View headView;
    private ViewPager viewPager;
    private int headHeight;
    private ScrollableHelper scrollableHelper;
    private Scroller scroller;
    /**
     * The scroll range: 0 shows the full header, and maxScrollY (the header height set in
     * onMeasure) hides it and counts as stuck.
     */
    private int minScrollY = 0;
    private int maxScrollY = 0;
    private int planetScrollStartOffset;   //开启星球效果的起始偏移
    private int planetScrollMidOffset;     //开启星球效果的中间偏移(中间偏移和起始偏移之间，星球效果不起作用)
    private int planetScrollEndOffset;     //开启星球效果的结束偏移

    private VelocityTracker velocityTracker;
    private OnScrollListener scrollListener;
    /**
     * Set on release from the sign of the fling velocity and read by computeScroll to choose
     * between the upward and downward handling.
     */
    private ScrollDirection scrollDirection;
    /**
     * The last clamped scroll position passed to scrollTo; isSticked, isHeadTop and canPtr compare
     * it with the range ends.
     */
    private int currentY;
    /**
     * The y of the previous move event; its difference from the current y is the per-event drag
     * distance.
     */
    private float lastY;
    private float downX;
    private float downY;
    /**
     * The Scroller y of the previous frame; computeScroll uses it to apply only the change since
     * then when scrolling down.
     */
    private int lastScrollY;
    private int clickHeadExpand;   //头部可点击区域的扩大高度
    /**
     * True after requestScrollableLayoutDisallowInterceptTouchEvent(true); it makes move events
     * skip this layout's own scrolling until the next down event resets it.
     */
    private boolean isDisallowIntercept;
    /**
     * Stays true until a move passes touchSlop along one axis; after that the direction is fixed
     * for the rest of the gesture.
     */
    private boolean isDirectionUndecided;
    private boolean isVerticalScroll;      //是否是竖直滚动
    private boolean isTouchInHead;         //触摸点是否在头部点击区域
    private boolean isTouchInClickHead;    //触摸点是否在可点击内的头部区域
    /**
     * Becomes true only once a header with positive height has been measured, which stops
     * onMeasure from measuring the header again.
     */
    public boolean isMeasure = false;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private final String tag = "PlanetScrollableLayout";
    /**
     * Receives each clamped position together with maxScrollY from scrollTo.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public boolean isPlanetScroll= false;   //是否是星球效果
    public boolean isScrollEnable = false;  //星球效果下，是否由scroller直接滚动到目标位置
    public boolean isPlanetScroll() {
        return isPlanetScroll;
    }
    public void setPlanetScroll(boolean planetScroll) {
        isPlanetScroll = planetScroll;
    }

    enum ScrollDirection {
        UP,
        DOWN
    }

    public PlanetScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public PlanetScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PlanetScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlanetScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public ScrollableHelper getHelper() {
        return scrollableHelper;
    }

    /**
     * Reads the platform touch slop and fling velocity limits, and converts the planet thresholds
     * of 200, 150 and 465 dp into pixels for this screen density.
     */
    private void init(Context context) {
        this.context = context;
        scrollableHelper = new ScrollableHelper(true);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        planetScrollStartOffset = DensityUtils.dp2px(context, 200);
        planetScrollMidOffset = DensityUtils.dp2px(context, 150);
        planetScrollEndOffset = DensityUtils.dp2px(context, 465);
    }

    public boolean isSticked() {
        return currentY == maxScrollY;
    }

    public void setClickHeadExpand(int clickHeadExpand) {
        this.clickHeadExpand = clickHeadExpand;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    public void setMaxY(int mMaxY) {
        this.maxScrollY = mMaxY;
    }

    public int getmCurY() {
        return currentY;
    }

    public int getmHeadHeight() {
        return headHeight;
    }

    public void setmHeadHeight(int headHeight) {
        this.headHeight = headHeight;
    }

    public boolean isHeadTop() {
        return currentY == minScrollY;
    }

    /**
     * Pull-to-refresh is possible only when the current gesture is vertical, the header is fully
     * shown and the inner content is at its top.
     */
    public boolean canPtr() {
        return isVerticalScroll && currentY == minScrollY && scrollableHelper.isTop();
    }

    /**
     * Besides the normal request to the parent, it records the flag so dispatchTouchEvent stops
     * scrolling this layout for the rest of the gesture.
     */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean b) {
        super.requestDisallowInterceptTouchEvent(b);
        isDisallowIntercept = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // dx and dy are always measured from the last down point, not from the previous event.
        int dx = (int) Math.abs(x - downX);
        int dy = (int) Math.abs(y - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                isDisallowIntercept = false; //重置
                isDirectionUndecided = true;
                isVerticalScroll = true;  //确保后面requestScrollableLayoutDisallowInterceptTouchEvent调用后，分支能正常进入
                downX = x;
                downY = y;
                lastY = y;
                // Both head checks use the touch y plus the current scroll, which is the touch
                // position in content coordinates.
                updateHeadTouchState((int) downY, headHeight, getScrollY());
                updateClickHeadTouchState((int) downY, headHeight, getScrollY());
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // A new touch stops any running fling or planet animation.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_UP:
                // Release is handled only for a vertical gesture whose total vertical movement
                // passes touchSlop and exceeds the horizontal movement; taps and sideways swipes
                // skip to the normal dispatch.
                if (isVerticalScroll && dy > dx && dy > touchSlop) {
                    boolean result;
                    boolean zone = false;

                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated so that a positive value means the finger moved up, which is the UP
                    // direction that scrolls the content up.
                    float velocityY = -velocityTracker.getYVelocity();
                    if (isPlanetScroll) {   //用滑动速度判断，防止向上滚到一半，然后手指快速滑动，然后松开
                        scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                        int cvr = getScrollY();
                        // Released strictly between the middle and end offsets, the layout
                        // animates to planetScrollEndOffset over 1000 ms whichever way the finger
                        // moved. For example, with scrollY 250 px and end 465 px it starts a 215
                        // px scroll. The children then get a cancel instead of the up event, so no
                        // click fires.
                        if(scrollDirection == ScrollDirection.UP && cvr > planetScrollMidOffset && cvr < planetScrollEndOffset) {
                            isScrollEnable = true;
                            scroller.startScroll(0, cvr, 0, planetScrollEndOffset - cvr, 1000);
                            invalidate();
                            int action = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            result = super.dispatchTouchEvent(ev);
                            ev.setAction(action);
                            return result;
                        } else if(scrollDirection == ScrollDirection.DOWN  && cvr > planetScrollMidOffset && cvr < planetScrollEndOffset) {
                            isScrollEnable = true;
                            scroller.startScroll(0, cvr, 0,  planetScrollEndOffset - cvr, 1000);
                            invalidate();
                            int action = ev.getAction();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            result = super.dispatchTouchEvent(ev);
                            ev.setAction(action);
                            return result;
                        } else {
                            isScrollEnable = false;
                        }
                        //水平方向滑动可能不会对zone赋值，要注意
                    }
                    // A fling starts only above the platform minimum velocity; slower releases
                    // leave the layout where it stopped.
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                        //已吸顶时往上滑，或未吸顶且在顶部时往下滑，本布局不做fling
                        if ((scrollDirection == ScrollDirection.UP && isSticked()) || (!isSticked() && getScrollY() == 0 && scrollDirection == ScrollDirection.DOWN)) {
                            zone = true;
                        } else {
                            // The fling bounds are effectively unlimited because scrollTo does the
                            // clamping. lastScrollY is set so that computeScroll's downward deltas
                            // start from the current position.
                            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            lastScrollY = getScrollY();
                            invalidate();
                        }
                    }
                    // When this layout moved the content (touch in the head or not yet stuck) and
                    // the fling was not left to the inner view, children get a cancel so they do
                    // not treat the gesture as a click.
                    if (!zone && (isTouchInHead || !isSticked())) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        result = super.dispatchTouchEvent(ev);
                        ev.setAction(action);    //恢复现场操作，为了保证下一步传入onTouchEvent中的ev与传入dispatchTouchEvent中的ev，两者的“事件”入参是一致的。
                        return result;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDisallowIntercept) {
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // Positive when the finger moves up, which scrolls the layout up.
                    float dealtY = lastY - y;
                    //先确定用户的滑动方向
                    if (isDirectionUndecided) {
                        if (dx > touchSlop && dx > dy) {  //x方向滑动的差值大
                            //水平方向
                            isDirectionUndecided = false;
                            isVerticalScroll = false;
                        } else if (dy > touchSlop && dy > dx) {//y方向滑动的差值大
                            //竖直方向
                            isDirectionUndecided = false;
                            isVerticalScroll = true;
                        }
                    }

                    //竖直滑动，则对竖直滑动再做处理
                    if (isVerticalScroll && dy > touchSlop && dy > dx) {
                        if (!isSticked() || scrollableHelper.isTop() || isTouchInClickHead) {//未吸顶、ViewPager的内容滑到顶、点击在可点击头部区域，可以整体滚动。
                            if (viewPager != null) {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            }
                            // Adding 0.5 before the int cast rounds to the nearest pixel for
                            // positive distances; negative ones are cut toward zero, so -2.7
                            // becomes -2. scrollBy then clamps the result to the range.
                            scrollBy(0, (int) (dealtY + 0.5));
                        }
                    }
                    // lastY is updated on every move, even while the direction is still open, so
                    // the first vertical scroll uses only the last step and not the distance since
                    // the down event.
                    lastY = y;
                }
                break;
        }
        // Every event is still passed to the children, and true is always returned, so this layout
        // takes the whole gesture after the down event.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @TargetApi(14)
    private int getVelocity(int distance, int duration) {
        if (scroller == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        } else {
            return distance / duration;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // Scrolling up outside a planet animation: once stuck, the rest of the fling's
            // distance and time is handed to the inner view and this Scroller stops.
            if (scrollDirection == ScrollDirection.UP) {//往上滚动
                if(!isScrollEnable && isSticked()) {     //已吸顶，剩余的fling交给内部可滚动视图
                    int distance = scroller.getFinalY() - currY;
                    int duration = scroller.getDuration();
                    int timePassed = scroller.timePassed();
                    int remainingTime = getRemainingTime(duration, timePassed);
                    scrollableHelper.smoothScrollBy(getVelocity(distance, remainingTime), distance, remainingTime);
                    scroller.forceFinished(true);
                    return;
                } else {
                    scrollTo(0, currY);
                    postInvalidate();
                }
            } else {//往下滚动
                // During a planet animation, which runs while the direction is DOWN too, the
                // Scroller's absolute y is applied directly.
                if (isScrollEnable) {
                    scrollTo(0, currY);
                } else {
                    if (scrollableHelper.isTop() || isTouchInClickHead) {
                        // Only the change since the last frame is applied. For example,
                        // lastScrollY 300, currY 280 and scrollY 300 give 280, so the fling
                        // adjusts the current position instead of jumping to it. The fling stops
                        // once the header is fully shown.
                        scrollTo(0, currY - lastScrollY + getScrollY());
                        if (currentY <= minScrollY) {
                            scroller.forceFinished(true);
                            return;
                        }
                    }
                }
                postInvalidate();
            }
            lastScrollY = currY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        int contentY = getScrollY();
        int dealtY = y;

        // The change is clipped so the position stays within the range; for example, scrollY 500,
        // max 600 and y 150 give a move of 100.
        if (contentY + dealtY >= maxScrollY) {//如果下一次滚动的位置大于等于头部视图的高度，直接将滚动后的最后位置回弹至头部视图高度。
            dealtY = maxScrollY - contentY;
        } else if (contentY + dealtY <= minScrollY) {
            dealtY = minScrollY - contentY;
        }
        super.scrollBy(x, dealtY);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }
        // currentY always holds the clamped value, so isSticked and isHeadTop compare against
        // exact range ends.
        currentY = y;
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScrollY);
        }
        if (isPlanetScroll) {
            // At maxScrollY no planet update is sent, so the child keeps its last progress. Below
            // planetScrollStartOffset the child is reset, and above it the child gets the distance
            // past the start.
            if(y < maxScrollY) {
                if (y > planetScrollStartOffset) {
                    dispatchPlanetScroll(y - planetScrollStartOffset);
                } else {
                    resetPlanetScroll();
                }
            }
        }
        super.scrollTo(x, y);
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }else{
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

    private void updateHeadTouchState(int eventY, int headHeight, int headTop) {
        isTouchInHead = eventY + headTop <= headHeight;
    }

    private void updateClickHeadTouchState(int eventY, int headViewHeight, int top) {
        if (clickHeadExpand <= 0) {
            isTouchInClickHead = false;
        }
        // True when the touch, in content coordinates, lies within the header height plus
        // clickHeadExpand.
        isTouchInClickHead = eventY + top <= clickHeadExpand + headViewHeight;
    }

    private int getRemainingTime(int duration, int timePassed) {
        return duration - timePassed;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured only until a positive height is found, and only when setMaxY has
        // not already set a range.
        if (maxScrollY == 0 && !isMeasure) {
            headView = getChildAt(0);
            measureChildWithMargins(headView, widthMeasureSpec, 0, 0, 0);
            maxScrollY = headView.getMeasuredHeight();
            headHeight = headView.getMeasuredHeight();
            if(maxScrollY > 0 && headView != null) {
                isMeasure = true;
            }
        }
        // The layout is made taller than its parent by the header height, so when the header is
        // scrolled away the content below still fills the screen; for example, 1920 + 600 gives an
        // exact height of 2520.
        int max = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, max);
    }

    @Override
    protected void onFinishInflate() {
        if (headView != null && !headView.isClickable()) {//如果没有点击事件，点击穿透会导致滚动出现问题，当手指放在头部滑动时，中途会松手，这时滚动将被中断。
            headView.setClickable(true);
        }
        int childCount = getChildCount();
        // The ViewPager is found among the direct children; if there are several, the last one is
        // kept.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child instanceof ViewPager) {
                viewPager = (ViewPager) child;
            }
        }
        super.onFinishInflate();
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Progress is the scrolled distance past the child's top divided by the child's height minus
     * planetScrollStartOffset. For example, top 0, dealY 150 and height 1000 with a 600 px start
     * give 150 / 400 = 0.375, clamped to 0..1.
     */
    private void dispatchPlanetScroll(int dealY) {
        final View child = getChildAt(0);
        if(child instanceof PlanetScrollEvent) {
            PlanetScrollEvent temp = (PlanetScrollEvent)child;
            int top = child.getTop();
            int offsetFix = top - dealY;
            int drawableHeight = child.getHeight() - planetScrollStartOffset;

            if (offsetFix <= 0) {
                float px = (float) (0 - offsetFix);
                float percentage = px / drawableHeight;
                temp.onPlanetScroll(clamp(percentage, 0f, 1f));
            } else {
                temp.onResetPlanetScroll();
            }
        }
    }

    private void resetPlanetScroll() {
        final View child = getChildAt(0);
        if(child instanceof PlanetScrollEvent) {
            ((PlanetScrollEvent)child).onResetPlanetScroll();
        }
    }

}
