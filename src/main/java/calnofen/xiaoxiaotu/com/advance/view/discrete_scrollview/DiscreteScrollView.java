/*
 * Horizontal RecyclerView that snaps so one item sits at the horizontal center once scrolling
 * stops. The constructor wires a horizontal LinearLayoutManager, a LinearSnapHelper and a scroll
 * listener. Every scroll step re-runs the item transformer over the laid-out children. Reaching
 * idle recomputes which child is closest to the center. currentItem holds that child's adapter
 * position, and listeners are notified only when it changes; layout and scrollToPosition also
 * funnel into the same centering and update logic.
 */
package calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform.DiscreteScrollItemTransformer;

/**
 * 横向一页一页滑的列表：停下时总有一个条目在正中，它就是当前条目；
 * 当前条目变了通知 OnItemChangedListener，滑动时按离中间的距离变换各条目（如缩放）。
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    /**
     * NO_POSITION until a centered child is found; setAdapter resets it so the next layout reports
     * the new centered item.
     */
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Snapping is what puts a child near the center when scrolling goes idle, so
        // updateCurrentItem finds a truly centered item rather than whichever child a free fling
        // left closest.
        new LinearSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // Only on idle, so listeners fire once per settle rather than for every child
                    // passing the middle.
                    updateCurrentItem();
                }
            }
        });
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        // Applied at once so already laid-out children reflect the new transformer without waiting
        // for a scroll.
        applyItemTransformation();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /**
     * 正中的条目的位置
     */
    public int getCurrentItem() {
        return currentItem;
    }

    @Nullable
    public ViewHolder getViewHolder(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // super.scrollToPosition only brings the item into view, often at an edge; the posted run
        // waits for that layout so findViewByPosition can locate the view and centerOn can shift
        // it to the middle. If the view is still not laid out then, nothing is centered.
        post(new Runnable() {
            @Override
            public void run() {
                centerOn(position);
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Reset before super so the layout triggered by the new adapter sees NO_POSITION and
        // reports its centered item.
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        // Only a layout with no current item sets currentItem here; later changes come from scroll
        // idle and centerOn.
        if (currentItem == NO_POSITION) {
            updateCurrentItem();
        }
    }

    /**
     * 把 position 的条目移到正中
     */
    private void centerOn(int position) {
        LayoutManager layoutManager = getLayoutManager();
        View view = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        // Example: list width 1080 and a view spanning 900 to 1300 give a view center of 1100, so
        // scrollBy(1100 - 540 = 560) moves it into the middle.
        int viewCenter = (view.getLeft() + view.getRight()) / 2;
        scrollBy(viewCenter - getWidth() / 2, 0);
        updateCurrentItem();
    }

    private View findCenterView() {
        int center = getWidth() / 2;
        View closest = null;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance between child midpoint and list midpoint; on a tie the earlier child is
            // kept, since only a strictly smaller distance replaces it. Returns null with no
            // children.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < minDistance) {
                minDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Avoids dividing by zero for a child that has no width yet.
            float width = child.getWidth() == 0 ? 1 : child.getWidth();
            // Distance in item widths: list width 1080 and a 300-wide child centered at 840 give
            // (840 - 540) / 300 = 1.0, one item to the right.
            itemTransformer.transformItem(child, (childCenter - center) / width);
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCurrentItem() {
        View centerView = findCenterView();
        if (centerView == null) {
            return;
        }
        int position = getChildAdapterPosition(centerView);
        // Skips children without an adapter position and repeat notifications for the same item.
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        // Listeners receive the raw ViewHolder; the unchecked conversion to their generic type
        // happens in the call below.
        ViewHolder holder = getChildViewHolder(centerView);
        for (OnItemChangedListener listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * @param viewHolder      正中条目的 ViewHolder
         * @param adapterPosition 它的位置
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
