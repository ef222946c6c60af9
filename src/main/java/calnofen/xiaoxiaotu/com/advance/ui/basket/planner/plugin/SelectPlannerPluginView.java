/*
 * Shows the stickers of one StickerNodes as pages in a ViewPager, with a circle indicator. Each
 * page is a GridView holding `columns` items. Tapping an item with sType 0 adds it straight away
 * through PluginUtil; any other type opens a PluginDetailDialog with the item's absolute index.
 * The last page selected for each sticker list is kept in pagePositions, keyed by the list's
 * hashCode, so rebuilding the same list returns to that page. setActivity should come before
 * initData, since page adapters get the activity when they are built, while callback and shopNode
 * are read only on click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PluginDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class SelectPlannerPluginView extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	private String tag = "SelectPlannerPluginView";
	private HackyViewPager pager;
	private GridView[] pageViews;
	private CirclePageIndicator indicator;
	private ArrayList<StickerNode> nodes;
	private GridViewPagerAdapter pagerAdapter;
	private int pageCount;
	private PluginCallback callback;
	private boolean clickEnabled;
	private Context context;
	private Activity activity;
	private PlannerShopNode shopNode;
	private int groupIndex;
	private SparseIntArray pagePositions = new SparseIntArray();
	/**
	 * Items per page; each page holds exactly this many items except a shorter last page.
	 */
	private int columns = 2;

	public SelectPlannerPluginView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SelectPlannerPluginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public SelectPlannerPluginView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		clickEnabled = true;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.paper_panel_pager_view, this);
		pager = (HackyViewPager) view.findViewById(R.id.paper_panel_pager_vp);
		indicator = (CirclePageIndicator) view
				.findViewById(R.id.circle_page_indicator);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Overrides View.setEnabled without calling super, so only item-click handling is switched,
	 * not the view's enabled state.
	 */
	public void setEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	public void initListPlannerNode(PlannerShopNode shopNode) {
		this.shopNode = shopNode;
	}

	public void initData(StickerNodes stickerNodes) {
		initData(stickerNodes, 0);
	}

	public void initData(StickerNodes stickerNodes, int groupIndex) {
		this.groupIndex = groupIndex;
		this.nodes = stickerNodes.getStickerNodes();
		// An empty or missing list hides both the pager and the indicator, and no pages are built.
		if (nodes == null || nodes.size() == 0) {
			pager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			return;
		}

		// With two columns, more than two items means more than one page, which is when the
		// indicator appears.
		if (nodes.size() > 2)
			indicator.setVisibility(View.VISIBLE);
		else
			indicator.setVisibility(View.GONE);

		pager.setVisibility(View.VISIBLE);

		// 计算页数
		pageCount = this.nodes.size() % columns == 0 ? this.nodes.size()
				/ columns : this.nodes.size() / columns + 1;

		// pageCount is size divided by columns, rounded up: 5 items give 2 full pages plus 1, so 3
		// pages.
		buildPages();
	}

	/**
	 * The page's sublist is stored as the GridView's tag so a click can find its item from the
	 * parent alone.
	 */
	private void buildPages() {
		pageViews = new GridView[pageCount];
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < pageCount; i++) {
			List<StickerNode> temp = getPageNodes(i, nodes);
			View v = inflater.inflate(R.layout.planner_pager_item_gridview,
					null);
			GridView plannerGridview_item = (GridView) v
					.findViewById(R.id.item_grid);
			plannerGridview_item.setNumColumns(columns);
			plannerGridview_item.setAdapter(new PluginPanelPagerGridviewAdapter(
					activity, temp));
			plannerGridview_item.setTag(temp);
			plannerGridview_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clicks are dropped when disabled or when PhoneUtils reports a click too soon
					// after the last one.
					if (clickEnabled) {
						if (!PhoneUtils.isFastClick()) {
							List<StickerNode> nod = (List<StickerNode>) parent
									.getTag();
							StickerNode node = nod.get(position);
							if (node.getsType() == 0) {
								PluginUtil.addPlugin(
										context, callback, node.copy());
							} else {
								// Absolute index = saved page × columns + position within the
								// page; e.g. page 2, position 1 gives 5. The item is copied before
								// it is handed on.
								int p = pagePositions.get(nodes.hashCode())
										* columns + position;
								showDetailDialog(node.copy(), p);
							}
						}
					}
				}
			});
			pageViews[i] = plannerGridview_item;
		}
		pagerAdapter = new GridViewPagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);

		// SparseIntArray.get returns 0 for a key it does not have, so a list seen for the first
		// time opens on page 0.
		Integer page = pagePositions.get(nodes.hashCode());
		if (page != null) {
			indicator.setCurrentItem(page);
		} else {
			indicator.setCurrentItem(0);
		}
	}

	private void showDetailDialog(StickerNode node, int position) {
		new PluginDetailDialog(context, shopNode, node, callback, position, groupIndex).show();
	}

	/**
	 * Returns the slice [page×columns, (page+1)×columns), cut short at the list's end; with 5
	 * items, page 2 holds only index 4.
	 */
	private List<StickerNode> getPageNodes(int page, ArrayList<StickerNode> nods) {
		List<StickerNode> tp = new ArrayList<StickerNode>();
		if ((page + 1) * columns > nods.size()) {
			for (int i = (page) * columns; i < nods.size(); i++) {
				tp.add(nods.get(i));
			}
		} else {
			for (int i = (page) * columns; i < (page + 1) * columns; i++) {
				tp.add(nods.get(i));
			}
		}
		return tp;
	}

	public void setCallback(PluginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int i) {
		// The key is the list's hashCode, which for an ArrayList depends on its contents, so a
		// list with equal contents later gets this page back.
		pagePositions.put(nodes.hashCode(), i);
	}
}
