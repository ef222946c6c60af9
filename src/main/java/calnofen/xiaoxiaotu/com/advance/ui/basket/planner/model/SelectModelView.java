/*
 * Lays out planner models as pages of a two-column grid inside a swipeable pager with a circle
 * indicator, and starts a planner from the model the user taps. initData splits the model list
 * into pages of columns items, populateGrids builds one GridView per page, and each grid keeps its
 * own slice as its tag so a click maps back to a model. The page last selected is stored under the
 * list's hash and restored when a list with the same hash is shown again. The grid adapters
 * receive the activity set by setActivity, so that call belongs before initData.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.AsyncTaskStartPlanner;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.GridViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class SelectModelView extends LinearLayout implements ViewPager.OnPageChangeListener {
	/**
	 * Models per page and also the grid's column count, so each page holds one row.
	 */
	private int columns=2;
	private String tag = "SelectModelPaperView";
	private Activity activity;
	private HackyViewPager pager;
	private PlannerModelCallback callBack;
	private GridView[] gvs;
	private CirclePageIndicator indicator;
	private Context context;
	/**
	 * Maps a model list's hashCode to the page last selected for it.
	 */
	private SparseIntArray pagePositions = new SparseIntArray();
	private List<ScrapShopNode> models;
	private GridViewPagerAdapter pagerAdapter;
	private int pageCount;
	private CustomProgressDialog progressDialog;
	public SelectModelView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SelectModelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public SelectModelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		inflateLayout();
	}

	private void inflateLayout() {
		progressDialog = new CustomProgressDialog(context);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paper_panel_pager_view, this);
		pager = (HackyViewPager) view.findViewById(R.id.paper_panel_pager_vp);
		indicator = (CirclePageIndicator) view.findViewById(R.id.circle_page_indicator);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void initData(ScrapShopNodes paperList) {
		models = paperList.getData();
		if(models != null && models.size() != 0){
			// More than two models means more than one page, so only then is the indicator shown.
			if(models.size() > 2){
				indicator.setVisibility(VISIBLE);
			}else{
				indicator.setVisibility(View.GONE);
			}
			pager.setVisibility(VISIBLE);
			// Ceiling division: 5 models in 2 columns gives 2 full pages plus 1, so 3 pages.
			pageCount = (models.size()%columns==0 ? models.size()/columns : (models.size()/columns+1));
			populateGrids();
		}else{
			pager.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
		}
		
	}
    
    public void setCallBack(PlannerModelCallback cb){
    	this.callBack = cb;
    }

    private void populateGrids(){
    	gvs = new GridView[pageCount];
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	for(int index = 0;index<pageCount;index++) {
    		final List<ScrapShopNode> data = getPageShops(index, models);
			View gridView = inflater.inflate(R.layout.planner_pager_item_gridview, null);
    		GridView gv = (GridView) gridView.findViewById(R.id.item_grid);
    		gv.setNumColumns(columns);
    		gv.setAdapter(new MyHistoryModelAdapter(activity, data));
    		// The page's own slice is stored as the tag so the click handler can turn a position
    		// within this page into the right model.
    		gv.setTag(data);
    		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rapid repeated taps are ignored.
					if(!PhoneUtils.isFastClick()) {
						ScrapShopNode selectShop = ((List<ScrapShopNode>) parent.getTag()).get(position);
						// Without a callback the planner is started by AsyncTaskStartPlanner using
						// this view's dialog; with one, PlannerModelUtil receives the callback.
						if (callBack == null) {
							new AsyncTaskStartPlanner(context, progressDialog, true).execute(selectShop);
						} else {
							PlannerModelUtil.startAddPlanner(context, selectShop, callBack);
						}
					}
    			}
    		});
    		gvs[index]=gv;
    	}
    	pagerAdapter = new GridViewPagerAdapter(gvs);
    	pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		// SparseIntArray returns 0 for an unknown key, so a list not seen before opens on its
		// first page.
		Integer position = pagePositions.get(models.hashCode());
		if (position != null) {
			indicator.setCurrentItem(position);
		}else{
			indicator.setCurrentItem(0);
		}
    }

    /**
     * Returns the slice for one page, and the last page may be short; e.g. page 2 of 5 models
     * holds only index 4.
     */
    private List<ScrapShopNode> getPageShops(int page, List<ScrapShopNode> shops) {
    	List<ScrapShopNode> pageShops = new ArrayList<ScrapShopNode>();
		if ((page + 1) * columns > shops.size()) {
			for (int i = columns * page; i < shops.size(); i++) {
				pageShops.add(shops.get(i));
			}
		} else {
			for (int i = columns * page; i < ((page + 1) * columns); i++) {
				pageShops.add(shops.get(i));
			}
		}
    	return pageShops;
    }

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageSelected(int position) {
		// Remembers the selected page under the current list's hash for the next populateGrids.
		pagePositions.put(models.hashCode(), position);
	}
}
