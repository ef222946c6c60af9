/*
 * Lists the fans of one user with paged load-more. Pull-to-refresh is turned off, and the first
 * page is fetched once, when the view is first built. The user is the int in the action_parm
 * argument, or the signed-in user when that key is absent. Both the first page and later pages go
 * through one shared FollowResponseHandler, which replaces the list when the response mode is 0
 * and appends otherwise. Listener 20109 and bus event 5246 fetch the first page again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.FollowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

//粉丝。
public class SnsFansFragment extends BaseFragment implements Handler.Callback, OnListener, XRecyclerView.LoadingListener {
	/**
	 * A value of 0 triggers the offline-account toast, and the user-specific empty view also needs
	 * it to be non-zero.
	 */
	private int userId;
	private View rootView; 
	private ArrayList<FollowNode> followNodes; 
	private FollowAdapter adapter; 
	private FollowResponseHandler responseHandler;
	private EmptyRemindView emptyView; 
	
	@Override
	public void initData() {
		HttpClient.getInstance().enqueue(
				FollowBuild.getFansList(userId, 0, 20, 0),
				responseHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null){
			rootView = inflater.inflate(R.layout.sns_fans_fragment, container, false);
			// This must run before initData, which enqueues the first request with this handler.
			initResponseHandler();
			initAdapter();
			initView();
			initData();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment needs an arguments bundle; without action_parm it shows the signed-in
		// user's own fans.
		if (getArguments().containsKey("action_parm")) {
			userId = getArguments().getInt("action_parm");
		} else {
			userId = MyPeopleNode.getPeopleNode().getUid();
		}
	}

	private void initAdapter() {
		followNodes = new ArrayList<FollowNode>();
		adapter = new FollowAdapter(activity);
	}

	@Override
	public void initView() {
		showOfflineToast();
		initRecyclerView();
	}
	
	
	private void showOfflineToast(){
		if (userId == 0) {
			ToastUtil.makeToast(activity, getString(R.string.sq_acc_offline));
		}
	}

	private void initRecyclerView() {
		// Registering for 20109 lets refresh(int) reload the first page.
		ListenerNode.getListenerNode().registerListener(20109, this);
		mRecyclerView = (XRecyclerView)rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		emptyView = (EmptyRemindView)rootView.findViewById(R.id.emptyView);
	}
	
	/**
	 * Changes the empty view only when there are no fans. When the list is the signed-in user's
	 * own and the id is non-zero, type 11 is used; otherwise type 12.
	 */
	public void setComplete(boolean isNewData) {
		super.setComplete();
		if (followNodes == null || followNodes.size() == 0) {
			if (MyPeopleNode.getPeopleNode().getUid() == userId && userId != 0) {
				emptyView.setEmptyView(isHeadFresh, followNodes, isNewData, 11);
			} else {
				emptyView.setEmptyView(isHeadFresh, followNodes, isNewData, 12);
			}
		}
	}

	@Override
	public void onRefresh() {
		//粉丝第一页不从后台拉新
	}

	@Override
	public void onLoadMore() {
		if (followNodes != null && followNodes.size() > 0) {
			HttpClient.getInstance().enqueue(
					FollowBuild.getFansList(userId, followNodes.get(followNodes.size() - 1).id, 20, 1),
					responseHandler);
		}else{
			HttpClient.getInstance().enqueue(
					FollowBuild.getFansList(userId, 0, 20, 0),
					responseHandler);
		}
	}

	@Override
	public void refresh(int listenerId) {
		if (listenerId == 20109) {
			initData();
		}
	}

	@Override
	public void finishListener(int listenerId) {

	}

	@Override
	public void refresh(RefreshNode refreshNode) {

	}
	
	public void initResponseHandler() {
			responseHandler = new FollowResponseHandler(activity) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					ArrayList<FollowNode> followNodeList = (ArrayList<FollowNode>) response.getObject();
					if (followNodeList != null && followNodeList.size() > 0) {
						// Mode 0 adopts the response list itself as followNodes, and later pages
						// are then appended to that same list.
						if (response.getMode() == 0) {
							followNodes = followNodeList;
							adapter.setParams(followNodes);
							adapter.notifyDataSetChanged();
						} else {
							followNodes.addAll(followNodeList);
							adapter.setParams(followNodes);
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty first page shows the empty state, while an empty later page
						// only shows a toast.
						if (response.getMode() == 0) {
							setComplete(true);
						} else {
							ToastUtil.makeToast(SnsFansFragment.this.activity, getString(R.string.sq_data_nomore));
						}
					}

					// A cached response skips completion, so loading stays open until the network
					// reply. Only the network reply completes and notifies listener 20105.
					if (!response.isCache()) {
						setComplete(true);
						ListenerNode.getListenerNode().refreshListener(20105);
					}
				}
				
				@Override
				public void onFailure(int statusCode, ResponseNode responseNode) {
					super.onFailure(statusCode, responseNode);
					// A failure also notifies 20105 and completes with isNewData false, so the
					// empty view is chosen as for stale data.
					ListenerNode.getListenerNode().refreshListener(20105);
					setComplete(false);
					setComplete();
				}
		};
	}

	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		case 5246:
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// 当视图关闭或切换fragment显示时，移除实例
			if (getView() != null) {
				ViewParent viewParent = getView().getParent();
				if (viewParent != null && viewParent instanceof ViewGroup) {
					((ViewGroup) viewParent).removeView(getView());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
