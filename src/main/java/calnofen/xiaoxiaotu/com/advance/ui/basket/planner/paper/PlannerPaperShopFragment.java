/*
 * Shop tab that lists planner papers through a ScrapShopAdapter tagged "papers" and manages
 * buying, downloading and local state changes. initData asks PaperPresenter for the list, and the
 * results come back in getPlannerPaperSuccess or getPlannerPaperFail, which fill the adapter or
 * show the retry view. A purchase flows from buyCallback to buyHandler, then to a download through
 * downloadHandler, then to DownPlannerPaperManagerAsyncTask, and ends as message 5137 or 5138 in
 * handleMessage. RxBus events reload the list, start downloads, and apply deletions or use of
 * papers to the two parallel lists. The static localPlannerPaperNodess is shared with other code
 * and set to null in onDestroy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.ScrapShopAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerPaperDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.PaperPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.PaperContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerPaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

public class PlannerPaperShopFragment extends BaseFragment implements PaperContract.IView, BuyCallback, RemindTipView.RemindRefresh {

	private String tag = "PlannerPaperShopFragment";
	/**
	 * 回调
	 */
	private PlannerPaperCallback callback;
	private View rootView;
	private RecyclerView shopRecyclerView, groupRecyclerView;
	private LinearLayoutManager layoutManager;
	private RelativeLayout emptyLayout;
	private RemindTipView remindTipView;
	private ScrapShopAdapter adapter;
	/**
	 * paperNodes and shopNodes must stay index-aligned: the update loops find a match by position
	 * i in paperNodes and then change shopNodes at the same i.
	 */
	private List<PlannerPaperNodes> paperNodes;
	private List<ScrapShopNode> shopNodes;
	/**
	 * Static list of local papers, replaced on each successful load and set to null when this
	 * fragment is destroyed. Every writer checks it for null first.
	 */
	public static ArrayList<PlannerPaperNodes> localPlannerPaperNodess;
	private DownResponseHandler downloadHandler;
	/**
	 * The node being bought or downloaded. It is set by buyCallback or event 20153 and read again
	 * when the buy and download results arrive.
	 */
	private ScrapShopNode selectedNode;
	private BuyPlannerResponseHandler buyHandler;
	private PaperPresenter presenter;
	private Activity activity;
	private MyPeopleNode myPeopleNode;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation, so setup and the first load run only once
		// per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
			// Order matters: the handlers and presenter must exist before initData, and initView
			// must create the adapter before any presenter result calls adapter methods.
			initHandlers();
			initRMethod();
			initView();
			initData();
		}

		// The cached view may still belong to its previous container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void initRMethod() {
		paperNodes = new ArrayList<PlannerPaperNodes>();
		shopNodes = new ArrayList<ScrapShopNode>();
		presenter = new PaperPresenter(activity, this);
	}
	
	/**
	 * 获取信纸列表成功
	 * @param paperNodes
	 * @param shopNodes
	 * @param localPlannerPaperNodess
	 */
	@Override
	public void getPlannerPaperSuccess(List<PlannerPaperNodes> paperNodes, List<ScrapShopNode> shopNodes,
			ArrayList<PlannerPaperNodes> localPlannerPaperNodess) {
		// The local list is published for other classes before the adapter is refreshed.
		PlannerPaperShopFragment.localPlannerPaperNodess = localPlannerPaperNodess;
		
		this.paperNodes = paperNodes;
		this.shopNodes = shopNodes;
		adapter.setPaperData(paperNodes, shopNodes);
		adapter.notifyDataSetChanged();
		
		hideEmptyView();
	}
	
	/**
	 * 获取信纸列表失败
	 */
	@Override
	public void getPlannerPaperFail() {
		showEmptyView();
	}

	public void setCallback(PlannerPaperCallback callback) {
		this.callback = callback;
	}

	/**
	 * 初始化回调
	 */
	private void initHandlers() {
		buyHandler = new BuyPlannerResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean result = (Boolean)response.getObject();
				// A download starts only when the purchase succeeded and the node has a non-empty
				// download URL and a non-zero id. Every other outcome re-enables the adapter's
				// download state.
				if (result) {
					if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0
							&& selectedNode.getId() != 0) {
						HttpClient.getInstance().download(
								PlannerPaperBuild.downloadPaperFile(selectedNode.getDownload_url(), selectedNode
										.getId()), downloadHandler);
						return;
					}
				}
				adapter.setCanDown();
			}

			@Override
			public void onFailure(int error, ResponseNode node) {
				super.onFailure(error, node);
				adapter.setCanDown();
			}
		};

		/**
		 * 下载回调
		 */
		downloadHandler = new DownResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The download response object, turned into a string, is handed to the async task,
				// which reports back through this fragment's handler as message 5137 or 5138.
				new DownPlannerPaperManagerAsyncTask(PlannerPaperShopFragment.this.activity,
						PlannerPaperShopFragment.this.handler).execute(response.getObject().toString());
			}

			@Override
			public void onFailure(int error, ResponseNode node) {
				super.onFailure(error, node);
				adapter.setCanDown();
			}
		};
	}
	
	@Override
	public void initView() {
		myPeopleNode = MyPeopleNode.getPeopleNode();
		
		groupRecyclerView = (RecyclerView) rootView.findViewById(R.id.sticker_shop_group_view);
		groupRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		groupRecyclerView.setVisibility(View.GONE);
		shopRecyclerView = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);
		layoutManager = new LinearLayoutManager(activity);
		shopRecyclerView.setLayoutManager(layoutManager);
		//标记是信纸还是贴纸
		adapter = new ScrapShopAdapter(getActivity(), "papers");
		// The adapter gets the callback value as it is at this moment, so setCallback has to run
		// before the view is created.
		adapter.setCallBack(callback, this);
		shopRecyclerView.setAdapter(adapter);
		
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
		remindTipView = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
		remindTipView.setRemindRefresh(this);
		
		shopRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
	}

	/**
	 * 显示失败重试提示
	 */
	private void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		shopRecyclerView.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏失败重试提示
	 */
	private void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
		shopRecyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initData() {
		presenter.getPlannerPaperList();
	}

	@Override
	public void buyCallback(Object object, String postion) {
		if (object == null) {
			return;
		}
		selectedNode = (ScrapShopNode) object;
		if (FApplication.checkLoginAndToken()) {
			HttpClient.getInstance().enqueue(PlannerPaperBuild.buyPaper(selectedNode.getId(), postion), buyHandler);
		} else {
			HttpClient.getInstance().enqueue(PlannerPaperBuild.buyGuestPaper(selectedNode.getId(), postion), buyHandler);
		}
	}

	@Override
	public void call(RxBusEvent event) {
		// Events that arrive before the view exists are dropped, since the adapter and lists have
		// not been created yet.
		if(rootView == null){
			return;
		}
		
		switch (event.getWhat()) {
		// Either event reloads the whole list through the presenter.
		case 20117:
		case 20118:
			initData();
			break;
		case 20131:
			adapter.notifyDataSetChanged();
			break;
		case 20153:
			if (!PlannerPaperDetailDialog.isShow()) {// 详情弹窗未显示时才在此下载
				try {
					// A local match is used so a goodId not in shopNodes starts no download, rather than
					// downloading the previous selection.
					ScrapShopNode matchedNode = null;
					// Expects the payload to be a JSONObject holding an "ext" object with an int
					// "goodId". A wrong type or a missing key is caught below and only printed.
					JSONObject extObj = (JSONObject) ((JSONObject) event
							.getObject()).get("ext");
					int goodId = extObj.getInt("goodId");
					for (ScrapShopNode node : shopNodes) {
						if(node.getId() == goodId){
							matchedNode = node;
							break;
						}
					}
					if (matchedNode != null && matchedNode.getDownload_url() != null
							&& matchedNode.getDownload_url().length() != 0
							&& matchedNode.getId() != 0) {
						selectedNode = matchedNode;
						HttpClient.getInstance().download(
								PlannerPaperBuild.downloadPaperFile(
										selectedNode.getDownload_url(),
										selectedNode.getId()), downloadHandler);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Deleted papers are removed from the shared local list by equals; then every entry whose
		// id matches is marked as not owned, and its paper entry is rebuilt from the shop node.
		case 32047:// 删除信纸回调
			@SuppressWarnings("unchecked")
			ArrayList<PlannerPaperNodes> delPlannerPaperNodes = (ArrayList<PlannerPaperNodes>) event.getObject();
			if (delPlannerPaperNodes == null || delPlannerPaperNodes.size() == 0) {
				// An empty or null deletion list returns at once, so no notify follows.
				return;
			} else {
				if (localPlannerPaperNodess != null) {
					localPlannerPaperNodess.removeAll(delPlannerPaperNodes);
				}
			}
			for (int i = 0; i < paperNodes.size(); i++) {
				for (int j = 0; j < delPlannerPaperNodes.size(); j++) {
					if (paperNodes.get(i).getId() == delPlannerPaperNodes.get(j).getId()) {
						shopNodes.get(i).setExist(false);
						shopNodes.set(i, shopNodes.get(i));
						// This local variable shadows the field, which is why the next line writes
						// through this.paperNodes.
						PlannerPaperNodes paperNodes = shopNodes.get(i).toPlannerPaperNodes();
						this.paperNodes.set(i, paperNodes);
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case 32051:// 使用信纸回调
			// Example: a VIP paper used by a non-VIP user is marked as not owned, while a normal
			// paper, or a VIP paper used by a VIP user, is marked as owned. The paper entry is
			// replaced by the used node either way.
			PlannerPaperNodes usePlannerPaperNodes = (PlannerPaperNodes) event.getObject();
			if (usePlannerPaperNodes == null) {
				return;
			} else {
				if (localPlannerPaperNodess != null) {
					localPlannerPaperNodess.add(usePlannerPaperNodes);
				}
				for (int i = 0; i < paperNodes.size(); i++) {
					if (paperNodes.get(i).getId() == usePlannerPaperNodes.getId()) {
						if (usePlannerPaperNodes.isVip() && !UserUtil.isVip()) {// 会员信纸，不是会员
							shopNodes.get(i).setExist(false);
						} else {// 普通信纸或是会员信纸且是会员
							shopNodes.get(i).setExist(true);
						}
						shopNodes.set(i, shopNodes.get(i));
						this.paperNodes.set(i, usePlannerPaperNodes);
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Task type "4" marks the selected node as a VIP paper. The paper's JSON is then read from
		// local storage by id, and the matching entries are updated under the same VIP rule as
		// event 32051.
		case 5137:// 信纸下载成功
			ToastUtil.makeToast(activity, getString(R.string.pink_download_success));
			boolean isVipPlannerPaper = false;
			if (selectedNode.getTask() != null
					&& !TextUtils.isEmpty(selectedNode.getTask().getType())
					&& "4".equals(selectedNode.getTask().getType())) {
				isVipPlannerPaper = true;
			}
			PlannerPaperNodes usePlannerPaper = PlannerPaperUtil
					.readPlannerPaperJson(activity, selectedNode.getId(),
							isVipPlannerPaper);
			if (localPlannerPaperNodess != null) {
				localPlannerPaperNodess.add(usePlannerPaper);
			}
			// The null check on usePlannerPaper is part of the loop condition, so a failed local
			// read updates no entries.
			for (int i = 0; usePlannerPaper != null && i < paperNodes.size(); i++) {
				if (paperNodes.get(i).getId() == usePlannerPaper.getId()) {
					if (isVipPlannerPaper && !UserUtil.isVip()) {// 会员信纸，不是会员
						shopNodes.get(i).setExist(false);
					} else {// 普通信纸或是会员信纸且是会员
						shopNodes.get(i).setExist(true);
					}
					shopNodes.set(i, shopNodes.get(i));
					paperNodes.set(i, usePlannerPaper);
				}
			}
			adapter.setCanDown();
			// Event 32027 is sent after every successful download, once the download state has
			// been re-enabled.
			RxBus.getDefault().send(new RxBusEvent(32027));
			break;
		case 5138:// 信纸下载失败
			ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
			adapter.setCanDown();
			break;
		default:
			break;
		}
		// Each message, handled or not, is also passed on to the base class.
		return super.handleMessage(msg);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static list so that later readers see null rather than a stale list.
		localPlannerPaperNodess = null;
	}

	@Override
	public void refreshView() {
		initData();
	}
}
