// Stand-in for the looping pager of BaseRecyclerViewAdapterHelper's package
// (com.chad.library...recycleviewpager), which no package registry serves: a RecyclerView that
// pages one item at a time and runs round its items without end.
package com.chad.library.adapter.base.recycleviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class LoopRecyclerViewPager extends RecyclerView {

    /** Share of a page a drag must cover to move on to the next page. */
    private float triggerOffset = 0.25f;
    /** How many pages a fling moves per page-length of fling speed (px/s). */
    private float flingFactor = 0.15f;
    private int dragStartPosition = NO_POSITION;
    private int lastPosition = NO_POSITION;
    private boolean userDragged;
    private final int minFlingVelocity;

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    /**
     * The items are shown round and round: the pager starts in the middle of the loop, on the
     * first item, so it can go either way.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count > 1) {
            int middle = Integer.MAX_VALUE / 2;
            scrollToPosition(middle - middle % count);
        } else if (count == 1) {
            scrollToPosition(0);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        lastPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        lastPosition = position;
        super.smoothScrollToPosition(position);
    }

    /** The position (in the loop) of the page nearest the middle of the pager. */
    public int getCurrentPosition() {
        int center = getWidth() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best == NO_POSITION ? lastPosition : best;
    }

    /** A sideways fling moves on by as many pages as its speed gives, at least one. */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int pageWidth = getWidth();
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || pageWidth == 0
                || getLayoutManager() == null || !getLayoutManager().canScrollHorizontally()
                || Math.abs(velocityX) < minFlingVelocity) {
            return super.fling(velocityX, velocityY);
        }
        int start = dragStartPosition == NO_POSITION ? getCurrentPosition() : dragStartPosition;
        int pages = Math.max(1, Math.round(Math.abs(velocityX) * flingFactor / pageWidth));
        userDragged = false;
        smoothScrollToPosition(clamp(start + (velocityX > 0 ? pages : -pages)));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragStartPosition = getCurrentPosition();
            userDragged = true;
        } else if (state == SCROLL_STATE_IDLE && userDragged) {
            userDragged = false;
            snapAfterDrag();
        }
    }

    /** After a slow drag: on to the next page if the drag went far enough, else back. */
    private void snapAfterDrag() {
        int pageWidth = getWidth();
        if (dragStartPosition == NO_POSITION || pageWidth == 0) {
            return;
        }
        int target = dragStartPosition;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getChildAdapterPosition(child) == dragStartPosition) {
                float moved = -child.getLeft() / (float) pageWidth;
                if (moved > triggerOffset) {
                    target = dragStartPosition + 1;
                } else if (moved < -triggerOffset) {
                    target = dragStartPosition - 1;
                }
                break;
            }
        }
        smoothScrollToPosition(clamp(target));
    }

    private int clamp(int position) {
        int count = getAdapter().getItemCount();
        return Math.max(0, Math.min(count - 1, position));
    }

    /** Shows the wrapped adapter's items over and over: loop position p is item p % count. */
    @SuppressWarnings("unchecked")
    private static class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        LoopAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int realCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            int count = realCount();
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position % realCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, position % realCount());
        }
    }
}
