/*
 * Shows recommended planner models as a swipeable carousel and lets the user pick one, buy it,
 * download its resources and then open a new planner from it. The presenter loads the list,
 * setupModelPager builds one page per model, and scrolling keeps selectedShop, selectedId and the
 * title in step with the visible page. Tapping a cover asks the presenter for the model's resource
 * list; that result calls buyModel, a successful purchase starts downloadResource(0), and each
 * handled save message stores one resource and requests the next. After the last resource, or at
 * once when there are none, the handler opens the add-planner flow for selectedShop. Pulling past
 * the last page, the top link or a cover-less page opens the full model list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.RecommendModelPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.RecommendModel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SplashViewPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.planner.activity.AddPlannerActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.JCropImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PageTransformerListener;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class RecommendModelActivity extends BaseActivity implements View.OnClickListener,
		RecommendModel.IView ,RemindTipView.RemindRefresh {
	private String tag = "SelectPlannerModelActivity";
	private ArrayList<PlannerResourceNode> resourceNodes;
	/**
	 * Index into resourceNodes of the resource being downloaded; only the handler's save step
	 * advances it and resetDownload puts it back to 0.
	 */
	private int downloadIndex = 0;
	/**
	 * Guards buyModel so a second tap cannot start another purchase while one runs; set false when
	 * a purchase starts and true again only in resetDownload.
	 */
	private boolean canBuy = true;
	private ScrapShopNode selectedShop;
	/**
	 * When false, the handler ignores save messages, so a download stopped by resetDownload does
	 * not carry on.
	 */
	private boolean downloading = true;
	private CustomProgressDialog progressDialog;
	/**
	 * Page last reported by onPageScrolled, also used to carry the preselected page into
	 * setCurrentItem.
	 */
	private int currentPage;
	private List<View> pageViews;
	private HackyViewPager modelPager;
	private CirclePageIndicator indicator;
	/**
	 * Id of the model to show first, read from the "tid" extra; after that it follows the page
	 * being viewed.
	 */
	private int selectedId;
	private RecommendModelPresenter presenter;
	private EmptyRemindView emptyView;
	private TextView recommendTitle;
	/**
	 * isLastPage, moreTriggered and isDragging together detect a pull past the end of the pager,
	 * which opens the full model list at most once until the page changes or the screen resumes;
	 * tapped is written by the cover's touch listener and read by its click listener.
	 */
	private boolean isLastPage = false;
	private boolean moreTriggered = false;
	private boolean tapped = false;
	private boolean isDragging = false;
	private TextView moreModelText;
	private TextView moreModelTopText;
	private PinkProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planner_model_layout);
		// initIntent runs before initData so selectedId is already known when the list arrives and
		// setupModelPager preselects a page.
		initIntent();
		initView();
		initData();
	}

	@Override
	public void initView() {
		loadingDialog = new PinkProgressDialog(this);
		presenter = new RecommendModelPresenter(this,this);
		progressDialog = new CustomProgressDialog(this);
		resourceNodes = new ArrayList<PlannerResourceNode>();
		findViewById(R.id.planner_model_back).setOnClickListener(this);
		recommendTitle = (TextView)findViewById(R.id.recommend_model_tv);
		indicator = (CirclePageIndicator) findViewById(R.id.circleIndicatorModels);
		modelPager = (HackyViewPager) super.findViewById(R.id.recyclerViewMemoryModels);
		emptyView = (EmptyRemindView) findViewById(R.id.empty_remind_view);
		emptyView.setRemindTextColor(ContextCompat.getColor(this, R.color.white));
		emptyView.setNoNetEmptyView(true,null);
		moreModelText = (TextView) findViewById(R.id.tvMoreModel);
		moreModelTopText = (TextView) findViewById(R.id.tvMoreModelTop);
		moreModelTopText.setOnClickListener(this);
		findViewById(R.id.rlPhotoScrap).setOnClickListener(this);
		findViewById(R.id.rlEmptyScrap).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Either list callback dismisses this dialog.
		loadingDialog.show();
		presenter.getRecommendModelList(2);

	}

	@Override
	public void initIntent() {
		Intent intent = getIntent();
		if(intent.hasExtra("tid")) {
			// The -1 default applies only when the extra exists but is not an int; without the
			// extra selectedId keeps the field default 0.
			selectedId = intent.getIntExtra("tid", -1);
		}
	}

	/**
	 * Builds one inflated page per model in list order, then wires the adapter, transformer,
	 * indicator and scroll listener; pageViews is replaced on every call.
	 */
	private void setupModelPager(final List<ScrapShopNode> models) {
		pageViews = new ArrayList<View>();
		// The indicator only appears when there is more than one page to swipe between.
		if(models.size()>1){
			indicator.setVisibility(View.VISIBLE);
		}else {
			indicator.setVisibility(View.GONE);
		}
		// Cover width is the second getScreenSize entry minus the status bar and 210dp, and covers
		// are drawn at 3:2; e.g. 1920 - 72 - 630 (210dp at density 3) gives 1218 wide by 812 high.
		int picWidth = SystemUtil.getScreenSize(RecommendModelActivity.this)[1] -
				ScreenUtils.getStatusHeight(RecommendModelActivity.this) - DensityUtils.dp2px(RecommendModelActivity.this, 210);
		for (int i=0; i<models.size(); i++) {
			final View view = LayoutInflater.from(RecommendModelActivity.this).inflate(R.layout.splash_viewpager_item, null);
			final JCropImageView imageView = (JCropImageView) view.findViewById(R.id.splash_viewpager_item_iv_bg);
			ImageView modelBgView = (ImageView) view.findViewById(R.id.model_bg);
			final RelativeLayout moreModelLayout = (RelativeLayout) view.findViewById(R.id.rlMoreModel);
			// a touch counts as a tap only if the finger barely moved between down and up
			imageView.setOnTouchListener(new View.OnTouchListener() {
				float currX;
				float currY;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							currX = event.getX();
							currY = event.getY();
							tapped = false;
							break;
						case MotionEvent.ACTION_UP:
							// Movement under 5 pixels on each axis counts as a tap; a swipe leaves
							// tapped false, so the click listener below does nothing.
							if (Math.abs(currX - event.getX()) < 5 && Math.abs(currY - event.getY()) < 5)
								tapped = true;
							break;
					}
					// Returning false leaves the event to the view, so its click listener still
					// runs after this one has set tapped.
					return false;
				}
			});
			imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        try {
                            if(tapped){
                                String versionName = "";
                                if (selectedShop != null && selectedShop.getPlannerNode() != null) {
                                    versionName = selectedShop.getPlannerNode().getAndroid_version();
                                }
                                // An empty or missing required version parses as 0 and never
                                // blocks; e.g. a required 5.6 against an installed 5.5 shows the
                                // tip instead of downloading. A version string that is not a plain
                                // float throws and lands in the catch below.
                                float serverVersion = Float.parseFloat(TextUtils.isEmpty(versionName)?"0":versionName);
                                float localVersionName = Float.parseFloat(AppUtils.getVersionName(RecommendModelActivity.this));
                                if (serverVersion > localVersionName) {
                                    ToastUtil.makeToast(RecommendModelActivity.this, getString(R.string.planner_model_tip));
                                } else {
                                    // The resource list comes back through
                                    // getResourceDownloadListSuccess, which continues the
                                    // purchase.
                                    presenter.getResourceDownloadList(RecommendModelActivity.this, progressDialog, selectedShop);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });
			XxtBitmapUtil.setViewLay(imageView, picWidth, (int)(picWidth/1.5));
			// The background frame is 10dp wider and 10dp taller than the cover it sits behind.
			XxtBitmapUtil.setViewLay(modelBgView, DensityUtils.dp2px(RecommendModelActivity.this,10) + picWidth, (int)(picWidth/1.5) + DensityUtils.dp2px(RecommendModelActivity.this,10));
			String url = models.get(i).getCover_s();
			// A model without a small cover becomes a "more models" tile whose button opens the
			// full list.
			if (TextUtils.isEmpty(url)) {
				moreModelLayout.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				XxtBitmapUtil.setViewLay(moreModelLayout, picWidth, (int)(picWidth/1.5));
				view.findViewById(R.id.btnMoreModel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMoreModels();
					}
				});
			} else {
				moreModelLayout.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				GlideImageLoader.create(imageView).loadImageNoPlaceholder(url);
			}
			pageViews.add(view);
		}

		final SplashViewPagerAdapter adapter = new SplashViewPagerAdapter(pageViews);
		// Keeps up to two pages on each side of the current one attached to the pager.
		modelPager.setOffscreenPageLimit(2);
		modelPager.setAdapter(adapter);
		modelPager.setPageTransformer(true,new PageTransformerListener(RecommendModelActivity.this, (int)(picWidth/1.5)));
		modelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Records whether the newly selected page is the last one and re-arms the
				// pull-past-the-end check.
				isLastPage = position == adapter.getCount()-1;
				moreTriggered = false;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPage = position;
				// Each scroll callback refreshes the title and selection from the reported
				// position; the bottom "more" text shows only on the last model.
				if(position < models.size()){
					if(position == models.size()-1){
						moreModelText.setVisibility(View.VISIBLE);
					}else{
						moreModelText.setVisibility(View.GONE);
					}
					selectedShop = models.get(position);
					recommendTitle.setText(selectedShop.getName());
					selectedId = selectedShop.getId();
					// Dragging on the last page with no pixel offset means the user is pulling
					// past the end; moreTriggered keeps the list from opening on every further
					// callback.
					if (isLastPage && isDragging && positionOffsetPixels==0 && !moreTriggered) {
						moreTriggered = true;
						openMoreModels();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Tracked so the pull-past-the-end check fires only while the user is dragging,
				// not while the pager settles.
				isDragging = (state == ViewPager.SCROLL_STATE_DRAGGING);
			}
		});
		indicator.setViewPager(modelPager);
		// With a preselected id, the last model whose id matches becomes the starting page; with
		// no match currentPage keeps its earlier value.
		if(-1 != selectedId){
			for(int i=0;i<models.size();i++){
				ScrapShopNode model = models.get(i);
				if(model != null && model.getId() == selectedId){
					currentPage = i;
				}
			}
			indicator.setCurrentItem(currentPage);
		}
	}
	private void showEmptyView(){
		emptyView.setVisibility(View.VISIBLE);
		modelPager.setVisibility(View.GONE);
	}
	private void showModelPager(){
		emptyView.setVisibility(View.GONE);
		modelPager.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Drives the sequential download: each save message stores the current resource, advances
		// the index and requests the next, so resources are fetched one at a time in list order.
		switch (msg.what) {
		case 5137:
			if (downloading) {
				PlannerUtil.saveResourceData(RecommendModelActivity.this, downloadIndex, resourceNodes);
				downloadIndex++;
				downloadResource(downloadIndex);
				// For three resources the third save makes downloadIndex 3; downloadResource(3)
				// does nothing and this branch completes the dialog and starts the planner.
				if (downloadIndex == resourceNodes.size()) {
					progressDialog.downloadSuccess();
					notifyStartPlanner();
				}
			}
			break;
		case 5138:
			// Stops the download and lets the user buy again.
			resetDownload();
			break;
		case 32061:
			PlannerModelUtil.startAddPlanner(this, selectedShop);
			break;
		}
		return super.handleMessage(msg);
	}

	/**
	 * Posts through the handler so the add-planner screen opens from handleMessage rather than
	 * inside the current callback.
	 */
	private void notifyStartPlanner() {
		handler.sendEmptyMessage(32061);
	}

	private void resetDownload() {
		downloadIndex = 0;
		progressDialog.dismiss();
		canBuy = true;
		downloading = false;
	}

	@Override
	public void getRecommendModelListSuccess(List<ScrapShopNode> data) {
		loadingDialog.dismiss();
		// Even with data, the pager is shown only while the device is online; otherwise the empty
		// view with its no-network text appears.
		if(NetUtils.isConnected(RecommendModelActivity.this)) {
			showModelPager();
			setupModelPager(data);
		}else {
			showEmptyView();
		}
	}

	@Override
	public void getRecommendModelListFail() {
		loadingDialog.dismiss();
		showEmptyView();
	}

	@Override
	public void buyRecommendModelSuccess(boolean isSuccess) {
		if(isSuccess){
			// The list is reloaded after a purchase while the download starts here from the first
			// resource.
			presenter.getRecommendModelList(2);
			progressDialog.show();
			// An empty or null resource list skips downloading and goes straight to the planner.
			if (resourceNodes == null || resourceNodes.size() == 0) {
				notifyStartPlanner();
			} else {
				downloadResource(0);
			}
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the pull-past-the-end trigger after returning from the full model list.
		moreTriggered = false;
	}
	@Override
	public void buyRecommendModelFail() {
		resetDownload();
	}
	@Override
	public void downloadResourceSuccess(HttpResponse response) {
		// downloadIndex picks the node whose type decides how the response is handled; the handler
		// passed in receives the save or stop message.
		PlannerUtil.downPlannerResource(resourceNodes.get(downloadIndex).getType(), RecommendModelActivity.this, handler, response);
	}

	@Override
	public void getResourceDownloadListSuccess(ArrayList<PlannerResourceNode> nodes) {
		resourceNodes = nodes;
		// The purchase is made without a year.
		buyModel(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.planner_model_back:
			finish();
			break;
		case R.id.tvMoreModelTop:
			openMoreModels();
			break;
		case R.id.rlPhotoScrap:
			PinkClickEvent.onEvent(this, "planner_add_photo_planner");
			MultiSelectorUtils.selectImage(RecommendModelActivity.this,new ImageSelector.Builder().selectedMode(1).maxNum(6).editMode(5).build());
			break;
		case R.id.rlEmptyScrap:
			PinkClickEvent.onEvent(this, "planner_jump_over");
			Intent intent = new Intent(RecommendModelActivity.this, AddPlannerActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void openMoreModels() {
		PinkClickEvent.onEvent(this, "planner_more_model");
		Intent intent = new Intent(RecommendModelActivity.this,PlannerModelActivity.class);
		startActivity(intent);
	}

	/**
	 * Acts only with a selected model and no purchase in progress; a model without resources skips
	 * the purchase and opens the planner directly.
	 */
	private void buyModel(String selectedModelYear) {
		if(canBuy && selectedShop != null ){
			canBuy = false;
			downloading = true;
			if (resourceNodes == null || resourceNodes.size() == 0) {
				notifyStartPlanner();
			} else {
				progressDialog.startDown(handler);
				presenter.buyRecommendModel(selectedShop.getId(),selectedModelYear);
			}

		}
    }

	private void downloadResource(int position) {
		// Out-of-range positions are ignored, which ends the chain after the last resource.
		if (position <= resourceNodes.size() - 1) {
			presenter.downloadResource(resourceNodes,position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed in every case. It closes the screen only while no download
		// dialog is showing. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!progressDialog.isShowing()) {
				RecommendModelActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void call(RxBusEvent t) {
		switch (t.getWhat()) {
		case 5246:
			initData();
			break;
		case 32039:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the download dialog so it does not outlive the activity.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	@Override
	public void refreshView() {
		// Reloads the list without the loading dialog that initData shows.
		presenter.getRecommendModelList(2);
	}
}
