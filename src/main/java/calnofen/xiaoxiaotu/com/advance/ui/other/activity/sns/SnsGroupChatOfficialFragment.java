/*
 * Shows a pull-to-refresh list of the current user's group chats, fetched with
 * GroupChatBuild.allChatGroups. onRefresh and onLoadMore enqueue requests that share one response
 * handler. The isHeadFresh flag, set before each request, tells the handler whether to replace
 * groupList or append to it. Network responses then call setComplete, which pushes groupList to
 * the adapter and updates the empty-state view. The root view is built once and reused across
 * onCreateView calls, and an RxBus event with what 5246 forces a refresh.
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
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsGroupChatOfficialFragment extends BaseFragment implements OnListener, XRecyclerView.LoadingListener {
    private View rootView;

    private GroupChatAllResponseHandler responseHandler;

    private SnsGroupChatAdapter adapter;
    private int uid;

    /**
     * Accumulated rows shared by the handler, onLoadMore (which reads the last gid) and
     * setComplete; null until the first non-empty response.
     */
    private ArrayList<GroupChatNode> groupList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once. The handler and adapter must exist before initView, which attaches the
        // adapter to the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_mygroupchat, container, false);
            createResponseHandler();
            initViewData();
            initView();
        }

        // A reused root may still be attached to its previous container; detaching it avoids
        // Android's exception for adding a view that already has a parent.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Shows the refreshing state on open, while load-more is switched off for this list.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadingMoreEnabled(false);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    public void initViewData() {
        uid = MyPeopleNode.getPeopleNode().getUid();

        adapter = new SnsGroupChatAdapter(mActivity);
    }

    private void createResponseHandler() {
        responseHandler = new GroupChatAllResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                GroupChatNodes nodes = (GroupChatNodes) response.getObject();
                // An empty or null result leaves groupList as it was, even on a head refresh.
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isHeadFresh) {
                        groupList = nodes.getGroups();
                    } else {
                        ArrayList<GroupChatNode> list = nodes.getGroups();
                        if (list != null && list.size() > 0) {
                            if (groupList == null) {
                                groupList = new ArrayList<GroupChatNode>();
                            }
                            groupList.addAll(list);
                        }
                    }
                }

                // A cached response only updates groupList. The request counts as finished, and
                // the list is redrawn, only when the network response arrives.
                if (!response.isCache()) {
                    isRequsting = false;
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                // groupList is kept on failure; setComplete(false) lets the empty view reflect the
                // failed outcome.
                setComplete(false);
            }
        };
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // The head request starts from gid 0 with final argument 0. onLoadMore instead passes the
        // last loaded gid and 1, or repeats this request when nothing is loaded yet.
        HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(uid, 0,
                3, 0, 0), responseHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;

        if (groupList != null && groupList.size() > 0) {
            HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(uid, groupList.get(groupList.size() - 1).getGid(),
                    3, 0, 1), responseHandler);
        } else {
            HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(uid, 0,
                    3, 0, 0), responseHandler);
        }
    }

    public void setComplete(boolean isSuccess) {
        super.setComplete();

        adapter.setData(groupList);
        adapter.notifyDataSetChanged();
        // Gives the empty view the refresh kind, the current list, the outcome and the constant
        // 33.
        emptyView.setEmptyView(isHeadFresh, groupList, isSuccess, 33);
    }

    @Override
    public void refresh(int node) {
        initRMethod();
    }

    @Override
    public void finishListener(int node) {

    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }
}
