/*
 * Fragment that shows every group chat in a pull-to-refresh list that can load more pages. On its
 * first view creation it builds one response handler, the adapter and the list, then sends the
 * first request; later calls reuse the same rootView after detaching it from any old parent. The
 * shared isHeadFresh flag tells the handler whether a response replaces the list (refresh) or
 * appends a page (load more). While alive it is registered under listener id 20012, and a bus
 * event 5246 triggers a refresh.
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
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsAllGroupChatActivity extends BaseFragment implements OnListener, XRecyclerView.LoadingListener {
	private View rootView;
	private SnsGroupChatAdapter groupAdapter;
	private ArrayList<GroupChatNode> groups;
	private GroupChatAllResponseHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is inflated only once, so the handler, adapter and first request are not
		// rebuilt when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sns_mygroupchat, container,false);
	        handler = new GroupChatAllResponseHandler(activity) {
				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					GroupChatNodes groupChatNodes = (GroupChatNodes) response.getObject();
					// A null result or a count of 0 leaves the list and adapter untouched, but the
					// completion step below still runs.
					if (groupChatNodes != null && groupChatNodes.getCounts() > 0) {
						// On a head refresh the received list replaces groups; otherwise a
						// non-empty page is appended to the end.
						if (isHeadFresh) {
							groups = groupChatNodes.getGroups();
						} else {
							ArrayList<GroupChatNode> groups1 = groupChatNodes.getGroups();
							if (groups1 != null && groups1.size() > 0) {
								// groups may still be null here if load more succeeded before any
								// head refresh filled it, so start an empty list first.
								if (groups == null) {
									groups = new ArrayList<GroupChatNode>();
								}
								groups.addAll(groups1);
							}
						}
						groupAdapter.setData(groups);
						groupAdapter.notifyDataSetChanged();
					}
					// Cached responses update the list without ending the refresh state; only a
					// network response calls setComplete(true).
					if(!response.isCache())
						setComplete(true);
				}

				@Override
				public void onFailure(int statusCode, ResponseNode responseNode) {
					super.onFailure(statusCode, responseNode);
					// A failure ends the loading state with isDefultEmpty false, which the empty
					// view receives.
					setComplete(false);
				}
			};
			// The adapter must exist before initView attaches it to the list, and the handler
			// before initRMethod queues the first request.
			initViewData();
			initView();
			initRMethod();
		}
		// A View can have only one parent, so the reused rootView is detached from its previous
		// container before being returned for the new one.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void initView() {
		mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
		mRecyclerView.setAdapter(groupAdapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true);
		// This registration is paired with the unregister in onDestroy so the listener under 20012
		// does not outlive the fragment.
		ListenerNode.getListenerNode().registerListener(20012, this);
		emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
	}

	@Override
	public void initViewData() {
		groupAdapter = new SnsGroupChatAdapter(mActivity);
	}
	
	@Override
	public void initRMethod() {
		isHeadFresh = true;
		// xinxiliu is 0 for a head refresh and 1 for load more; here it is always 0 because
		// isHeadFresh was just set true.
		int xinxiliu = isHeadFresh ? 0 : 1;
		// A head refresh passes 0 in the position where load more passes the gid of the last
		// loaded group.
		HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1, 0, xinxiliu), handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(20012);
	}

	@Override
	public void refresh(int types) {
		initRMethod();
	}

	@Override
	public void finishListener(int actionId) {
	}

	@Override
	public void refresh(RefreshNode node) {

	}

	@Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
        //刷新全部群聊列表
        case 5246:
        	onRefresh();
            break;
        }
    }

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		int xinxiliu = isHeadFresh ? 0 : 1;
		HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1, 0, xinxiliu), handler);
	}


	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		int xinxiliu = isHeadFresh ? 0 : 1;

		if (groups != null && groups.size() > 0) {
			// Pages on from the gid of the last group in the list, e.g. if the last loaded group
			// has gid 512 that value is sent; with no groups loaded it sends 0 like a refresh, but
			// with xinxiliu 1, so the handler still appends.
			HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), groups.get(groups.size()-1).getGid(), 1, 0, xinxiliu), handler);
		}else{
			HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1, 0, xinxiliu), handler);
		}
	}

	public void setComplete(boolean isDefultEmpty) {
		super.setComplete();
		// The empty view is updated from the current mode, the groups list (which may still be
		// null) and whether the last request succeeded over the network.
		emptyView.setEmptyView(isHeadFresh,groups,isDefultEmpty, 33);
	}
}
