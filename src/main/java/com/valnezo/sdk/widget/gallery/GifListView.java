/*
 * Shows adapter items in one horizontal row that scrolls by a pixel offset, recycling children
 * that leave its width. Touches go to a gesture detector whose handler moves scrollOffset or
 * starts a Scroller fling and requests layout; onLayout then clamps the offset, recycles children
 * past either edge, asks the adapter for views entering from either side, and places them. Adapter
 * changes arrive through a data observer that flags a rebuild at the same offset or reloads from
 * the start. onScroll, fling and onChanged change the shared fields while holding this view's
 * monitor, which onLayout, init and reload also hold.
 */
package com.valnezo.sdk.widget.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.valnezo.sdk.DensityUtil;

import java.util.LinkedList;
import java.util.Queue;

@SuppressWarnings ("deprecation")
public final class GifListView extends AdapterView {

    protected ListAdapter adapter;

    private Scroller scroller;
    private GestureDetector gestureDetector;
    // firstPosition is the adapter index just before the first child and lastPosition the one just
    // after the last, so children hold positions firstPosition+1 to lastPosition-1; -1 and 0 mean
    // no children yet.
    int firstPosition = -1;
    private int lastPosition = 0;
    // scrollOffset is the wanted content offset in pixels and previousOffset the one children were
    // last laid out at; their difference is each layout pass's shift.
    protected int scrollOffset;
    private int previousOffset;
    // Stays Integer.MAX_VALUE until the last adapter item has been added, so the end is unknown
    // before that.
    private int maxScrollOffset = Integer.MAX_VALUE;
    // Left x at which the first child is laid out.
    private int leftOffset = 0;
    // Views removed at either edge, handed back to the adapter as convertView for entering items.
    private Queue<View> recycledViews = new LinkedList<View>();
    boolean dataChanged = false;

    private OnItemSelectedListener onItemSelectedListener;
    OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private int selectedPosition = 0;

    // Height spec from the last onMeasure, used to measure children added during layout; 0 before
    // the first measure.
    private int heightSpec;

    private Runnable layoutTask = new LayoutTask(this);
    private GestureDetector.OnGestureListener gestureListener = new GestureHandler(this);
    private DataSetObserver dataObserver = new DataObserver(this);
    private OnEdgeListener edgeListener;

    public GifListView(Context context) {
        super(context);
        init();
    }

    @Override
    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    // Also builds a new Scroller, so any running fling is dropped; field initializers have run
    // before the constructor calls this, so gestureListener is already set.
    private synchronized void init() {
        firstPosition = -1;
        lastPosition = 0;
        leftOffset = 0;
        previousOffset = 0;
        scrollOffset = 0;
        maxScrollOffset = Integer.MAX_VALUE;
        scroller = new Scroller(this.getContext());
        gestureDetector = new GestureDetector(this.getContext(), gestureListener);
    }

    // Unlike init, keeps the Scroller, maxScrollOffset and children.
    public void resetState() {
        firstPosition = -1;
        lastPosition = 0;
        leftOffset = 0;
        previousOffset = 0;
        scrollOffset = 0;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setEdgeListener(OnEdgeListener listener) {
        this.edgeListener = listener;
    }

    // Unregistering first stops the old adapter's changes from reaching this view; reload then
    // drops all children and starts at offset 0.
    public void setListAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        reload();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Repopulate the list including a new layout request on the view
     */
    public synchronized void reload() {
        init();
        removeAllViewsInLayout();
        requestLayout();
        setSelection(0);
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        // e.g. with firstPosition 3, position 5 is child 1; if the position is not shown, only
        // selectedPosition is kept and onLayout marks the view when that item is added.
        int childIndex = position - this.firstPosition - 1;

        if (position >= this.firstPosition && position < this.lastPosition) {
            for (int i = 0; i < getChildCount(); i++) {
                if (childIndex != i) {
                    getChildAt(i).setSelected(false);
                } else {
                    getChildAt(i).setSelected(true);
                }
            }
        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        // Width wraps the item and height fills the list; width is measured UNSPECIFIED so each
        // item takes its own width.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        addViewInLayout(child, viewPos, params, true);
        int itemHeightSpec = getChildMeasureSpec(heightSpec, 0, params.height);
        int itemWidth = 0;
        int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.UNSPECIFIED);
        child.measure(itemWidthSpec, itemHeightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        // Each child is measured.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child != null) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }

        heightSpec = heightMeasureSpec;
    }

    @Override
    protected synchronized void onLayout(boolean p_changed, int p_left, int p_top, int p_right, int p_bottom) {

        super.onLayout(p_changed, p_left, p_top, p_right, p_bottom);

        // if the adapter is null, don't do anything
        if (adapter == null) {
            return;
        }

        // After a data change, rebuild the children but keep the previous scroll offset
        if (dataChanged) {
            // init zeroes previousOffset, so restoring the old offset as scrollOffset gives this
            // pass dx = -old offset and rebuilds from item 0 shifted by that amount.
            int oldCurrentX = previousOffset;
            init();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }

        // While a fling runs, each pass takes the Scroller's current x as the offset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }

        // If our scroll offset moved into invalid state(negative or beyond last item), kill the scroller
        // and recompute the offset so that it is again valid
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }

        if (scrollOffset >= maxScrollOffset) {
            scrollOffset = maxScrollOffset;
            scroller.forceFinished(true);
            // Called on every layout pass that ends at or past the limit, not once per arrival.
            if (edgeListener != null) {
                edgeListener.onEdgeReached();
            }
        }

        // Offset the child views as per the current "scroll" offset
        int dx = previousOffset - scrollOffset;

        // Get rid of views that are off the left edge of the screen
        for (View viewToRecycle = getChildAt(0); viewToRecycle != null && viewToRecycle.getRight() + dx <= 0; viewToRecycle = getChildAt(0)) {
            // The child's right edge is at or left of 0 after the shift; adding its width to
            // leftOffset keeps the next child in place, and firstPosition moves past it.
            leftOffset += viewToRecycle.getMeasuredWidth();
            recycledViews.offer(viewToRecycle);
            removeViewInLayout(viewToRecycle);
            firstPosition++;
        }

        // Get rid of views that are off the right edge of the screen
        while (true) {
            // Children whose shifted left edge is at or beyond the width are dropped; lastPosition
            // steps back so the item is fetched again later.
            View viewToRecycle = getChildAt(getChildCount() - 1);
            if (viewToRecycle == null
                    || viewToRecycle.getLeft() + dx < getWidth()) {
                break;
            }
            recycledViews.offer(viewToRecycle);
            removeViewInLayout(viewToRecycle);
            lastPosition--;
        }

        // Add views that now fall within the right edge of the screen
        View rightView = getChildAt(getChildCount() - 1);
        int rightEdge = (rightView != null) ? rightView.getRight() : 0;
        // Edges are in unshifted coordinates, hence the added dx; filling stops once the width is
        // covered or the adapter runs out.
        while (rightEdge + dx < getWidth() && lastPosition < adapter.getCount()) {
            View view = adapter.getView(lastPosition, recycledViews.poll(), this);
            addAndMeasureChild(view, -1);
            int right = rightEdge + view.getMeasuredWidth();
            if (lastPosition == adapter.getCount() - 1) {
                // The content end in offset terms is previousOffset + right, so this offset puts
                // the last item's right edge on the view's: e.g. 0 + 1500 - 1080 = 420.
                maxScrollOffset = previousOffset + right - getWidth();
            }
            // If all items fit into the view width, no scrolling is possible
            if (maxScrollOffset < 0) {
                // e.g. items ending at 600 in a 1080 px view give -480, clamped to 0.
                maxScrollOffset = 0;
            }

            if (lastPosition++ == selectedPosition) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            rightEdge = right;
        }

        // Add views that now fall within the left edge of the screen
        View leftView = getChildAt(0);
        int leftEdge = (leftView != null) ? leftView.getLeft() : 0;
        while (leftEdge + dx > 0 && firstPosition >= 0) {
            View view = adapter.getView(firstPosition, recycledViews.poll(), this);
            addAndMeasureChild(view, 0);
            int left = leftEdge - view.getMeasuredWidth();
            if (firstPosition-- == selectedPosition) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            leftEdge = left;
            leftOffset -= view.getMeasuredWidth();
        }

        if (getChildCount() > 0) {

            // The shift is applied once; children then sit side by side from leftOffset at their
            // measured sizes, with their tops at 0.
            leftOffset += dx;
            int left = leftOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }

        // Save the scroll offset so the next layout pass can compute the delta
        this.previousOffset = scrollOffset;

        // If scroller is not finished, or the offset lies past the end, request another layout pass
        if (!scroller.isFinished() || scrollOffset > maxScrollOffset) {
            post(layoutTask);
        }
    }

    /**
     * Passes the touch event to the children and to the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int sdkVersion = Build.VERSION.SDK_INT;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() > 0) {
                    getChildAt(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                for (int k = 0; k < getChildCount(); k++) {
                    getChildAt(k);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                for (int k = 0; k < getChildCount(); k++) {
                    DensityUtil.isTouchInView(event, getChildAt(k));
                }
                break;
        }
        // |= rather than || so the gesture detector sees every event even when a child consumed
        // it.
        boolean consumed = super.dispatchTouchEvent(event);
        consumed |= gestureDetector.onTouchEvent(event);
        return consumed;
    }

    protected boolean fling(final float velocityX) {
        synchronized (this) {
            // Velocity is negated because a leftward swipe has negative velocityX but must raise
            // the offset; the requested layout reads the Scroller and posts LayoutTask until it
            // ends.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxScrollOffset, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean stopFling() {
        scroller.forceFinished(true);
        return true;
    }

    public static interface GifLoadListener {
    }

    public static interface OnEdgeListener {
        void onEdgeReached();
    }
}
