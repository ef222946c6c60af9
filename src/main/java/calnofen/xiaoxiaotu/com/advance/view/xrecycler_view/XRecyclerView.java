/*
 * Wraps the caller's adapter in WrapAdapter, which shows header views, then data items, then one
 * footer as one list, with header 0 always the pull-to-refresh header. Dragging down while that
 * header is attached grows it, and releasing can start LoadingListener.onRefresh; an idle scroll
 * reaching the footer can start onLoadMore. The caller ends each with refreshComplete or
 * loadMoreComplete, while isLoadingData, isNoMore and previousTotal carry the load-more state
 * between calls. mDataObserver forwards the caller's adapter changes to the wrapper, shifted past
 * the headers.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新头部、头部View和滚动到底加载更多的RecyclerView。
 * 头部View（第0个是刷新头部）和尾部View由WrapAdapter包在数据项的前后。
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Negative types mark rows owned by WrapAdapter; header i (i ≥ 1) gets TYPE_HEADER - 1000 - i,
     * so the caller's adapter must not use -5, -3 or any type of -1004 or less.
     */
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_HEADER = -4;
    private static final int TYPE_FOOTER = -3;
    // 下拉阻尼：手指移动的距离除以它才是头部长高的距离
    private static final float DRAG_RATE = 2;

    private Context mContext;
    /**
     * True from the onLoadMore call until loadMoreComplete, so idle scrolls in between request
     * nothing.
     */
    private boolean isLoadingData = false;
    /**
     * Set when a load adds no items; it blocks onLoadMore until a refresh clears it.
     */
    private boolean isNoMore = false;
    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFootViews = new ArrayList<>();
    private Adapter mAdapter;
    private WrapAdapter mWrapAdapter;
    /**
     * Raw Y of the previous touch event, or -1 once a gesture has ended.
     */
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private HeaderMoveListener mHeaderMoveListener;
    private ArrowRefreshHeader mRefreshHeader;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Layout manager item count, headers and footer included, at the last loadMoreComplete; a
     * refresh resets it to 0.
     */
    private int previousTotal = 0;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The refresh header goes straight into slot 0, ahead of any header added later, and the
     * default footer goes through addFootView, so mFootViews holds exactly one view from here on.
     */
    private void init(Context context) {
        mContext = context;
        mRefreshHeader = new ArrowRefreshHeader(mContext);
        mHeaderViews.add(0, mRefreshHeader);
        addFootView(new LoadingMoreFooter(mContext));
    }

    public void addHeaderView(View view) {
        // Added headers follow the refresh header; every data position shifts, hence the full
        // notify.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so changes made through it are not announced to the adapter.
     */
    public List<View> getmHeaderViews() {
        return mHeaderViews;
    }

    /**
     * 尾部只有一个View，新加的替换默认的加载更多
     */
    public void addFootView(View view) {
        // Clearing first keeps one footer, which loadMoreComplete and onScrollStateChanged read at
        // index 0.
        mFootViews.clear();
        mFootViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshHeaderMode(int mode) {
        mRefreshHeader.setRefreshHeaderMode(mode);
    }

    /**
     * 头部背景：height是从屏幕宽度中减去的值，url是背景图，placeResourceId是占位图
     */
    public void refreshHeader(int height, String url, int placeResourceId) {
        mRefreshHeader.setRefreshHeaderHeight(height);
        mRefreshHeader.setRefreshHeaderBg(placeResourceId, url);
    }

    public void setHeaderMoveListener(HeaderMoveListener listener) {
        mHeaderMoveListener = listener;
        mRefreshHeader.setHeaderMoveListener(listener);
    }

    /**
     * 加载更多完成：数据项没有增加时认为没有更多了
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        View footView = mFootViews.get(0);
        // This count includes headers and footer; with no layout manager it is 0.
        int itemCount = getLayoutManager() == null ? 0 : getLayoutManager().getItemCount();
        // Only growth since the last call counts as more data: with previousTotal 23, a page
        // bringing the count to 33 marks the footer complete, and a next call still at 33 marks no
        // more.
        if (previousTotal < itemCount) {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_COMPLETE);
            } else {
                footView.setVisibility(View.GONE);
            }
        } else {
            if (footView instanceof LoadingMoreFooter) {
                ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_NOMORE);
            } else {
                footView.setVisibility(View.GONE);
            }
            isNoMore = true;
        }
        previousTotal = itemCount;
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    /**
     * 只有true且能下拉刷新、有监听时才进入刷新状态并回调onRefresh
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            // Opens the header to its full measured height without a drag; false does nothing
            // here, and collapsing is left to refreshComplete.
            mRefreshHeader.onMove(mRefreshHeader.mMeasuredHeight);
            mLoadingListener.onRefresh();
            // A refresh starts the list over, so no-more and the last count are reset for the next
            // load.
            isNoMore = false;
            previousTotal = 0;
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled && mFootViews.size() > 0) {
            mFootViews.get(0).setVisibility(GONE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaching the old adapter keeps its later changes from reaching the new wrapper.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        // WrapAdapter.onAttachedToRecyclerView reads the layout manager during this call, so a
        // GridLayoutManager must be set before the adapter for headers to span the row.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // adapter must not be null, since the observer is registered on it directly.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && !isLoadingData
                && loadingMoreEnabled) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span; the largest is used.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = into[0];
                for (int value : into) {
                    lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
                }
            } else {
                // Any other layout manager is cast to LinearLayoutManager, and one must be set.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Loads when the last position (the footer) is visible, there are more items than
            // laid-out children, no-more is clear and the header state is below STATE_REFRESHING.
            // Example: refresh header, 20 items and footer give 22 positions; last visible 21 with
            // 8 children loads.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager.getChildCount()
                    && !isNoMore && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                View footView = mFootViews.get(0);
                // Set before the callback so a repeated idle event cannot start a second load.
                isLoadingData = true;
                if (footView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footView).setState(LoadingMoreFooter.STATE_LOADING);
                } else {
                    footView.setVisibility(View.VISIBLE);
                }
                mLoadingListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no earlier Y, the current one is used, so a move arriving without ACTION_DOWN has a
        // delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled) {
                    // A 60-pixel finger move grows the header by 30 pixels; moving up gives a
                    // negative delta that shrinks it.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisiableHeight() > 0
                            && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // Skipping super keeps the list itself from scrolling while the header is
                        // pulled open.
                        return false;
                    }
                }
                break;
            // Every other action, including up and cancel, ends the gesture: the Y is cleared and,
            // if the header is attached, releaseAction decides whether a refresh starts.
            default:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && mRefreshHeader.releaseAction()) {
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                        isNoMore = false;
                        previousTotal = 0;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 刷新头部挂在列表上（滚到了最顶部）
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    /**
     * Positions are shifted past the headers, so an insert at 0 with two headers reaches the
     * wrapper as an insert at 2.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // 调用方改动某行时已自己加上头部行数（如 position + 1），这里原样传下去
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition + mWrapAdapter.getHeadersCount(),
                    toPosition + mWrapAdapter.getHeadersCount());
        }
    };

    /**
     * 把头部、数据项、尾部排成一列；头部和尾部的viewType是负数，位置编码在里面
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            return mHeaderViews.size();
        }

        int getFootersCount() {
            return mFootViews.size();
        }

        boolean isHeader(int position) {
            return position >= 0 && position < mHeaderViews.size();
        }

        boolean isFooter(int position) {
            // Footers are the last getFootersCount positions: with 22 items and one footer, only
            // 21.
            return position < getItemCount() && position >= getItemCount() - mFootViews.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
                // The caller's lookup is wrapped, not replaced: header and footer rows take the
                // whole span count, and data rows ask the old lookup without the header offset, so
                // position 5 with one header asks about 4.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            return gridManager.getSpanCount();
                        }
                        return lookup.getSpanSize(position - getHeadersCount());
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so header and footer rows become full-span as
            // they attach.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()))) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // The wrapper's own holders are kept from the caller's adapter, which never created
            // them.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mHeaderViews.get(0));
            } else if (viewType <= TYPE_HEADER - 1000) {
                // Decodes the header index: type -1005 gives -1004 - (-1005) = 1.
                return new SimpleViewHolder(mHeaderViews.get(TYPE_HEADER - 1000 - viewType));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootViews.get(0));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer views are built already, so only data rows bind, shifted: with two
            // headers, position 2 binds item 0.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + getFootersCount() + (adapter == null ? 0 : adapter.getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            // Checked before isHeader so the refresh header keeps its own type.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                // 每个头部一个viewType，避免不同头部共用一个ViewHolder
                return TYPE_HEADER - 1000 - position;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - getHeadersCount());
        }

        private class SimpleViewHolder extends ViewHolder {
            SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * onRefresh comes from a released pull or setRefreshing(true), onLoadMore from an idle scroll
     * at the end; the caller answers with refreshComplete or loadMoreComplete.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 刷新头部高度变化的监听
     */
    public interface HeaderMoveListener {
        void onMove(float height);
    }
}
