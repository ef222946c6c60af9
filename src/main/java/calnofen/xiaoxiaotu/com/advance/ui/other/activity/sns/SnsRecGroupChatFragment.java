/*
 * Fragment listing group chats in pages. onRefresh requests the first page and onLoadMore requests
 * the page after the last loaded gid; both feed groupChatHandler. The handler replaces groupChats
 * on a head refresh and appends on load-more. setComplete then updates the empty-state view from
 * the same list. The inflated view is kept and reused when the fragment's view is created again,
 * and RxBus event 5246 forces a refresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 小组聊天
 */
public class SnsRecGroupChatFragment extends BaseFragment implements XRecyclerView.LoadingListener {

	private View rootView;
	/** adapter **/
	private SnsGroupChatAdapter groupChatAdapter;
	/** datas **/
	private ArrayList<GroupChatNode> groupChats;
	/** handlers **/
	private GroupChatAllResponseHandler groupChatHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup run only once. The adapter must exist before initView attaches it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sns_mygroupchat, container, false);
			createResponseHandler();
			initViewData();
			initView();
		}
		// A view may have only one parent, so the cached root is detached from the previous
		// container before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initView() {
		mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.setAdapter(groupChatAdapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true);

		emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
	}

	@Override
	public void initViewData() {
		groupChatAdapter = new SnsGroupChatAdapter(mActivity);
	}

	private void createResponseHandler() {
		groupChatHandler = new GroupChatAllResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				GroupChatNodes groupchats = (GroupChatNodes) response.getObject();
				// A head refresh is accepted even with zero counts, so the list can be cleared; a
				// load-more needs counts > 0.
				if (null != groupchats && (isHeadFresh || groupchats.getCounts() > 0)) {
					if (isHeadFresh) {
						// A null group list becomes an empty list, so the adapter and empty view
						// never receive null after a refresh.
						groupChats = groupchats.getGroups();
						if (groupChats == null) {
							groupChats = new ArrayList<GroupChatNode>();
						}
					} else {
						ArrayList<GroupChatNode> groups = groupchats.getGroups();
						if (groups != null && groups.size() > 0) {
							if (groupChats == null) {
								groupChats = new ArrayList<GroupChatNode>();
							}
							// Created lazily here in case a load-more succeeds before any refresh
							// has filled the list.
							groupChats.addAll(groups);
						}
					}
					groupChatAdapter.setData(groupChats);
					groupChatAdapter.notifyDataSetChanged();
				}

				// Cached replies update the rows but leave the refresh indicator running until the
				// live reply.
				if (!response.isCache()) {
					setComplete(true);
				}
			}

			@Override
			public void onFailure(int errorNo, ResponseNode node) {
				super.onFailure(errorNo, node);
				setComplete(false);
			}
		};
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		// First page: cursor 0 and last argument 0, where onLoadMore sends the last gid and 1.
		HttpClient.getInstance().enqueue(
				GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1, 1, 0), groupChatHandler);
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		// With no rows loaded yet, load-more falls back to the same request as a refresh.
		if (null != groupChats && groupChats.size() > 0) {
			HttpClient.getInstance().enqueue(
					GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(),
							groupChats.get(groupChats.size() - 1).getGid(), 1, 1, 1), groupChatHandler);
		} else {
			HttpClient.getInstance().enqueue(
					GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1, 1, 0), groupChatHandler);
		}
	}

	public void setComplete(boolean isSuccess) {
		super.setComplete();
		// The empty view decides what to show from the refresh mode, the current list and whether
		// the request succeeded.
		emptyView.setEmptyView(isHeadFresh, groupChats, isSuccess, 33);
	}

	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		// Event 5246 reloads the first page.
		case 5246:
			onRefresh();
			break;
		}

	}
}
