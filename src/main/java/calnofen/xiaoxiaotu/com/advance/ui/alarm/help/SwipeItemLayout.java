/*
 * A list row that reveals menus to the right of its content by scrolling sideways. The row takes
 * the size of its first child, and the menus are laid out past its right edge. Scroll x from 0 to
 * getMenuWidth() is the revealed amount: dragTo sets it directly, while open and close animate it
 * through the Scroller and computeScroll. OnSwipeItemTouchListener turns horizontal drags on the
 * RecyclerView into these calls and tracks the one opened row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 可左滑露出菜单的列表项：第一个子View是内容，其余子View依次排在内容右边作为菜单。
 * 滑动由 RecyclerView 上的 {@link OnSwipeItemTouchListener} 驱动。
 */
public class SwipeItemLayout extends ViewGroup {
    private static final int SETTLE_DURATION = 250;
    private Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        // This first measurement only finds the content's natural size; the content is measured
        // again below at the final exact size.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(main.getMeasuredHeight(), heightMeasureSpec);
        // 内容占满整行，菜单与内容同高
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // A positive layout width is used exactly; wrap_content and match_parent, which are
            // negative values, get at most the row width.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Only the content size counts, so the menus fall outside the row bounds and show only
        // when the row is scrolled.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For example, content 1080 wide with menus 200 and 150 is laid out at 0-1080, 1080-1280
        // and 1280-1430, giving a menu width of 350.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // If the menus shrank, this pulls the scroll back so it never exceeds the new menu width.
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * 菜单的总宽度，也是最大的滑动距离
     */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isOpen() {
        // Any scroll above 0 counts, including a row that is still partly dragged or in the middle
        // of an animation.
        return getScrollX() > 0;
    }

    public void open() {
        settleTo(getMenuWidth());
    }

    public void close() {
        settleTo(0);
    }

    private void settleTo(int x) {
        // Stops any running animation first, then animates from the current scroll by the
        // remaining distance; invalidate triggers computeScroll to step it.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SETTLE_DURATION);
        invalidate();
    }

    void dragTo(int x) {
        scroller.abortAnimation();
        // Clamps to [0, menu width]: with a menu width of 350, 400 becomes 350 and -20 becomes 0.
        // A drag also cancels any animation.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 复用的列表项回到关闭状态
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * 找出点击位置下的 SwipeItemLayout
     */
    static SwipeItemLayout findSwipeItem(View view) {
        // A depth-first search that returns the view itself when it matches, otherwise the first
        // match in child order, or null.
        if (view instanceof SwipeItemLayout) {
            return (SwipeItemLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemLayout item = findSwipeItem(group.getChildAt(i));
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 加在 RecyclerView 上：横向拖动列表项打开/关闭菜单，同一时间只有一项打开
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        /**
         * captured is the row under the current gesture; opened is the row left open by the last
         * release, if any.
         */
        private SwipeItemLayout captured;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private int startScrollX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    dragging = false;
                    downX = e.getX();
                    downY = e.getY();
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    captured = child == null ? null : findSwipeItem(child);
                    // This is also true when captured is null, as on a press on empty space or on
                    // a row without a SwipeItemLayout. Returning true routes the rest of the
                    // gesture to onTouchEvent, which ignores it because captured is now null.
                    if (opened != null && opened != captured && opened.isOpen()) {
                        // 点到别处先关闭已打开的一项，这次按下不再传给列表项
                        opened.close();
                        opened = null;
                        captured = null;
                        return true;
                    }
                    if (captured != null) {
                        // Dragging starts from the current scroll, so pulling an already open row
                        // continues from its open position.
                        startScrollX = captured.getScrollX();
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (captured == null) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Only a drag that has passed the touch slop and is more horizontal than
                    // vertical is intercepted; vertical moves stay with the list scroll.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // This is reached only when no drag was intercepted, so the tap is left to the
                    // row.
                    captured = null;
                    return false;
                default:
                    return dragging;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (captured == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured from the down point, not from where the slop was
                    // passed, and moving left raises the scroll. For example, start 0, down at 500
                    // and the finger at 380 give dragTo(120).
                    captured.dragTo(startScrollX + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 拉出超过一半菜单宽度就打开，否则弹回
                    if (captured.getScrollX() > captured.getMenuWidth() / 2) {
                        // The cut is an integer half: with a menu width of 350 it is 175, so a
                        // scroll of 176 opens and 175 closes.
                        captured.open();
                        opened = captured;
                    } else {
                        captured.close();
                        if (opened == captured) {
                            opened = null;
                        }
                    }
                    captured = null;
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
