/*
 * Extends RecyclerView with pull-to-refresh and load-more: setAdapter wraps the given adapter in a
 * HeaderAndFooterAdapter, and addRefreshHeader and addLoadMoreFooter register an
 * ArrowRefreshHeader and a LoadingMoreFooter as header and footer views. onTouchEvent turns
 * vertical finger movement into header growth, damped by the header's visible height, and calls
 * onRefresh when the header reports a release action on lift. onScrollStateChanged calls
 * onLoadMore once scrolling stops with the last item visible, and isLoadingMore blocks further
 * calls until loadMoreComplete. fixationHead and headMaxHeight cap how far the header can be
 * pulled.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.recycleview.HeaderAndFooterAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.recycleview.HeaderAndFooterUtil;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.ArrowRefreshHeader;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.LoadingMoreFooter;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class PinkRecyclerView extends RecyclerView implements Serializable {
    private HeaderAndFooterAdapter headerAndFooterAdapter;
    /**
     * Set when onLoadMore is called and cleared only by loadMoreComplete, so one load is requested
     * at a time.
     */
    private boolean isLoadingMore = false;

    private LoadingListener loadingListener;
    private XRecyclerView.HeaderMoveListener headerMoveListener;

    private ArrowRefreshHeader refreshHeader;
    private LoadingMoreFooter loadMoreFooter;

    /**
     * Raw screen Y of the previous touch event; -1 means the next event seeds it.
     */
    private float lastTouchY = -1;
    private float headDamping = 1f;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    private Context context;
    /**
     * Direction of the last move; while a refresh header exists, a downward or zero move blocks
     * load-more.
     */
    private boolean isPullingDown;

    private boolean fixationHead = false;// 默认不固定
    /**
     * Only applies when fixationHead is set; header moves stop once the visible height exceeds it.
     */
    private float headMaxHeight;

    public PinkRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public PinkRecyclerView(Context context) {
        this(context, null);
    }

    public PinkRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call makes a new wrapper, so the header and footer counts report on the most recent
        // adapter.
        headerAndFooterAdapter = new HeaderAndFooterAdapter(adapter);
        super.setAdapter(headerAndFooterAdapter);
    }

    /**
     * 下拉刷新状态
     */
    public void setRefreshing(boolean refreshing) {
        // Does nothing unless refreshing is true and a refresh header was added; otherwise the
        // header gets state 2, opens by 60 dp, and onRefresh is called.
        if (refreshing && refreshHeader != null) {
            refreshHeader.setState(2);
            refreshHeader.onMove(DensityUtils.dp2px(context, 60));
            loadingListener.onRefresh();
        }
    }

    public void setRefreshHeaderMode(int refreshHeaderMode) {
        if (refreshHeader != null) {
            refreshHeader.setRefreshHeaderMode(refreshHeaderMode);
        }
    }

    /**
     * 加载更多完成
     */
    public void loadMoreComplete() {
        // Clearing the flag lets the next idle scroll at the end request another load.
        isLoadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(1);
        }
    }

    /**
     * 下拉刷新完成
     */
    public void refreshComplete() {
        if (refreshHeader != null) {
            refreshHeader.refreshComplete();
        }
    }

    /**
     * 添加头部View
     */
    public void addHeaderView(View view) {
        if (view == null)
            return;
        HeaderAndFooterUtil.setHeaderView(this, view);
    }

    /**
     * 添加尾部View
     */
    public void addFooterView(View view) {
        if (view == null)
            return;
        HeaderAndFooterUtil.setFooterView(this, view);
    }

    /**
     * 添加头部刷新View
     */
    public void addRefreshHeader() {
        // Each call creates a new header and replaces the one this view drives.
        refreshHeader = new ArrowRefreshHeader(context);
        HeaderAndFooterUtil.setHeaderView(this, refreshHeader);
    }

    /**
     * 添加尾部载入更多View
     */
    public void addLoadMoreFooter() {
        loadMoreFooter = new LoadingMoreFooter(context);
        HeaderAndFooterUtil.setFooterView(this, loadMoreFooter);
    }

    /**
     * 获取头部View数量
     */
    public int getHeaderViewsCount() {
        return headerAndFooterAdapter == null ? 0 : headerAndFooterAdapter.getHeaderViewsCount();
    }

    /**
     * 获取尾部View数量
     */
    public int getFooterViewsCount() {
        return headerAndFooterAdapter == null ? 0 : headerAndFooterAdapter.getFooterViewsCount();
    }

    /**
     * 设置头部刷新功能是否启用
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * 设置底部加载更多功能是否启用
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            if (loadMoreFooter != null) {
                loadMoreFooter.hide();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is only checked when scrolling comes to rest and a listener is set.
        if (state == SCROLL_STATE_IDLE && loadingListener != null) {
            if (!isLoadingMore && loadingMoreEnabled) {
                if (loadMoreFooter != null) {
                    LayoutManager layoutManager = getLayoutManager();
                    int lastVisibleItemPosition;
                    // Staggered grids take the largest last position across spans; any other
                    // layout manager is treated as a LinearLayoutManager.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                        lastVisibleItemPosition = findMax(into);
                    } else {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    if (refreshHeader == null) {
                        // Needs at least one laid-out item besides headers and footers, the final
                        // adapter item visible, and more items than children, for example 20
                        // items, 8 children and last visible 19.
                        if (layoutManager.getChildCount() - getHeaderViewsCount() - getFooterViewsCount() > 0
                                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                            isLoadingMore = true;
                            if (loadMoreFooter != null)
                                loadMoreFooter.setState(0);
                            loadingListener.onLoadMore();
                        }
                    } else {
                        // With a refresh header, the header state must also be below 2 and the
                        // last move must not have been downward.
                        if (refreshHeader.getState() < 2 && !isPullingDown
                                && layoutManager.getChildCount() - getHeaderViewsCount() - getFooterViewsCount() > 0
                                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()
                                && refreshHeader.getState() < 2) {
                            isLoadingMore = true;
                            if (loadMoreFooter != null)
                                loadMoreFooter.setState(0);
                            loadingListener.onLoadMore();
                        }
                    }
                }
            }
        }
    }

    public float getVisiableHeight() {
        // Reports 0 when no refresh header was added.
        float getVisiableHeight = 0;
        if (refreshHeader != null) {
            getVisiableHeight = refreshHeader.getVisiableHeight();
        }
        return getVisiableHeight;
    }

    public float getHeadMaxHeight() {
        return headMaxHeight;
    }

    public void setHeadMaxHeight(float headMaxHeight) {
        this.headMaxHeight = headMaxHeight;
    }

    public boolean isFixationHead() {
        return fixationHead;
    }

    public void setFixationHead(boolean fixationHead) {
        this.fixationHead = fixationHead;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean dispatchTouchEvent = false;
        if (lastTouchY == -1) {
            lastTouchY = e.getRawY();
        }
        // Header handling applies only with a refresh header and pull refresh enabled; otherwise
        // the event goes straight to RecyclerView.
        if (refreshHeader != null && pullRefreshEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves down, which grows the header.
                    float deltaY = e.getRawY() - lastTouchY;
                    lastTouchY = e.getRawY();
                    // The header is only moved while it has a parent, that is while it is attached
                    // in the list.
                    if (isRefreshHeaderAttached()) {
                        // Damping stays 1.0 until the header is over 60 dp, then 2.0, so a 30 px
                        // finger move adds 15 px.
                        headDamping = 1.0f;
                        if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 60)) {
                            headDamping = 2.0f;
                        } else if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 80)) {
                            headDamping = 2.5f;
                        } else if (refreshHeader.getVisiableHeight() > DensityUtils.dp2px(context, 100)) {
                            headDamping = 3f;
                        }
                        if (!fixationHead) {
                            refreshHeader.onMove(deltaY / headDamping);
                        } else {
                            // With a fixed head, moves apply only while the visible height is
                            // within headMaxHeight, so the last move may overshoot it.
                            if (refreshHeader.getVisiableHeight() <= headMaxHeight) {
                                refreshHeader.onMove(deltaY / headDamping);
                            }
                        }
                        if (headerMoveListener != null) {
                            headerMoveListener.onMove(refreshHeader.getVisiableHeight());
                        }
                        // Returning false without calling super stops the list from scrolling
                        // while the header is shown and its state is below 2.
                        if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.getState() < 2) {
                            Log.i("getVisiableHeight", "getVisiableHeight = " + refreshHeader.getVisiableHeight());
                            Log.i("getVisiableHeight", " mRefreshHeader.getState() = " + refreshHeader.getState());
                            Log.d("onTouchEvent", "false");
                            return dispatchTouchEvent;
                        }
                    }
                    // A zero delta also counts as pulling down.
                    if (deltaY >= 0) {
                        isPullingDown = true;
                    } else {
                        isPullingDown = false;
                    }
                    break;
                // Up, cancel and any other action reset the seed and ask the header whether the
                // release should start a refresh.
                default:
                    lastTouchY = -1;
                    if (isRefreshHeaderAttached() && refreshHeader.releaseAction()) {
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    }
                    break;
            }
            // The list still handles the event normally after the header has been updated.
            dispatchTouchEvent = super.onTouchEvent(e);
            Log.d("onTouchEvent", "" + dispatchTouchEvent);
        } else {
            dispatchTouchEvent = super.onTouchEvent(e);
        }
        return dispatchTouchEvent;
    }

    private int findMax(int[] lastPositions) {
        // Returns the largest per-span last position; the array must not be empty.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] into) {
        int min = into[0];
        for (int value : into) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private boolean isRefreshHeaderAttached() {
        return refreshHeader != null && refreshHeader.getParent() != null;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * 头部被移动监听器（跟随移动）
     */
    public void setHeaderMoveListener(XRecyclerView.HeaderMoveListener headerMoveListener) {
        // Stores the listener for move callbacks in onTouchEvent and hands it to the current
        // refresh header, if any.
        this.headerMoveListener = headerMoveListener;
        if (refreshHeader != null)
            refreshHeader.setHeaderMoveListener(headerMoveListener);
    }

    public void refreshHeader(WeatherNode node) {
        // Forwards weather data to the refresh header when one was added.
        if (refreshHeader != null)
            refreshHeader.rendWeatherUI(node);
    }

    public void refreshHeader(int mode, String url, int colorId) {
        if (refreshHeader != null) {
            // Sets the header height from mode, then its background from the colour and url, only
            // when a refresh header exists.
            refreshHeader.setRefreshHeaderHeight(mode);
            refreshHeader.setRefreshHeaderBg(colorId, url);
        }
    }

    /**
     * onRefresh comes from a release or setRefreshing, and onLoadMore from reaching the end at
     * rest.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
