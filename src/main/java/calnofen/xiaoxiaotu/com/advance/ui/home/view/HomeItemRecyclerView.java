/*
 * Inner list for a home screen item, nested inside an outer scrolling list. For each drag it
 * decides whether the parent may take the touch stream. It also adds header, footer and load-more
 * footer support by wrapping whatever adapter is set. onTouchEvent compares the current point with
 * the down point and classifies the drag with getScrollDirection. It then calls
 * requestDisallowInterceptTouchEvent and the NeedIntercepectListener, depending on whether this
 * list or the outer list set by setRootRecycleView can still scroll. onScrollStateChanged calls
 * LoadingListener.onLoadMore once the last item is visible after scrolling stops, and
 * loadMoreComplete must be called before another load can start.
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
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.LoadingMoreFooter;

/**
 * HomeView中对应item的recyclerView
 *
 */
public class HomeItemRecyclerView extends RecyclerView implements Serializable {
	private float headMaxHeight;
	private Context mContext;
	/**
	 * True from the moment onLoadMore is fired until loadMoreComplete; while set, further idle
	 * scroll events cannot start another load.
	 */
	private boolean loadingMore = false;
	private boolean loadingMoreEnabled = true;
	private boolean showLoadMoreAlways;

	/**
	 * Stays null until addLoadMoreFooter runs, and while null onScrollStateChanged never starts a
	 * load.
	 */
	private LoadingMoreFooter loadingMoreFooter;
	private LoadingListener loadingListener;

	/**
	 * Position of ACTION_DOWN; every move is measured from here, not from the previous move event.
	 */
	private float touchStartX;
	private float touchStartY;

	/**
	 * Outermost list; whether it can still scroll further down decides who keeps an upward drag.
	 */
	private RecyclerView rootRecyclerView;
	private NeedIntercepectListener needIntercepectListener;

	private HeaderAndFooterAdapter headerAndFooterAdapter;

	public HomeItemRecyclerView(Context context) {
		this(context, null);
	}

	public HomeItemRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeItemRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initContext(context);
	}

	private void initContext(Context context){
		this.mContext = context;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Every adapter is wrapped, so the base class holds the HeaderAndFooterAdapter rather than
		// the caller's adapter.
		headerAndFooterAdapter = new HeaderAndFooterAdapter(adapter);
		super.setAdapter(headerAndFooterAdapter);
	}

	public void loadMoreComplete() {
		loadingMore = false;
		if (loadingMoreFooter != null) {
			loadingMoreFooter.setState(1);
		}
	}

	public void addHeaderView(View view) {
		if (view != null) {
			HeaderAndFooterUtil.setHeaderView(this, view);
		}
	}

	public void addFooterView(View view) {
		if (view != null) {
			HeaderAndFooterUtil.setFooterView(this, view);
		}
	}

	public void addLoadMoreFooter() {
		// Each call builds a new footer; loading and loadMoreComplete only drive the most recent
		// one.
		loadingMoreFooter = new LoadingMoreFooter(mContext);
		HeaderAndFooterUtil.setFooterView(this, loadingMoreFooter);

	}

	public void setLoadingMoreEnabled(boolean enabled) {
		this.loadingMoreEnabled = enabled;
		if (!enabled) {
			if (loadingMoreFooter != null) {
				loadingMoreFooter.hide();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		float curX = e.getX();
		float curY = e.getY();

		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = curX;
				touchStartY = curY;
				// Claims the gesture at first touch so the parent cannot take it before the drag
				// direction is known.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = curX - touchStartX;
				float dy = curY - touchStartY;
				int scrollDirection = getScrollDirection(dx, dy);
				switch (scrollDirection) {
					// Horizontal drags are handed back to the parent.
					case 'r': // right
						getParent().requestDisallowInterceptTouchEvent(false);
						break;
					case 'l': // left
						getParent().requestDisallowInterceptTouchEvent(false);
						break;
					// Finger moving up: while the outer list can still scroll down, the parent may
					// intercept, and when a listener is set the event is consumed here without
					// reaching super. Once the outer list is at its bottom, this list keeps the
					// drag to scroll its own content.
					case 't':
						if ((rootRecyclerView != null) && (rootRecyclerView.canScrollVertically(1) == false)) {
							getParent().requestDisallowInterceptTouchEvent(true);
							if (needIntercepectListener != null) {
								needIntercepectListener.needIntercepect(true);
								Log.d("不要拦截", "不要拦截");
							}
						} else {
							getParent().requestDisallowInterceptTouchEvent(false);
							if (needIntercepectListener != null) {
								needIntercepectListener.needIntercepect(false);
								return true;
							}
						}
						break;

					// Finger moving down: at the top of this list the drag goes back to the parent
					// so the outer list can scroll up; otherwise this list keeps scrolling its own
					// content.
					case 'b': // bottom
						if (this.canScrollVertically(-1) == false) {
							getParent().requestDisallowInterceptTouchEvent(false);
							if (needIntercepectListener != null) {
								needIntercepectListener.needIntercepect(false);
							}
						} else {
							getParent().requestDisallowInterceptTouchEvent(true);
							if (needIntercepectListener != null) {
								needIntercepectListener.needIntercepect(true);
							}
						}
						break;
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
		}

		return super.onTouchEvent(e);
	}

	private int getScrollDirection(float dx, float dy) {
		// Ties and a zero move count as vertical, and dy <= 0 is reported as 't', so a finger that
		// has not moved reads as upward.
		if (Math.abs(dx) > Math.abs(dy)) {
			return dx > 0 ? 'r' : 'l'; // right
		}
		return dy > 0 ? 'b' : 't'; // bottom
	}

	/**
	 * @param recyclerView 最外层的RecyclerView
	 */
	public void setRootRecycleView(RecyclerView recyclerView) {
		rootRecyclerView = recyclerView;
	}

	public void setNeedIntercepectListener(NeedIntercepectListener needIntercepectListener) {
		this.needIntercepectListener = needIntercepectListener;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only a scroll that has come to rest can trigger a load, and only when a listener and
		// footer exist, loading is enabled and no load is running.
		if (state == RecyclerView.SCROLL_STATE_IDLE && loadingListener != null
				&& !loadingMore && loadingMoreEnabled && loadingMoreFooter != null) {

			LayoutManager layoutManager = getLayoutManager();
			int lastVisibleItemPosition;
			// Staggered grids report one last position per span, so the largest is taken; grid and
			// linear managers report a single value.
			if (layoutManager instanceof GridLayoutManager) {
				lastVisibleItemPosition = ((GridLayoutManager) layoutManager)
						.findLastVisibleItemPosition();
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				int[] into = new int[((StaggeredGridLayoutManager) layoutManager)
						.getSpanCount()];
				((StaggeredGridLayoutManager) layoutManager)
						.findLastVisibleItemPositions(into);
				lastVisibleItemPosition = findMaxPosition(into);
			} else {
				lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
						.findLastVisibleItemPosition();
			}

			// Fires only when children are laid out, the last visible position is the last item,
			// and the items outnumber the children on screen, so a list that fits on one screen
			// never loads more. Example: 20 items, 8 children and last visible 19 give 19 >= 19
			// and 20 > 8, so the load starts.
			if ((layoutManager.getChildCount() > 0)
					&& (lastVisibleItemPosition >= layoutManager.getItemCount() - 1)
					&& (layoutManager.getItemCount() > layoutManager.getChildCount())) {

				// Raised before the listener runs, so the flag is already set while onLoadMore
				// executes.
				loadingMore = true;
				if (loadingMoreFooter != null) {
					loadingMoreFooter.setState(0);
				}
				loadingListener.onLoadMore();
			}
		}
	}

	public void setShowLoadMoreAlways(boolean showLoadMoreAlways) {
		this.showLoadMoreAlways = showLoadMoreAlways;
	}

	/**
	 * 返回头布局最大高度
	 */
	public float getHeadMaxHeight() {
		return headMaxHeight;
	}

	/**
	 * 设置头部最大高度
	 *
	 * @param headMaxHeight
	 */
	public void setHeadMaxHeight(float headMaxHeight) {
		this.headMaxHeight = headMaxHeight;
	}

	/**
	 * Assumes a non-empty array, since positions[0] seeds the result; spans reporting {5, 9, 7}
	 * give 9.
	 */
	private int findMaxPosition(int[] positions) {
		int maxPosition = positions[0];
		for (int value : positions) {
			maxPosition = value > maxPosition ? value : maxPosition;
		}
		return maxPosition;
	}

	/**
	 * Same scan as findMaxPosition but keeps the smallest value; {5, 9, 7} gives 5.
	 */
	private int findMinPosition(int[] positions) {
		int minPosition = positions[0];
		for (int value : positions) {
			minPosition = value < minPosition ? value : minPosition;
		}
		return minPosition;
	}

	public void setLoadingListener(LoadingListener listener) {
		loadingListener = listener;
	}

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface NeedIntercepectListener {
		void needIntercepect(boolean need);
	}
}
