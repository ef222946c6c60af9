/*
 * Shows a frame shop as a category list beside a shop list, and keeps the highlighted category in
 * step with the shop list's scroll position. FramePresenter delivers data through getFrameSuccess
 * or getFrameFail, which switch between the lists and the empty layout. A buy request posts to
 * buyHandler, whose positive result starts a download through downloadHandler; the downloaded
 * result goes to DownFrameManagerAsyncTask, and handleMessage reacts to its success and failure
 * codes. RxBus events reload the list or flip the installed state of entries by matching ids
 * across the index-aligned frameNodes and shopNodes. localFrameNodess is static, so every instance
 * shares it, and onDestroy sets it to null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerCategoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerShopAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.FramePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.FrameContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerFrameBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

public class FrameShopFragment extends BaseFragment implements OnRecyclerViewItemClickListener, FrameContract.IView, BuyCallback, RemindTipView.RemindRefresh
{

	private View rootView;
	private Activity activity;
	private RemindTipView remindTipView;
	private RelativeLayout emptyLayout;

	private List<PlannerShopNode> shopNodes;
	private List<FrameNodes> frameNodes;
	/**
	 * Shared by all instances and nulled in onDestroy, so each use below checks it for null first.
	 */
	public static ArrayList<FrameNodes> localFrameNodess;
	/**
	 * Holds, for each category index, the shop-list position where that category starts, in
	 * ascending order; onScrolled compares consecutive pairs and onItemClick indexes it by tab
	 * position.
	 */
	private List<Integer> categoryPositions;
	private LinearLayoutManager shopLayoutManager;
	private PlannerCategoryAdapter categoryAdapter;
	private PlannerShopAdapter shopAdapter;
	private RecyclerView categoryRecycler;
	private RecyclerView shopRecycler;


	private PlannerFrameCallback frameCallback;

	/**
	 * Set by buyCallback and read later by both response handlers and handleMessage, so a new
	 * purchase replaces the shop that an earlier one was working on.
	 */
	private PlannerShopNode selectedShop;
	private BuyPlannerResponseHandler buyHandler;
	private DownResponseHandler downloadHandler;

	private String tag = FrameShopFragment.class.getSimpleName();
	/**
	 * When true, scrolling updates the category highlight; a tab click clears it so its own scroll
	 * does not move the highlight, and any touch on the shop list sets it again.
	 */
	private boolean autoSyncCategory = true;
	/**
	 * pendingScroll and pendingPosition carry the second step of a tab-click scroll whose target
	 * was below the visible range.
	 */
	private boolean pendingScroll = false;
	private int pendingPosition = 0;
	private FramePresenter presenter;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated view is cached, so the init steps run only once per fragment. initView must
		// come before initData because getFrameSuccess writes into the adapters, and updateSkin
		// needs categoryRecycler.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
			initHandlers();
			initPresenter();
			initView();
			initData();
			updateSkin();
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initPresenter()
	{
		presenter = new FramePresenter(activity, this);
	}

	public void setCallback(PlannerFrameCallback callBack)
	{
		this.frameCallback = callBack;
	}

	// 获取成功
	@Override
	public void getFrameSuccess(List<FrameNodes> frameNodes, List<PlannerShopNode> shopNodes, ArrayList<FrameNodes> localFrameNodess, List<String> tabNameNodes, List<Integer> categoryPositions)
	{
		// Replaces every list at once; categoryPositions must match tabNameNodes by index and the
		// shop adapter by position, or the scroll sync picks the wrong category.
		this.frameNodes = frameNodes;
		this.shopNodes = shopNodes;
		FrameShopFragment.localFrameNodess = localFrameNodess;
		this.categoryPositions = categoryPositions;
		categoryAdapter.setData(tabNameNodes);
		categoryAdapter.notifyDataSetChanged();
		shopAdapter.setFrameData(frameNodes, shopNodes);
		shopAdapter.notifyDataSetChanged();
		showContentState();
	}

	// 获取失败
	@Override
	public void getFrameFail()
	{
		showEmptyState();
	}

	private void initHandlers()
	{
		buyHandler = new BuyPlannerResponseHandler(activity)
		{
			@Override
			public void onSuccess(HttpResponse response)
			{
				super.onSuccess(response);
				// Downloading starts only when the purchase response is true and the shop has a
				// non-empty URL and a non-zero id. Otherwise the download button is re-enabled
				// through setCanDown.
				if ((Boolean) response.getObject())
				{
					if (selectedShop.getDownload_url() != null && selectedShop.getDownload_url().length() != 0 && selectedShop.getId() != 0)
					{
						HttpClient.getInstance().download(PlannerFrameBuild.downloadFrameFile(selectedShop.getDownload_url(), selectedShop.getId()), downloadHandler);
					}
					else
					{
						shopAdapter.setCanDown();
					}
				}
				else
				{
					shopAdapter.setCanDown();
				}
			}

			@Override
			public void onFailure(int actionResId, ResponseNode failureResponse)
			{
				super.onFailure(actionResId, failureResponse);
				shopAdapter.setCanDown();
			}
		};

		downloadHandler = new DownResponseHandler(activity)
		{
			@Override
			public void onSuccess(HttpResponse response)
			{
				super.onSuccess(response);
				// Passes the string form of the download result, together with the fragment's
				// handler, to the async task.
				new DownFrameManagerAsyncTask(activity, handler).execute(response.getObject().toString());

			}

			@Override
			public void onFailure(int actionResId, ResponseNode failureResponse)
			{
				super.onFailure(actionResId, failureResponse);
				shopAdapter.setCanDown();
			}
		};
	}

	private void showEmptyState()
	{
		emptyLayout.setVisibility(View.VISIBLE);
		categoryRecycler.setVisibility(View.GONE);
		shopRecycler.setVisibility(View.GONE);
	}

	private void showContentState()
	{
		emptyLayout.setVisibility(View.GONE);
		categoryRecycler.setVisibility(View.VISIBLE);
		shopRecycler.setVisibility(View.VISIBLE);
	}

	// 初始化控件
	@Override
	public void initView()
	{

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
		remindTipView = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
		remindTipView.setRemindRefresh(this);

		categoryRecycler = (RecyclerView) rootView.findViewById(R.id.sticker_shop_group_view);
		shopRecycler = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);

		categoryRecycler.setLayoutManager(new LinearLayoutManager(activity));
		shopLayoutManager = new LinearLayoutManager(activity);
		shopRecycler.setLayoutManager(shopLayoutManager);

		categoryAdapter = new PlannerCategoryAdapter(activity);
		categoryAdapter.setOnItemClickListener(this);
		categoryRecycler.setAdapter(categoryAdapter);

		shopAdapter = new PlannerShopAdapter(activity, "frames");
		// This passes the current value of frameCallback, so setCallback must be called before the
		// first onCreateView for the adapter to get it.
		shopAdapter.setCallBack(frameCallback, this);
		shopRecycler.setAdapter(shopAdapter);

		shopRecycler.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false leaves the touch event to the RecyclerView, so scrolling still
				// works.
				autoSyncCategory = true;
				return false;
			}
		});
		shopRecycler.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				if (autoSyncCategory)
				{
					pendingScroll = false;
					// Only consecutive pairs are checked. With positions [0, 5, 12] and first
					// visible item 7, index 1 is selected; at 12 or beyond no pair matches and the
					// highlight stays as it was.
					for (int i = 0; i < categoryPositions.size() - 1; i++)
					{
						if (shopLayoutManager.findFirstVisibleItemPosition() >= categoryPositions.get(i) && shopLayoutManager.findFirstVisibleItemPosition() < (categoryPositions.get(i + 1)))
						{
							categoryAdapter.setSelectPosition(i);
							break;
						}
					}
				}

				// Second step of a tab click: scrollToPosition only brought the target on screen,
				// so this scrolls by its child's top to bring it to the top of the list. Example:
				// pendingPosition 20 and first visible 15 give child 5; if its top is 300, the
				// list scrolls by 300.
				if (pendingScroll)
				{
					pendingScroll = false;
					autoSyncCategory = false; // 点击标题会滑动autoSyncCategory置位为true,切换成false
					int n = pendingPosition - shopLayoutManager.findFirstVisibleItemPosition();
					if (0 <= n && n < shopRecycler.getChildCount())
					{
						int top = shopRecycler.getChildAt(n).getTop();
						shopRecycler.scrollBy(0, top);
					}
				}
			}
		}));
	}

	@Override
	public void initData()
	{
		presenter.getFrameList();
	}

	@Override
	public void onItemClick(View view)
	{
		pendingScroll = false;
		autoSyncCategory = false; // 点击标题时autoSyncCategory==true,在onScrolled方法中会改变categoryAdapter的state
		// The clicked category view carries its tab index as its tag, and that index is mapped to
		// a shop-list position.
		int titlePosition = (Integer) view.getTag();
		pendingPosition = categoryPositions.get(titlePosition);
		scrollToShopPosition(pendingPosition);
	}

	private void scrollToShopPosition(int n)
	{
		int firstItem = shopLayoutManager.findFirstVisibleItemPosition();
		int lastItem = shopLayoutManager.findLastVisibleItemPosition();
		// A target at or above the first visible item is put at the top by scrollToPosition. A
		// visible target is scrolled by its child's top offset; for example, first 3 and n 6 use
		// child 3. A target below only comes into view, so onScrolled finishes the alignment.
		if (n <= firstItem)
		{
			shopRecycler.scrollToPosition(n);
		}
		else if (n <= lastItem)
		{
			int top = shopRecycler.getChildAt(n - firstItem).getTop();
			shopRecycler.scrollBy(0, top);
		}
		else
		{
			shopRecycler.scrollToPosition(n);
			pendingScroll = true;
		}
	}

	@Override
	public void buyCallback(Object object, String productID)
	{
		// A null item is ignored; a logged-in user with a token uses the normal buy request,
		// anyone else the guest request, and both answer to buyHandler.
		if (object == null)
			return;
		selectedShop = (PlannerShopNode) object;
		if (FApplication.checkLoginAndToken())
		{
			HttpClient.getInstance().enqueue(PlannerFrameBuild.buyFrame(selectedShop.getId()), buyHandler);
		}
		else
		{
			HttpClient.getInstance().enqueue(PlannerFrameBuild.buyGuestFrame(selectedShop.getId()), buyHandler);
		}
	}

	@Override
	public void call(RxBusEvent rxBusEvent)
	{
		// Events that arrive before the view exists are dropped, because the adapters are not
		// built yet.
		if (rootView == null)
			return;
		switch (rxBusEvent.getWhat())
		{
			case 20117:
			case 20118:
			case 20131:
				initData();
				break;

			case 32069:
				// Removes the given frames from the shared list, then, for each index whose id
				// matches, marks the shop entry as not installed and replaces the frame with the
				// shop entry's converted node.
				ArrayList<FrameNodes> removeFrameNodes = (ArrayList<FrameNodes>) rxBusEvent.getObject();
				if (removeFrameNodes == null || removeFrameNodes.size() == 0)
					break;
				if (localFrameNodess != null)
					localFrameNodess.removeAll(removeFrameNodes);
				if (frameNodes == null || shopNodes == null)
					break;
				for (int i = 0; i < frameNodes.size(); i++)
				{
					for (int j = 0; j < removeFrameNodes.size(); j++)
					{
						if (frameNodes.get(i).getId() == removeFrameNodes.get(j).getId())
						{
							shopNodes.get(i).setIsExist(false);
							// Writes the same object back into the same slot, so the list size and
							// order do not change.
							shopNodes.set(i, shopNodes.get(i));
							FrameNodes frame = shopNodes.get(i).toFrameNodes();
							frameNodes.set(i, frame);
						}
					}
				}
				shopAdapter.notifyDataSetChanged();
				break;
			case 32070:
				// This local variable hides the field, which is why the code below reaches the
				// field through this.
				FrameNodes frameNodes = (FrameNodes) rxBusEvent.getObject();
				if (frameNodes == null)
					break;
				if (FrameShopFragment.localFrameNodess != null)
					FrameShopFragment.localFrameNodess.add(frameNodes);

				// The loop condition also stops the loop when the field is null, before any data
				// has been loaded.
				for (int i = 0; this.frameNodes != null && i < this.frameNodes.size(); i++)
				{
					if (this.frameNodes.get(i).getId() == frameNodes.getId())
					{
						shopNodes.get(i).setIsExist(true);
						shopNodes.set(i, shopNodes.get(i));
						this.frameNodes.set(i, frameNodes);
					}
				}
				shopAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	// 子线程返回数据
	@Override
	public boolean handleMessage(Message msg)
	{

		switch (msg.what)
		{

			case 5137:// 下载本地添加成功后的通知
				ToastUtil.makeToast(activity, getString(R.string.pink_download_success));

				// Reads the saved frame for the selected shop's id; when the result is null the
				// loop does not run, so no entry is marked as installed.
				FrameNodes frameNodes = FrameUtil.readFrameJson(activity, selectedShop.getId() + "");
				if (FrameShopFragment.localFrameNodess != null)
					FrameShopFragment.localFrameNodess.add(frameNodes);

				for (int i = 0; frameNodes != null && i < this.frameNodes.size(); i++)
				{
					if (this.frameNodes.get(i).getId() == frameNodes.getId())
					{
						shopNodes.get(i).setIsExist(true);
						shopNodes.set(i, shopNodes.get(i));
						this.frameNodes.set(i, frameNodes);
					}
				}
				shopAdapter.setCanDown();
				// Marks the entry, re-enables the download button, then sends event 32062 on the
				// bus.
				RxBus.getDefault().send(new RxBusEvent(32062));
				break;

			case 5138:// 下载本地失败后的通知
				ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
				shopAdapter.setCanDown();
				break;
			default:
				break;
		}
		// The base class still receives every message after the cases above.
		return super.handleMessage(msg);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		localFrameNodess = null;
	}

	public void updateSkin()
	{
		mapSkin.put(categoryRecycler, "rectangle_center_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void refreshView()
	{
		// Called from the empty layout's retry view; it repeats the presenter fetch.
		initData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The shop list is redrawn on resume only when AppUtils.favourableCommentSuccess returns
		// true.
		if (AppUtils.favourableCommentSuccess(activity))
		{
			shopAdapter.notifyDataSetChanged();
		}
	}
}
