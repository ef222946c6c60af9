/*
 * Scroll listener that calls onLoadNextPage when a RecyclerView comes to rest with its last item
 * visible. onScrolled detects the layout manager type once and then records the last visible
 * adapter position, taking the highest across spans for a staggered grid. onScrollStateChanged
 * compares that stored position with the item count whenever the scroll state changes. With a
 * non-zero homeLineOffset, onScrolled also records the first item visible below that offset.
 * Subclasses override onLoadNextPage to do the loading.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 实现原理：步骤
 * 1.记录状态
 * 2.记录最后可见条目的位置
 * 3.可见条目的位置加1与数据总条目进行比较，如果相等回调接口
 * 
 */
public class RecyclerOnNextListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

	/** 记录RecyclerView当前位置 ：scrollState=0:停止滚动；scrollState=1:正在滚动；scrollState=2：惯性滑动 */
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	/**
	 * Adapter position of the first child visible below homeLineOffset, or -1 when there is none;
	 * it is only updated for linear layouts with a non-zero offset.
	 */
	protected int visibleOffsetItemPosition;
	/**
	 * Written by onScrolled and read by onScrollStateChanged, so it always holds the value from
	 * the most recent scroll; it stays 0 until the first onScrolled call.
	 */
	private int lastVisiblePosition;
	/**
	 * Reused buffer for the per-span last positions, allocated once with the span count of the
	 * first staggered layout manager seen.
	 */
	private int[] lastPositions;
	/**
	 * Only the two-argument constructor sets this, and findVisibleView needs it.
	 */
	private OrientationHelper orientationHelper;
	/**
	 * Detected on the first onScrolled and then cached, so swapping the layout manager later keeps
	 * the old type.
	 */
	protected LayoutManagerType layoutManagerType;
	protected int homeLineOffset; // item从顶部开始，在homeOffset外算第一个可视条目

	/*** 布局管理器类型*/
	public enum LayoutManagerType {
		LinearLayout, StaggeredGridLayout, GridLayout
	}
	
	/**
	 * Leaves homeLineOffset at 0, so onScrolled never calls findVisibleView and the unset
	 * orientationHelper is never read.
	 */
	public RecyclerOnNextListener() {
		super();
	}
	
	/**
	 * homeOffset is added to the start of the list area in findVisibleView, in the same units as
	 * the child edges it is compared with.
	 */
	public RecyclerOnNextListener(int homeOffset, LinearLayoutManager layoutManager) {

		this.homeLineOffset = homeOffset;

		// 获得一个跟此LayoutManager兼容的工具类，创建纵向帮助类
		orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		// Detection runs only once; an unsupported manager throws on the first scroll.
		if (layoutManagerType == null) {
			// 如果是线性布局
			if (layoutManager instanceof LinearLayoutManager) {
				layoutManagerType = LayoutManagerType.LinearLayout;
			// 如果是网格布局
			} else if (layoutManager instanceof GridLayoutManager) {
				layoutManagerType = LayoutManagerType.GridLayout;
			// 如果是错列网格布局
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutManagerType = LayoutManagerType.StaggeredGridLayout;
			} else {
				throw new RuntimeException(
						"Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutManagerType) {
		case LinearLayout:
			// 获得最后一个可见的ItemPosition
			lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			// This extra lookup runs only when an offset was given, and it scans the children from
			// index 0 up to the child count.
			if (homeLineOffset != 0) {
				LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
				View view = findVisibleView(0, llManager.getChildCount(), llManager);
				visibleOffsetItemPosition = view == null ? -1 : llManager.getPosition(view);
			}
			break;
		case GridLayout:
			// 获得最后一个可见的ItemPosition
			lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case StaggeredGridLayout:
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			// Allocated on first use only; findLastVisibleItemPositions fills one slot per span.
			if (lastPositions == null)
				lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			// Example: with two spans whose last positions are 17 and 19, lastVisiblePosition
			// becomes 19.
			lastVisiblePosition = findMaxPosition(lastPositions);
			break;
		}
	}
	
	/**
	 * Walks the child views from mStartIndex toward mEndIndex, with the end excluded, stepping
	 * backward when the end is below the start. Returns the first child whose decorated range
	 * overlaps the area from the list start plus homeLineOffset to the list end. Example: with no
	 * padding and an offset of 100, a child spanning 0 to 80 is skipped and one spanning 80 to 200
	 * is returned. Returns null when no child overlaps or the range is empty.
	 */
	View findVisibleView(int mStartIndex, int mEndIndex, LinearLayoutManager layoutManager) {
		final int start = orientationHelper.getStartAfterPadding() + homeLineOffset;
		final int end = orientationHelper.getEndAfterPadding();
		final int next = mEndIndex > mStartIndex ? 1 : -1;

		View found = null;
		for (int i = mStartIndex; i != mEndIndex; i += next) {
			final View child = layoutManager.getChildAt(i);
			final int childStart = orientationHelper.getDecoratedStart(child);
			final int childEnd = orientationHelper.getDecoratedEnd(child);
			if (childStart < end && childEnd > start) {
				found = child;
				break;
			}
		}
		return found;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		// Stored before the check below, which reads it.
		this.scrollState = newState;

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();

		// 判断lastVisibleItem的值 >= totalItemCount - 1，表示要滑动到底部了
		if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
			onLoadNextPage(recyclerView);
		}
	}

	// 查找最后一个显示的 position
	private int findMaxPosition(int[] positions) {

		// Expects at least one span; it starts from the first entry and keeps the largest value.
		int max = positions[0];
		for (int value: positions)
			max = value > max ? value : max;

		return max;
	}
	
	/**
	 * 重写此方法，实现加载下一页
	 * 
	 * @param view
	 */
	@Override
	public void onLoadNextPage(View view) {}
}
