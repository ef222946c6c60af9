/*
 * Shows the user's downloaded brushes as a paged list and lets them download a brush file or pick
 * a brush. initRMethod and onRefresh fetch the first page with isHeadFresh set. onLoadMore fetches
 * the next page, using the id of the last cached entry as the cursor. myListHandler rebuilds two
 * index-aligned lists from every cached page, swapping in matching local brush data, and hands
 * them to the adapter. buyCallback starts a file download, and DownBrushManagerAsyncTask reports
 * back through handleMessage, which refreshes the matching row and broadcasts RxBus events.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.SnsMyPlannerListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BrushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerMyListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyBrushList extends BaseActivity implements View.OnClickListener, BrushCallback, BuyCallback, OnListener, XRecyclerView.LoadingListener {
	private String logTag = "SnsMyBrushList";

	private ImageView tipImageView;
	private TextView tipTextView;

	private LinearLayout emptyLayout;
	private SnsMyPlannerListAdapter adapter;

	private ArrayList<PlannerShopNode> shopNodes;
	/**
	 * brushNodeList and shopNodes are parallel lists: index j in one is index j in the other. Both
	 * are rebuilt from pagedShopNodes on each non-empty page.
	 */
	private ArrayList<BrushNodes> brushNodeList;
	/**
	 * Holds every page fetched so far. Its last element's id is the cursor that onLoadMore sends.
	 */
	private ArrayList<PlannerShopNode> pagedShopNodes;//分页缓存的数据
	/**
	 * Replaced by BrushShopFragment.localBrushNodess each time a list page succeeds.
	 */
	private ArrayList<BrushNodes> localBrushNodes = new ArrayList<BrushNodes>();

	/**
	 * Set by buyCallback and read in handleMessage once the download finishes, so it must stay the
	 * node whose file was requested.
	 */
	private PlannerShopNode selectedNode;//选中的笔刷

	private TextView titleView;

	/** Handler集合  */
	private PlannerMyListResponseHandler myListHandler;//下载我的笔刷列表
	private DownResponseHandler brushDownHandler;//下载笔刷文件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_my_planner_sticker_layout);

		initViewData();
		initView();
	}

	@Override
	public void initViewData() {
		super.initViewData();

		myListHandler = new PlannerMyListResponseHandler(this) {

			@Override
			public void onSuccess(HttpResponse res) {
				super.onSuccess(res);

				//刷新本地笔刷列表
				localBrushNodes = BrushShopFragment.localBrushNodess;

				PlannerShopNodes k = (PlannerShopNodes) res.getObject();
				if (k != null && k.getPlannerShopNode() != null && k.getPlannerShopNode().size() > 0) {
					// A refresh replaces the cache and a load-more appends to it. For example, a
					// first page of 10 followed by a load-more page of 10 gives 20 cached entries,
					// and both lists are rebuilt with 20 items.
					if (isHeadFresh) {
						pagedShopNodes = k.getPlannerShopNode();
					} else {
						// onLoadMore only sends a request when pagedShopNodes is non-empty, so an
						// append always follows an earlier page.
						pagedShopNodes.addAll(k.getPlannerShopNode());
					}

					brushNodeList = new ArrayList<BrushNodes>();
					shopNodes = new ArrayList<PlannerShopNode>();

					// Walks the whole cache, not just the new page, so the adapter always receives
					// complete fresh lists.
					for (int i = 0; i < pagedShopNodes.size(); i++) {
						PlannerShopNode tempPlannerShopNode = pagedShopNodes.get(i);

						BrushNodes nodes = tempPlannerShopNode.toBrushNodes();
						if (localBrushNodes != null) {
							// The scan does not stop at a match, so if several local entries share
							// the id, the last one wins. A match also marks the shop node as
							// already downloaded.
							for (int l = 0; l < localBrushNodes.size(); l++) {
								if (localBrushNodes.get(l).getId() == tempPlannerShopNode.getId()) {
									nodes = localBrushNodes.get(l);
									tempPlannerShopNode.setIsExist(true);
								}
							}
						}

						brushNodeList.add(nodes);
						shopNodes.add(tempPlannerShopNode);
					}
					adapter.setBrushData(brushNodeList, shopNodes);
					adapter.notifyDataSetChanged();
					hideEmptyView();
				} else if (isHeadFresh) {
					showEmptyView();
				}
				// Ends the refresh or load-more indicator in both branches.
				setComplete();
			}

			@Override
			public void onFailure(int what, ResponseNode resN) {
				super.onFailure(what, resN);
				LogUtil.d(logTag, "onFailure");
				// Shows the empty view on any failure, whether it came from a refresh or a
				// load-more.
				showEmptyView();
				setComplete();
			}
		};

		brushDownHandler = new DownResponseHandler(this) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// Hands the response object as a string, together with the activity's handler, to
				// the async task. Its outcome comes back as message 5137 or 5138 in handleMessage.
				new DownBrushManagerAsyncTask(SnsMyBrushList.this, handler).execute(response.getObject().toString());
			}

			@Override
			public void onFailure(int what, ResponseNode resN) {
				super.onFailure(what, resN);
				// Lets the adapter accept a new download after this one failed.
				adapter.setCanDown();
			}
		};

	}

	@Override
	public void initView() {
		super.initView();

		adapter = new SnsMyPlannerListAdapter(this, "brushs");
		adapter.setBrushCallBack(this, this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);//空布局
		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setRefreshing(true);

		titleView = (TextView) findViewById(R.id.sns_top_title_tv);
		titleView.setText(getString(R.string.my_download_brush));

		tipTextView = (TextView) findViewById(R.id.planner_tip_tv);
		tipImageView = (ImageView) findViewById(R.id.planner_tip_image);

		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
	}

	/**
	 * 显示空布局，按网络状态显示不同提示
	 */
	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		if (NetUtils.isConnected(this)) {
			tipImageView.setImageResource(R.drawable.no_data_empty_icon);
			tipTextView.setText(R.string.not_down_brush);
		} else {
			tipImageView.setImageResource(R.drawable.no_network_icon);
			tipTextView.setText(R.string.no_network);
		}
	}

	/**
	 * 隐藏空布局
	 */
	private void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		isHeadFresh = true;

		//笔刷列表
		HttpClient.getInstance().enqueue(BrushBuild.getMyBrushList(0, 0), myListHandler);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5137://笔刷文件下载成功
			ToastUtil.makeToast(this, getString(R.string.pink_download_success));

			// Reads the brush data for the downloaded selectedNode. A null result skips the update
			// loop but still resets the adapter and sends the events below.
			BrushNodes nodes = BrushUtil.readBrushJson(this, selectedNode.getId(), PlannerOrdinaryFun.getVipInfo(selectedNode));
			for (int j = 0; nodes != null && j < brushNodeList.size(); j++) {
				if (brushNodeList.get(j).getId() == nodes.getId()) {
					shopNodes.get(j).setIsExist(true);
					shopNodes.set(j, shopNodes.get(j));

					//更新笔刷列表
					brushNodeList.set(j, nodes);

					// Sends one event carrying the updated brush for each matching row.
					RxBus.getDefault().send(new RxBusEvent(32050, nodes));
				}
			}

			//取消正在下载
			adapter.setCanDown();

			// Two further events without payload follow every successful download.
			RxBus.getDefault().send(new RxBusEvent(32021));
			RxBus.getDefault().send(new RxBusEvent(32024));
			break;
		case 5138://笔刷文件下载失败
			ToastUtil.makeToast(this, getString(R.string.pink_download_failed));

			//取消正在下载
			adapter.setCanDown();
			break;
		default:
			break;
		}
		// Cleared for every message, whatever its code, before the base class handles it.
		isFirst = false;
		return super.handleMessage(msg);
	}

	@Override
	public void setComplete() {
		super.setComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back, then still passes the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(int i) {
		initRMethod();
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		initRMethod();
	}

	@Override
	public void onLoadMore() {
		// With no first page cached there is no cursor to page from, so it only stops the loading
		// indicator.
		if (pagedShopNodes == null || pagedShopNodes.isEmpty()) {
			setComplete();
			return;
		}
		isHeadFresh = false;

		//笔刷列表
		HttpClient.getInstance().enqueue(BrushBuild.getMyBrushList(pagedShopNodes.get(pagedShopNodes.size() - 1).getId(), 1),
				myListHandler);
	}

	@Override
	public void buyCallback(Object object, String priceString) {
		if (object != null) {
			selectedNode = (PlannerShopNode) object;

			//下载笔刷
			if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0
					&& selectedNode.getId() != 0) {
				HttpClient.getInstance().download(
						BrushBuild.downloadBrushFile(selectedNode.getDownload_url(), selectedNode.getId()), brushDownHandler);
			}
		}
	}

	@Override
	public void hideViewCallback() {

	}

	@Override
	public void setBrushCallback(Object object) {
		if (object != null) {
			// Sends a non-null brush out as RxBus event 32025 and closes; a null brush is ignored.
			RxBus.getDefault().send(new RxBusEvent(32025, object));
			this.finish();
		}
	}

	@Override
	public void refresh(RefreshNode rn) {
	}

	@Override
	public void finishListener(int position) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener registered under 32023 from the shared ListenerNode when the
		// activity is destroyed.
		ListenerNode.getListenerNode().unRegisterListener(32023);
	}
}
