/*
 * Shows a two-column grid of planner templates and handles opening, buying and downloading them.
 * The grid is filled from TemplatePresenter through getTemplateSuccess or getTemplateFail. A
 * download runs in a fixed order: downloadTemplate or bus event 20153 chooses selectedShop and
 * builds resourceNodes. The purchase reply, or the event path directly, starts
 * downloadPlannerResource(0). Each saved resource advances downloadIndex in handleMessage until
 * onDownloadSuccess marks the template as owned. RxBus events also change the owned flags kept in
 * shopNodes and in the static existId list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.AsyncTaskStartPlanner;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.PlannerModelDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.TemplatePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.TemplateContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

/**
 * 手帐模板商店
 */
public class PlannerModelShopFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, TemplateAdapter.TemplateListener, TemplateContract.IView, RemindTipView.RemindRefresh {
	/**
	 * Ids of templates marked as present, shared by every instance because it is static. It is set
	 * from the presenter result, grows on download success and event 32053, shrinks on event
	 * 32052, and is nulled in onDestroy, so every use checks for null first.
	 */
	public static List<Integer> existId;
	private String tag = "PlannerModelShopFragment";
	private Activity activity;
	private View rootView;
	private RecyclerView recyclerView;
	private TemplateAdapter adapter;
	private TemplatePresenter presenter;
	private CustomProgressDialog progressDialog;
	private List<ScrapShopNode> shopNodes;
	private BuyPlannerResponseHandler buyHandler;
	private ScrapShopNode selectedShop;
	private ArrayList<PlannerResourceNode> resourceNodes;
	/**
	 * Position in resourceNodes of the resource being fetched. It is reset to 0 on completion or
	 * failure so that the next download starts at the first resource.
	 */
	private int downloadIndex = 0;
	private DownResponseHandler downHandler;
	private MyPeopleNode peopleNode;
	private SwipeRefreshLayout refreshLayout;
	private RemindTipView emptyTipView;
	private boolean pending;
	private PlannerModelCallback callback;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached and reused when the view is recreated. initView must run
		// before initData because the presenter result writes to adapter and refreshLayout.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.planner_model_shop_layout, container, false);
			initHandlers();
			initPresenter();
			initView();
			initData();
		}
		// A reused view may still be attached to its old container, and a View can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public void setCallback(PlannerModelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void initPresenter() {
		presenter = new TemplatePresenter(activity, this);
	}

	@Override
	public void getTemplateSuccess(List<ScrapShopNode> shopNodes, List<Integer> existId) {
		this.shopNodes = shopNodes;
		PlannerModelShopFragment.existId = existId;
		adapter.setList(shopNodes);
		adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(false);
		showContentView();
	}

	@Override
	public void getTemplateFail() {
		// A failed load stops the spinner and swaps the grid for the network-error tip.
		refreshLayout.setRefreshing(false);
		showEmptyView();
	}

	private void initHandlers() {
		buyHandler = new BuyPlannerResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The reply object is read as a Boolean. True lets the download proceed, and false
				// only re-enables the adapter's download state.
				Boolean b = (Boolean) response.getObject();
				if (b) {
					// A template with no resources needs no file downloads, so it finishes at
					// once.
					if (resourceNodes == null || resourceNodes.size() == 0) {
						onDownloadSuccess();
					} else {
						downloadPlannerResource(0);
					}
				} else {
					adapter.setCanDown();
				}
			}

			@Override
			public void onFailure(int errorNo, ResponseNode node) {
				super.onFailure(errorNo, node);
				adapter.setCanDown();
			}
		};

		downHandler = new DownResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// downloadIndex is changed only in handleMessage, onDownloadSuccess and the
				// failure paths, so this reads the node whose request just answered. Its type
				// tells PlannerUtil how to store the response.
				if (resourceNodes != null && downloadIndex < resourceNodes.size()) {
					PlannerResourceNode node = resourceNodes.get(downloadIndex);
					String type = node.getType();
					PlannerUtil.downPlannerResource(type, activity, handler, response);
				}
			}

			@Override
			public void onFailure(int errorNo, ResponseNode node) {
				super.onFailure(errorNo, node);
				// Any failed request abandons the chain, and the next attempt restarts at the
				// first resource.
				downloadIndex = 0;
				adapter.setCanDown();
			}
		};
	}

	@Override
	public void initView() {
		peopleNode = MyPeopleNode.getPeopleNode();
		adapter = new TemplateAdapter(activity);
		adapter.setListener(this);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.template_view);
		recyclerView.addItemDecoration(new SpaceItemDecoration(activity));
		recyclerView.setHasFixedSize(true);
		// Two templates per row.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));

		progressDialog = new CustomProgressDialog(activity);
		emptyTipView = (RemindTipView) rootView.findViewById(R.id.empty_lay);
		emptyTipView.setRemindRefresh(this);
		emptyTipView.setMtype(RemindTipView.NET_WORK_ERROR);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
		// The spinner is shown right away because initData runs straight after initView and starts
		// the first load.
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(this);
	}

	// 表示网络连接问题
	private void showEmptyView() {
		emptyTipView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	private void showContentView() {
		emptyTipView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		presenter.getTemplateList();
	}

	/**
	 * An index past the end does nothing. handleMessage depends on this when the last resource has
	 * been saved.
	 */
	private void downloadPlannerResource(int index) {
		if (index <= resourceNodes.size() - 1) {
			PlannerResourceNode node = resourceNodes.get(index);
			String type = node.getType();
			int id = node.getId();
			//下载该资源
			HttpClient.getInstance().download(PlannerBuild.getPlannerResList(id, type), downHandler);
		}
	}

	@Override
	public void call(RxBusEvent event) {
		// Events that arrive before the view exists are ignored.
		if (rootView != null) {
			switch (event.getWhat()) {
				case 20117:
				case 20118:
				case 20131:
					// These three event codes only reload the template list.
					initData();
					break;
				case 20153:
					// This starts a download for a template named in an event, skipping the
					// purchase request. It does nothing during a fast repeated click or while the
					// detail dialog is open.
					if (!PhoneUtils.isFastClick()) {
						if (PlannerModelDetailDialog.isShow()) {
							return;
						}
						try {
							ScrapShopNode matchedShop = null;
							JSONObject jsonObject = (JSONObject) event.getObject();
							// The template id is read from the "ext" object as "goodId". A
							// malformed payload or a null shopNodes throws, which the catch below
							// prints and ignores.
							jsonObject = (JSONObject) jsonObject.get("ext");
							int goodId = jsonObject.getInt("goodId");
							int size = shopNodes.size();
							for (int i = 0; i < size; i++) {
								ScrapShopNode node = shopNodes.get(i);
								if (node.getId() == goodId) {
									matchedShop = node;
									break;
								}
							}
							// The id does not match any loaded template, so there is nothing to
							// download and selectedShop is left as it was.
							if (matchedShop == null) {
								return;
							}
							selectedShop = matchedShop;
							// If the template has no planner node, there is no resource list.
							if (selectedShop.getPlannerNode() != null) {
								resourceNodes = PlannerModelUtil.getPlannerResDownList(activity,
										selectedShop.getPlannerNode());
							} else {
								resourceNodes = null;
							}
							if (resourceNodes != null && resourceNodes.size() != 0) {
								downloadPlannerResource(0);
							} else {
								onDownloadSuccess();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case 32052:
					// The payload is a list of template ids that are no longer present. They are
					// dropped from existId and their items are flagged as not existing.
					ArrayList<Integer> modelIdList = (ArrayList<Integer>) event
							.getObject();
					if (existId != null) {
						existId.removeAll(modelIdList);
					}
					if (shopNodes != null) {
						for (int i = 0; i < shopNodes.size(); i++) {
							if (modelIdList.contains(shopNodes.get(i).getId())) {
								shopNodes.get(i).setExist(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 32053:
					// The payload is one template id. Each matching item is flagged as existing
					// and owned (own = 1), and the id is appended to existId.
					int modelId = (int) event.getObject();
					if (shopNodes != null) {
						for (int i = 0; i < shopNodes.size(); i++) {
							if (modelId == shopNodes.get(i).getId()) {
								if (existId != null) {
									existId.add(Integer.valueOf(modelId));
								}
								shopNodes.get(i).setExist(true);
								shopNodes.get(i).setOwn(1);
							}
						}
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// The resource at the current index is saved, then the index advances and the next one
			// is requested. Example with 3 resources: after the third is saved downloadIndex
			// becomes 3, the request call does nothing, and 3 == size triggers onDownloadSuccess.
			case 5137:
				PlannerUtil.saveResourceData(activity, downloadIndex,
						resourceNodes);
				downloadIndex++;
				downloadPlannerResource(downloadIndex);
				if (downloadIndex == resourceNodes.size()) {
					onDownloadSuccess();
				}
				adapter.notifyDataSetChanged();
				break;
			case 5138:
				// A failed save shows a toast, resets the index and re-enables downloading.
				ToastUtil.makeToast(activity, activity.getString(R.string.pink_download_failed));
				downloadIndex = 0;
				adapter.setCanDown();
				break;
			default:
				break;
		}
		// Every message is still passed to the base class.
		return super.handleMessage(msg);
	}

	/**
	 * This expects selectedShop to be non-null, and it is reached only after a
	 * template was chosen. The index reset and list clear leave the next download starting from an
	 * empty state.
	 */
	private void onDownloadSuccess() {
		// The template is recorded as present both in the shared id list and on the node itself,
		// before its JSON is read.
		if (existId != null) {
			existId.add(Integer.valueOf(selectedShop.getId()));
		}
		selectedShop.setExist(true);
		PlannerModelUtil.readTemplateJson(activity, selectedShop);
		// Event 32033 is broadcast through RxBus to other subscribers once the template is
		// installed.
		RxBus.getDefault().send(new RxBusEvent(32033));
		downloadIndex = 0;
		if (resourceNodes != null) {
			resourceNodes.clear();
		}
		adapter.setCanDown();
		ToastUtil.makeToast(activity, activity.getString(R.string.pink_download_success));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static list is cleared so that its ids do not outlive this fragment.
		existId = null;
	}

	@Override
	public void downloadTemplate(Object object, String from) {
		if (object == null) {
			return;
		}
		selectedShop = (ScrapShopNode) object;
		// The resource list is built before the purchase request so that buyHandler can decide
		// between downloading files and finishing at once.
		if (selectedShop.getPlannerNode() != null) {
			resourceNodes = PlannerModelUtil.getPlannerResDownList(activity, selectedShop.getPlannerNode());
		} else {
			resourceNodes = null;
		}
		// A logged-in user gets the member purchase request, and anyone else gets the guest
		// request. Both replies go to buyHandler.
		if (FApplication.checkLoginAndToken()) {
			HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(selectedShop.getId(), from), buyHandler);
		} else {
			HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(selectedShop.getId(), from), buyHandler);
		}
	}

	@Override
	public void clickTemplate(Object object, int position) {
		if (object == null) {
			return;
		}
		ScrapShopNode node = (ScrapShopNode) object;
		// Templates without a planner node cannot be opened, so taps on them are ignored.
		if (node.getPlannerNode() == null) {
			return;
		}
		if (FApplication.checkLoginAndToken()) {
			// A template already present is opened directly. With no callback set it goes through
			// AsyncTaskStartPlanner, and otherwise through startAddPlanner. A template not yet
			// present opens the detail dialog with the same callback. Both branches of the login
			// check behave the same way.
			if (node.isExist()) {
				if (callback == null) {
					new AsyncTaskStartPlanner(activity, progressDialog, Boolean.valueOf(true)).execute(node);
				} else {
					PlannerModelUtil.startAddPlanner(activity, node, callback);
				}
			} else {
				PlannerModelDetailDialog dialog = new PlannerModelDetailDialog(
						activity, node, position, false);
				dialog.setCallback(callback);
				dialog.show();
			}
		} else if (node.isExist()) {
			if (callback == null) {
				new AsyncTaskStartPlanner(activity, progressDialog, Boolean.valueOf(true)).execute(node);
			} else {
				PlannerModelUtil.startAddPlanner(activity, node, callback);
			}
		} else {
			PlannerModelDetailDialog dialog = new PlannerModelDetailDialog(
					activity, node, position, false);
			dialog.setCallback(callback);
			dialog.show();
		}
	}

	@Override
	public void onRefresh() {
		// Any pending download state in the adapter is reset before the list is requested again.
		adapter.setCanDown();
		initData();
	}

	@Override
	public void refreshView() {
		// Called by the error tip's retry. It only shows the spinner and hides the tip; no request
		// is sent here.
		refreshLayout.setRefreshing(true);
		emptyTipView.setVisibility(View.GONE);
	}
}
