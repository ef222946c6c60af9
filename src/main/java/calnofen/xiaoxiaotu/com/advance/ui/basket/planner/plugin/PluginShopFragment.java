/*
 * Shows the plugin shop as two linked lists: a category list and a list of shop items, filled from
 * a PluginPresenter load. Clicking a category scrolls the item list to that category's first item.
 * Scrolling by hand moves the category highlight to match. Buying an item sends a purchase
 * request, then a download, then a DownPluginManagerAsyncTask, which reports back through
 * handleMessage. Bus events and download results keep the parallel stickerNodes/shopNodes lists
 * and the static localStickerNodess in step, and the adapter is then refreshed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.PluginPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.PluginContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PluginBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

public class PluginShopFragment extends BaseFragment implements OnRecyclerViewItemClickListener,
		PluginContract.IView, BuyCallback, RemindTipView.RemindRefresh{
	private BuyPlannerResponseHandler buyHandler;
	private List<StickerNodes> stickerNodes;
	private List<PlannerShopNode> shopNodes;
	/**
	 * Static list shared across instances; replaced on every successful load, appended to on
	 * downloads and add events, trimmed on delete events, and set to null in onDestroy.
	 */
	public static ArrayList<StickerNodes> localStickerNodess;
	private PlannerCategoryAdapter categoryAdapter;
	private PlannerShopAdapter shopAdapter;
	private View rootView;
	private DownResponseHandler downHandler;
	/**
	 * The item whose purchase is in progress; set in buyCallback and read later by the buy handler
	 * and by the download-success message, so it must not change between those steps.
	 */
	private PlannerShopNode selectedNode;
	private Activity activity;
	private MyPeopleNode peopleNode;
	private RemindTipView remindView;
	private RelativeLayout emptyLayout;
	private String tag = "FrameShopFragment";
	private PluginPresenter presenter;

	private RecyclerView groupView;
	private RecyclerView listView;
	private PluginCallback callback;
	private LinearLayoutManager layoutManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built only once and then reused; a View can have only one parent, so on
		// later calls it is detached from its old container before being returned.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
			initHandlers();
			initPresenter();
			initView();
			initData();
			// Order matters: initData can finish in getPluginSuccess, which uses the adapters and
			// views that initView creates, and updateSkin needs groupView to exist.
			updateSkin();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
            parent.removeView(rootView);
        }

		return rootView;
	}

	@Override
	public void initPresenter() {
		presenter = new PluginPresenter(activity, this);
	}

	public void setCallback(PluginCallback callback){
		this.callback = callback;
	}

	/**
	 * positions holds the index in the item list where each category starts, e.g. [0, 4, 9];
	 * category clicks and scroll syncing both read it.
	 */
	@Override
	public void getPluginSuccess(List<StickerNodes> stickerNodes, List<PlannerShopNode> shopNodes, ArrayList<StickerNodes> localStickerNodess, List<String> groups, List<Integer> positions) {
		this.stickerNodes = stickerNodes;
		this.shopNodes = shopNodes;
		PluginShopFragment.localStickerNodess = localStickerNodess;
		this.positions = positions;
		categoryAdapter.setData(groups);
		categoryAdapter.notifyDataSetChanged();
		shopAdapter.setData(stickerNodes, shopNodes);
		shopAdapter.notifyDataSetChanged();

		showContent();
	}

	@Override
	public void getPluginFail(){
		showError();
	}

	private void initHandlers(){
		// After a confirmed purchase this starts the download of the selected node; any other
		// result, including failure, resets the adapter's download state so the user can try
		// again.
		buyHandler = new BuyPlannerResponseHandler(activity) {

			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean success = (Boolean) response.getObject();
				if (success) {
					// A download starts only after a confirmed purchase with a non-empty URL and a
					// non-zero id; otherwise the adapter's download state is reset.
					if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0 && selectedNode.getId() != 0) {
						HttpClient.getInstance().download(PluginBuild.downloadPluginFile(selectedNode
								.getDownload_url(), selectedNode.getId()), downHandler);
						return;
					}
				}
				shopAdapter.setCanDown();
			}

			public void onFailure(int statusCode, ResponseNode error) {
				super.onFailure(statusCode, error);
				shopAdapter.setCanDown();
			}
		};

		// On success, the string form of the response object goes to an async task that posts its
		// result to this fragment's handler, where handleMessage takes it up.
		downHandler = new DownResponseHandler(activity) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				new DownPluginManagerAsyncTask(PluginShopFragment.this.activity, PluginShopFragment.this.handler)
						.execute(response.getObject().toString());
			}

			@Override
			public void onFailure(int statusCode, ResponseNode error) {
				super.onFailure(statusCode, error);
				shopAdapter.setCanDown();
			}
		};
	}
	private void showError() {
		emptyLayout.setVisibility(View.VISIBLE);
		groupView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	}

	private void showContent(){
		emptyLayout.setVisibility(View.GONE);
		groupView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		peopleNode = MyPeopleNode.getPeopleNode();
		groupView =  (RecyclerView) rootView.findViewById(R.id.sticker_shop_group_view);
		listView = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);
		groupView.setLayoutManager(new LinearLayoutManager(activity));
		layoutManager = new LinearLayoutManager(activity);
		listView.setLayoutManager(layoutManager);

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
		remindView = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
		remindView.setRemindRefresh(this);

		categoryAdapter = new PlannerCategoryAdapter(activity);
		categoryAdapter.setOnItemClickListener(this);
		groupView.setAdapter(categoryAdapter);

		shopAdapter = new PlannerShopAdapter(activity,"plugins");
		shopAdapter.setCallBack(callback, this);

		listView.setAdapter(shopAdapter);
		// Marks any touch as user scrolling so onScrolled resyncs the category highlight;
		// returning false lets the RecyclerView still handle the touch.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userScrolling = true;
				return false;
			}
		});
		listView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Finds the category whose range holds the first visible item: with positions [0,
				// 4, 9] and first visible item 6, the check 4 <= 6 < 9 selects category 1.
				if(userScrolling){
					pendingScroll = false;
					for(int i = 0; i < positions.size()-1; i++){
						if(layoutManager.findFirstVisibleItemPosition() >= positions.get(i) && layoutManager.findFirstVisibleItemPosition() < positions.get(i+1)){
							categoryAdapter.setSelectPosition(i);
							break;
						}
					}
				}

				// Second step for targets that were below the screen: scrollToPosition only brings
				// the item into view, so after layout it is scrolled by its top offset to line it
				// up at the top; e.g. target 20 with first visible 15 uses child 5.
				if(pendingScroll){
					pendingScroll = false;
					userScrolling = false;
					int top;
					int first = layoutManager.findFirstVisibleItemPosition();
					int index = targetPosition - first;
					if (index >= 0 && index < listView.getChildCount()) {
						top = listView.getChildAt(index).getTop();
						listView.scrollBy(0, top);
					}
				}
			}
		}));
	}

	@Override
	public void initData() {
		presenter.getPluginList();
	}

	/**
	 * userScrolling is true for touch-driven scrolling, pendingScroll marks that an alignment step
	 * is still due, and targetPosition is the item index picked by the last category click.
	 */
	private boolean userScrolling = true;
	private boolean pendingScroll = false;
	private int targetPosition = 0;

	@Override
	public void onItemClick(View v) {
		// Turns off highlight syncing so the programmatic scroll does not reselect categories; the
		// next touch turns it back on.
		pendingScroll = false;
		userScrolling = false;
		int position = (Integer) v.getTag();
		targetPosition = positions.get(position);
		scrollToShopPosition(targetPosition);
	}

	/**
	 * Three cases: at or above the first visible item, scrollToPosition puts it at the top; inside
	 * the visible range, e.g. first=3, last=8, position=5, child 2 is scrolled to the top
	 * directly; below the range, it first scrolls into view and onScrolled finishes the alignment.
	 */
	private void scrollToShopPosition(int position) {
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();

		if (position <= first) {
			listView.scrollToPosition(position);
		} else if (position <= last) {
			int top = listView.getChildAt(position - first).getTop();
			listView.scrollBy(0, top);
		} else {
			listView.scrollToPosition(position);
			pendingScroll = true;
		}
	}

	@Override
	public void buyCallback(Object node, String id) {
		if (node != null) {
			selectedNode = (PlannerShopNode) node;
			if (FApplication.checkLoginAndToken()) {
				HttpClient.getInstance().enqueue(PluginBuild.buyPlugin(selectedNode.getId(), id), buyHandler);
			} else {
				HttpClient.getInstance().enqueue(PluginBuild.buyGuestPlugin(selectedNode.getId(), id), buyHandler);
			}
		}
	}

	private List<Integer> positions;
	@Override
	public void call(RxBusEvent event) {
		if (rootView != null) {
			switch (event.getWhat()) {
				case 20117:
				case 20118:
				case 20131:
					initData();
					break;
				case 32079:
					StickerNodes addNode = (StickerNodes) event.getObject();
					if (addNode != null) {

						if (localStickerNodess != null) {
							localStickerNodess.add(addNode);
						}

						// stickerNodes and shopNodes are parallel lists matched by index; every
						// entry whose id matches is marked as present and replaced with the added
						// node.
						for (int i = 0; stickerNodes != null && i < stickerNodes.size(); i++) {
							if (stickerNodes.get(i).getId() == addNode.getId()) {
								shopNodes.get(i).setIsExist(true);
								shopNodes.set(i, shopNodes.get(i));
								stickerNodes.set(i, addNode);
							}
						}
						shopAdapter.notifyDataSetChanged();
					}
					break;
				case 32078:
					// removeAll relies on StickerNodes equality, while the loop below matches
					// entries by id.
					ArrayList<StickerNodes> deleteNodes = (ArrayList<StickerNodes>) event.getObject();
					if (deleteNodes != null && deleteNodes.size() != 0) {
						if (localStickerNodess != null) {
							localStickerNodess.removeAll(deleteNodes);
						}

						for (int i=0;stickerNodes != null && i<stickerNodes.size();i++){
							for (int j=0;j<deleteNodes.size();j++){
								if (stickerNodes.get(i).getId()==deleteNodes.get(j).getId()){
									shopNodes.get(i).setIsExist(false);
									shopNodes.set(i, shopNodes.get(i));
									// Each deleted entry is put back as the shop node converted to
									// sticker form, so it shows again as a shop item rather than a
									// local one.
									StickerNodes stickers=shopNodes.get(i).toStickerNodes("stickers");
									stickerNodes.set(i,stickers);
								}
							}
						}
						shopAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 5137:
				ToastUtil.makeToast(activity, getString(R.string.pink_download_success));

				StickerNodes localNode = PluginUtil.readPluginJson(activity,selectedNode.getId());

				if (localStickerNodess != null) {
					localStickerNodess.add(localNode);
				}

				if (localNode != null) {
					for (int i = 0; i < stickerNodes.size(); i++) {
						if (stickerNodes.get(i).getId() == localNode.getId()) {
							shopNodes.get(i).setIsExist(true);
							shopNodes.set(i, shopNodes.get(i));
							stickerNodes.set(i, localNode);
						}
					}
				}

				shopAdapter.setCanDown();
				shopAdapter.notifyDataSetChanged();
				RxBus.getDefault().send(new RxBusEvent(32072));
				break;
			case 5138:
				ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
				shopAdapter.setCanDown();
				break;
			default:
				break;
		}

		return super.handleMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static list so it does not outlive the fragment.
		localStickerNodess = null;
	}

	public void updateSkin() {
		mapSkin.put(groupView, "rectangle_center_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void refreshView() {
		initData();
	}
}
