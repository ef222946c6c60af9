/*
 * Expandable list that draws one extra header view over its top edge, filled for the group of the
 * first visible row. The listener supplies the view. onMeasure measures it, refreshHeader
 * positions it on each scroll and pushes it up when the next group's row reaches it, dispatchDraw
 * draws it after the children, and dispatchTouchEvent gives it first claim on touches. The list
 * registers itself as its own scroll listener and forwards scroll events to any outside listener,
 * so header updates keep running whatever listener callers set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组列表：当前第一个可见分组的组头固定在顶部，下一个组头上来时把它顶上去。
 * 组头的View由 {@link OnHeaderUpdateListener#getPinnedHeader()} 提供，
 * 内容由 {@link OnHeaderUpdateListener#updatePinnedHeader(View, int)} 填写。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * 返回固定在顶部的组头，返回null表示不显示
         */
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * Not a child of the list; it is measured, laid out and drawn by hand, so its top can go
     * negative when pushed up.
     */
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnScrollListener scrollListener;
    private OnHeaderUpdateListener headerUpdateListener;
    private OnGroupClickListener groupClickListener;
    /**
     * When false, header taps that miss a clickable child do nothing.
     */
    private boolean headerClickable = true;
    /**
     * Header child hit on ACTION_DOWN; a click fires on ACTION_UP only if the same child is hit
     * again.
     */
    private View touchTarget;
    /**
     * Set by a down inside the header and cleared on up, so an up without a matching down there
     * does not toggle a group.
     */
    private boolean actionDownHappened;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自己要收到滚动事件，外部的监听器由这里转发
        scrollListener = l;
        // Re-registering itself keeps header updates running; a null l only stops forwarding.
        super.setOnScrollListener(this);
    }

    /**
     * @param isHeaderGroupClickable 点击固定的组头是否当作点击该分组
     */
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener, boolean isHeaderGroupClickable) {
        groupClickListener = onGroupClickListener;
        headerClickable = isHeaderGroupClickable;
        // The base class uses the same listener for ordinary group rows; the stored copy is
        // consulted only for header taps.
        super.setOnGroupClickListener(onGroupClickListener);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // A null listener removes the header and zeroes its size, which stops its drawing and
        // touch handling.
        if (listener == null) {
            headerView = null;
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        int firstVisiblePos = getFirstVisiblePosition();
        // getPackedPositionGroup yields -1 when there is no group, e.g. for an empty list, and the
        // header is then left unfilled.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (headerView != null && firstVisibleGroupPos >= 0) {
            listener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        }
        // A new header view is only measured in onMeasure, so a layout pass is requested.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // 组头占满列表宽度，高度按它自己的内容
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // A positive fixed height in the header's layout params is used exactly; wrap_content,
        // match_parent or missing params measure its natural height.
        int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), heightSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the header's current top, which refreshHeader may have set negative, so an
        // ordinary relayout does not undo a push-up.
        int delta = headerView.getTop();
        headerView.layout(0, delta, headerWidth, headerHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so it covers them; skipped when no group is visible.
        if (headerView != null && headerView.getVisibility() == VISIBLE && getFirstVisibleGroup() >= 0) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    private int getFirstVisibleGroup() {
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int pos = pointToPosition(x, y);
        // Any event whose y lies inside the header's current span is handled here and never
        // reaches the rows beneath, moves included.
        if (headerView != null && y >= headerView.getTop() && y <= headerView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchTarget = getTouchTarget(headerView, x, y);
                actionDownHappened = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                View target = getTouchTarget(headerView, x, y);
                // A child click needs down and up on the same clickable child; afterwards only the
                // header area is redrawn.
                if (target == touchTarget && touchTarget != null && touchTarget.isClickable()) {
                    touchTarget.performClick();
                    invalidate(new android.graphics.Rect(0, 0, headerWidth, headerHeight));
                } else if (headerClickable) {
                    // Otherwise the tap counts for the group of the list row under the touch
                    // point.
                    int groupPosition = getPackedPositionGroup(getExpandableListPosition(pos));
                    if (groupPosition != INVALID_POSITION && actionDownHappened) {
                        // The group click listener may consume the tap by returning true; with no
                        // listener or a false return the group is toggled.
                        if (groupClickListener == null
                                || !groupClickListener.onGroupClick(this, headerView, groupPosition, getExpandableListAdapter().getGroupId(groupPosition))) {
                            if (isGroupExpanded(groupPosition)) {
                                collapseGroup(groupPosition);
                            } else {
                                expandGroup(groupPosition);
                            }
                        }
                    }
                }
                actionDownHappened = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private View getTouchTarget(View view, int x, int y) {
        // A header that is not a ViewGroup is itself the target, clickable or not.
        if (!(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup parent = (ViewGroup) view;
        // Scanned last to first so the child drawn on top wins; only direct children are checked,
        // and y is shifted by the header's top because it may be pushed up.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.isClickable() && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() + view.getTop() && y < child.getBottom() + view.getTop()) {
                return child;
            }
        }
        // A tap missing every clickable child falls back to the header only if the header itself
        // is clickable.
        return parent.isClickable() ? parent : null;
    }

    /**
     * 数据变化后重新计算组头
     */
    public void requestRefreshHeader() {
        refreshHeader();
        invalidate(new android.graphics.Rect(0, 0, headerWidth, headerHeight));
    }

    protected void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));

        // The second visible row opening the next group means a group boundary is within reach of
        // the header.
        if (group == firstVisibleGroupPos + 1) {
            // 下一个分组的组头紧跟着：把固定组头往上顶
            View view = getChildAt(1);
            if (view == null) {
                return;
            }
            // E.g. headerHeight 60 and the next row's top at 40: delta 20 lays the header at
            // -20..40, so its bottom meets that row.
            if (view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            // In every other case the header sits flush at the top.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        // Contents are written after positioning, for the group of the first visible row.
        if (headerUpdateListener != null && firstVisibleGroupPos >= 0) {
            headerUpdateListener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No refresh for an empty adapter, where there is no group to show.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
