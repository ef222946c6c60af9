/*
 * Shows a set of planner papers as a paged grid with three columns per page, and shows a circle
 * indicator only when there is more than one page. initData splits the list into pages with
 * sliceNodes, and setupPager builds one GridView per page and hands them all to the pager adapter.
 * A tap passes the enabled flag, a fast-click guard, the VIP check and the availability check,
 * then either passes the node to the callback or opens a detail dialog. setActivity and
 * setCallback must be called before initData and before the first tap, because the grid adapters
 * and the click path read those fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerPaperDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

/**
 * 
 * 手帐纸张列表显示控件 
 *
 */
public class SelectPlannerPaperView extends LinearLayout implements ViewPager.OnPageChangeListener
{
	private String logTag = "SelectPlannerPaperView";

	private Context context;
	
	private Activity activity;

	private HackyViewPager viewPager;

	private GridViewPagerAdapter pagerAdapter;

	private CirclePageIndicator pageIndicator;

	private PlannerPaperCallback callback;

	// 全部纸张数据
	private ArrayList<PlannerPaperNode> paperNodes;
	private String folder; // 资源存储路径

	/**
	 * Serves both as the grid's column count and as the page size, so each page holds at most this
	 * many papers.
	 */
	private int columns = 3; // 一个分页的列数

	/**
	 * Set in initData as the count divided by columns, rounded up: 7 papers give 7 / 3 + 1 = 3
	 * pages, while 6 papers give exactly 2.
	 */
	private int pageCount; // 总页数

	private GridView[] gridViews;

	/**
	 * Keyed by the hash code of the current paper list, with the page last selected as the value;
	 * onPageSelected writes it, and both item taps and setupPager read it.
	 */
	private SparseIntArray pageSelections = new SparseIntArray();

	private boolean hasPendingState = false;
	
	/**
	 * Read only by the grid item click listener; when false, taps are ignored.
	 */
	private boolean enabled; // 是否可点击
	
	/**
	 * Passed unchanged to the detail dialog alongside the tapped paper's offset.
	 */
	private int initialPosition;	//打开页中 打开时选中的纸张位置
	
	/**
	 * When set, its VIP info decides whether a tapped paper needs VIP; otherwise each paper's own
	 * resource node decides.
	 */
	private ScrapShopNode shopNode;

	public SelectPlannerPaperView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public SelectPlannerPaperView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public SelectPlannerPaperView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init()
	{
		inflateView();
	}
	
	private void inflateView()
	{
		enabled = true;
		
		// Inflating with this view as root attaches the layout's children directly here, so the
		// pager and indicator are looked up under it.
		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.paper_panel_pager_view, this);
		
		viewPager = (HackyViewPager) v.findViewById(R.id.paper_panel_pager_vp);
		pageIndicator = (CirclePageIndicator) v.findViewById(R.id.circle_page_indicator);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void setEnabled(boolean enable)
	{
		this.enabled = enable;
	}

	public void initListPlannerNode(ScrapShopNode shopNode)
	{
		this.shopNode = shopNode;
	}
	
	public void initData(PlannerPaperNodes plannerPaperNodes)
	{
		initData(plannerPaperNodes, 0);
	}

	public void initData(PlannerPaperNodes plannerPaperNodes, int index)
	{
		initialPosition = index;
		folder = SystemUtil.getNewPlannerPaperFolder() + plannerPaperNodes.getId();
		paperNodes = plannerPaperNodes.getPlannerPaperNodes();

		// An empty or null list hides the pager and indicator and returns before any page is
		// built.
		if (paperNodes == null || paperNodes.size() == 0)
		{
			viewPager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			return;
		}

		// Three papers fill one page, so the indicator only appears once a second page exists.
		if (paperNodes.size() > 3)
		{
			pageIndicator.setVisibility(View.VISIBLE);
		}
		else
		{
			pageIndicator.setVisibility(View.GONE);
		}

		viewPager.setVisibility(View.VISIBLE);

		pageCount = paperNodes.size() % columns == 0 ? (paperNodes.size() / columns) : (paperNodes.size() / columns + 1);

		// setupPager
		setupPager();
		
		MaterialAvailabelTool.checkUnAvailableBackground(context, plannerPaperNodes);
	}

	private void setupPager()
	{
		gridViews = new GridView[pageCount];

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < gridViews.length; i++)
		{
			List<PlannerPaperNode> plannerPaperNodes = sliceNodes(i, paperNodes);

			GridView gridView = (GridView) inflater.inflate(R.layout.planner_pager_item_gridview, null)
					.findViewById(R.id.item_grid);
			gridView.setNumColumns(columns);
			gridView.setAdapter(new PlannerPaperAdapter(activity, plannerPaperNodes));
			// The page's slice is stored as the tag, so the click listener can map a grid position
			// back to its node through the parent.
			gridView.setTag(plannerPaperNodes);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// Taps are dropped while disabled or when they follow too quickly on a
					// previous tap.
					if(enabled && !PhoneUtils.isFastClick()){
						PlannerPaperNode node = ((List<PlannerPaperNode>) parent.getTag()).get(position);

						// vip可以使用的 非vip用户不能使用
						boolean vip = false;
						if(shopNode != null){
							vip = PlannerOrdinaryFun.getVipInfo(shopNode);
						}else{
							if(node.getPlannerResourceNode() != null){
								vip = node.getPlannerResourceNode().isVip();
							}
						}
						
						// Papers of sType 0 are chosen directly through the callback; any other
						// type opens the detail dialog. Both paths first stop non-VIP users from
						// using a VIP paper.
						if(node.getsType() == 0){
							
							if(vip && !UserUtil.isVip()){
								ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
							}else{
								// A paper listed as unavailable opens a goods dialog instead of
								// being chosen.
								if(MaterialAvailabelTool.unAvailableMaterils.containsKey(node.getId())){
									MaterialAvailabelTool.showGoodsDialog(context, MaterialAvailabelTool.unAvailableMaterils.get(node.getId()));
								}else{
									callback.setPlannerPaperCallback(node);
								}
							}
						}else{
							if(vip && !UserUtil.isVip()){
								ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
							}else{
								
								// Converts the grid position into an index in the full list, using
								// the page recorded in pageSelections: position 1 on page 2 gives
								// 2 * 3 + 1 = 7.
								int offset = pageSelections.get(paperNodes.hashCode()) * columns + position;
								showPlannerPaperDetail(node, offset);
							}
						}
					}
					
				}
			});

			gridViews[i] = gridView;
		}

		pagerAdapter = new GridViewPagerAdapter(gridViews);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(this);

		// For a list that has not been paged yet, the lookup yields 0, so the first page is shown.
		Integer selection = pageSelections.get(paperNodes.hashCode());

		if (selection != null)
		{
			pageIndicator.setCurrentItem(selection);
		}
		else
		{
			pageIndicator.setCurrentItem(0);
		}
	}

	/**
	 * 弹出纸张详情弹窗
	 * @param plannerPaperNode
	 * @param position
	 */
	private void showPlannerPaperDetail(PlannerPaperNode plannerPaperNode, int position)
	{
		PlannerPaperDetailDialog plannerPaperDetailDialog =
				new PlannerPaperDetailDialog(context, shopNode, plannerPaperNode, callback, position, initialPosition);
		plannerPaperDetailDialog.show();
	}

	/**
	 * Returns the papers of one page, from index position * columns up to (position + 1) *
	 * columns, cut off at the end of the list; with 7 papers, page 2 gets only index 6.
	 */
	private List<PlannerPaperNode> sliceNodes(int position, ArrayList<PlannerPaperNode> paperNodes)
	{
		List<PlannerPaperNode> sliceList = new ArrayList<PlannerPaperNode>();

		if ((position + 1) * columns > paperNodes.size())
		{
			for (int i = position * columns; i < paperNodes.size(); i++)
			{
				sliceList.add(paperNodes.get(i));
			}
		}
		else
		{
			for (int i = position * columns; i < (position + 1) * columns; i++)
			{
				sliceList.add(paperNodes.get(i));
			}
		}

		return sliceList;
	}

	public void setCallback(PlannerPaperCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2)
	{

	}

	@Override
	public void onPageSelected(int i)
	{
		// Records the page shown for this list, so item taps can compute offsets into the full
		// list and a rebuilt pager starts on the same page.
		pageSelections.put(paperNodes.hashCode(), i);
	}

	@Override
	public void onPageScrollStateChanged(int i)
	{

	}
}
