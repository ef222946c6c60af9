/*
 * Lays out a list of emotions as pages of grids inside a view pager, with a circle indicator under
 * it. initData must run first: it picks the page size from the group type, hides the pager when
 * there are no emotions, and computes the page count. initGridViews then builds one GridView per
 * page but fills only the first; onPageSelected fills the others the first time they are shown. A
 * click sends the tapped node to the callback unless the pager is being dragged, and the last page
 * shown is remembered for each emotion list.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.EmotionPanelPagerGridviewAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.EmotionCallback;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.ShowEmotionPopup;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SmileyPanelPager extends LinearLayout implements
		ViewPager.OnPageChangeListener {

	private Context context;

	private HackyViewPager viewPager;
	private CirclePageIndicator pageIndicator;

	private GridViewPagerAdapter pagerAdapter;

	private LayoutInflater inflater;

	private int pageCount;
	private GridView[] gridViews;

	/**
	 * Default page size, overwritten by every initData call before any grid is built.
	 */
	private int itemsPerPage = 21;
	private ShowEmotionPopup emotionPopup;

	private ArrayList<LocalUsableEmotionNode> emotions;

	private EmotionCallback callback;

    /**
     * Cleared while the pager is dragged, so a finger that lands on a cell to swipe does not also
     * pick an emotion.
     */
    private boolean clickEnabled = true;
	/**
	 * 记录每个表情列表的页码，供再次选择该表情列表可以直接显示上次的页。
	 */
    private SparseIntArray pagePositions = new SparseIntArray();

	private String logTag = "PaperPanelPager";

	public SmileyPanelPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		emotionPopup = new ShowEmotionPopup();

		initViews();
	}

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.smiley_panel_pager_view, this);

		viewPager = (HackyViewPager) rootView.findViewById(R.id.paper_panel_pager_vp);
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.circle_page_indicator);
	}

	public void initData(LocalUsableEmotionNodes localUsableEmotionNodes) {

		// Group type 1 gives 8 per page, 0 gives 21, 2 gives 9, and any other type gives 28;
		// setupGridView derives the column count from these same sizes.
		if (Integer.valueOf(localUsableEmotionNodes.getType()) == 1) {
			itemsPerPage = 8;
		} else if (localUsableEmotionNodes.getType() == 0) {
			itemsPerPage = 21;
		} else if (localUsableEmotionNodes.getType() == 2 ) {
			itemsPerPage = 9;
		} else {
			itemsPerPage = 28;
		}

		emotions = localUsableEmotionNodes.getEmotions();
		if (emotions == null || emotions.size() == 0) {

			viewPager.setVisibility(GONE);
			pageIndicator.setVisibility(GONE);

			return;
		}

        // The indicator is shown only when there is more than one page.
        if (emotions.size() > itemsPerPage) {
            pageIndicator.setVisibility(VISIBLE);
        } else {
            pageIndicator.setVisibility(GONE);
        }
        viewPager.setVisibility(VISIBLE);

		// Ceiling division: 45 emotions at 21 per page gives 45 / 21 = 2 plus 1 for the remainder
		// of 3, so 3 pages; 42 emotions give exactly 2.
		pageCount = emotions.size() % itemsPerPage == 0 ? emotions.size()
				/ itemsPerPage : emotions.size() / itemsPerPage + 1;

		initGridViews();
	}

	public void setCallback(EmotionCallback callback) {
		this.callback = callback;
	}

	private void initGridViews() {
		gridViews = new GridView[pageCount];
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < pageCount; i++) {
			View alarmListItem = inflater.inflate(
					R.layout.emotion_pager_item_gridview, null);
			GridView gridView = (GridView) alarmListItem
					.findViewById(R.id.emotion_item_grid);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				gridView.setSelector(R.drawable.emotion_gv_selector);
			}
			// Only page 0 gets an adapter here; the other pages keep a null adapter, which
			// onPageSelected uses as its sign to fill them lazily.
			if (i == 0) {
				List<LocalUsableEmotionNode> pageEmotions = getPageEmotions(i,
						emotions);
				setupGridView(pageEmotions, gridView);
			}
			gridViews[i] = gridView;
		}
		pagerAdapter = new GridViewPagerAdapter(gridViews);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(this);

		// The saved page is keyed by the list's hashCode, which for an ArrayList depends on its
		// contents, so lists with equal content share one saved page; SparseIntArray.get returns 0
		// for an unknown key.
		final Integer temp = pagePositions.get(emotions.hashCode());
		if (null != temp) {
			pageIndicator.setCurrentItem(temp);
		} else {
			pageIndicator.setCurrentItem(0);
		}
	}

	private void setupGridView(
			final List<LocalUsableEmotionNode> pageEmotions, final GridView gridView) {
		// 8 items fill 4 columns by 2 rows and 9 items fill 3 by 3 with no spacing; 21 and 28
		// items fill 7 columns by 3 or 4 rows.
		if (itemsPerPage == 8) {
			gridView.setNumColumns(4);
		} else if (itemsPerPage == 9) {
			gridView.setNumColumns(3);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
		} else {
			gridView.setNumColumns(7);
		}
		gridView.setAdapter(new EmotionPanelPagerGridviewAdapter(context,
				pageEmotions));
		// The click listener reads this page sublist back from the tag to map a grid position to
		// its node.
		gridView.setTag(pageEmotions);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (clickEnabled) {
					callback.emotionCallback((LocalUsableEmotionNode) ((List<?>) parent.getTag())
							.get(position));
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Only type 1 nodes with an mpath get a preview popup, built from the emotion
				// folder plus mpath; returning false leaves the long press unconsumed.
				if (pageEmotions.get(position).getMpath() != null && pageEmotions.get(position).getType() == 1) {
					emotionPopup.getEmotionImage(
							gridView,
							context,
							view,
							SystemUtil.getEmotionFolder()
									+ pageEmotions.get(position).getMpath(),
							pageEmotions.size(), 0, pageEmotions.get(position)
									.getType());
				}
				return false;
			}
		});
	}

	/**
	 * Returns a subList view of the shared list. With 45 emotions at 21 per page, page 2 asks for
	 * 42..63; since 63 > 45 the end is clipped, giving subList(42, 45) with 3 items.
	 */
	private List<LocalUsableEmotionNode> getPageEmotions(int position,
			ArrayList<LocalUsableEmotionNode> emotions) {
		List<LocalUsableEmotionNode> pageEmotions = new ArrayList<LocalUsableEmotionNode>();
		if ((position + 1) * itemsPerPage > emotions.size()) {
			pageEmotions = emotions.subList(itemsPerPage * position,
					emotions.size());
		} else {
			pageEmotions = emotions.subList(itemsPerPage * position,
					itemsPerPage * (position + 1));
		}
		return pageEmotions;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		LogUtil.d(logTag, "arg0==" + state);
		clickEnabled = state != ViewPager.SCROLL_STATE_DRAGGING;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LogUtil.d(logTag, "arg0==" + position + "&&arg1==" + positionOffset + "&&arg2==" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {

		// The page is stored before the checks below, so it is remembered even when the grid is
		// not filled.
		pagePositions.put(emotions.hashCode(), position);

		// Fills a page only when the grid array still matches the adapter built from it.
		if (gridViews.length != pagerAdapter.getCount() || null == emotions) {
			return;
		}

		GridView itemGridView = gridViews[position];
		if (null == itemGridView) {
			return;
		}

		if (itemGridView.getAdapter() == null) {
			setupGridView(getPageEmotions(position, emotions), itemGridView);
		}
	}
}
