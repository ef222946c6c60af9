/*
 * Fragment listing the groups the current user has joined, with pull-to-refresh only. Each refresh
 * asks for the groups of the uid read once at setup; success replaces the list and syncs group
 * chat messages with it, while an empty answer clears the list and syncs with null. The inflated
 * root view is kept and returned again on later onCreateView calls, and listener 20013 is
 * registered while the view exists and removed in onDestroyView. A refresh from that listener
 * calls initRMethod, and RxBus event 5246 starts a new refresh.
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
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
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

public class SnsMyGroupChatActivity extends BaseFragment implements OnListener, XRecyclerView.LoadingListener {

    private View rootView;
    private GroupChatAllResponseHandler groupsHandler;
    private ArrayList<GroupChatNode> groups;
    private SnsGroupChatAdapter groupAdapter;
    private int userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built only once and reused, so the handlers are set up a single time; the
        // listener is registered again for a reused view, since onDestroyView removes it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_mygroupchat, container, false);
            initResponseHandler();
            initViewData();
            initView();
        } else {
            ListenerNode.getListenerNode().registerListener(20013, this);
        }

        // A kept view may still be attached to its old container; Android allows one parent per
        // view, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView or on reuse, so the listener is held only while
        // the view exists.
        ListenerNode.getListenerNode().unRegisterListener(20013);
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(groupAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        // The whole list comes in one request, so paging is turned off and onLoadMore is left
        // empty.
        mRecyclerView.setLoadingMoreEnabled(false);

        ListenerNode.getListenerNode().registerListener(20013, this);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    public void initViewData() {
        // The uid is read once here, and every later refresh uses this value.
        userId = MyPeopleNode.getPeopleNode().getUid();
        groupAdapter = new SnsGroupChatAdapter(mActivity);
        groupAdapter.isMyGroup(true); //这里是我的群找，就要设置一下
    }

    /**
     * 这里调用群的所有信息接口
     */
    public void initResponseHandler() {
        groupsHandler = new GroupChatAllResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupChatNodes nodes = (GroupChatNodes) response.getObject();
                if (nodes != null && nodes.getCounts() > 0) {
                    // The server's list replaces the field and is not merged with it.
                    groups = nodes.getGroups();
                    //加入群
                    new GroupChatMessageHelper(mActivity).syncGroupChatMsg(groups);
                } else {
                    // On an empty answer the current list is cleared in place, so the adapter gets
                    // the same list object, or null if nothing was loaded yet.
                    if (groups != null && groups.size() > 0) {
                        groups.clear();
                    }
                    //移除该群
                    new GroupChatMessageHelper(mActivity).syncGroupChatMsg(null);
                }

                groupAdapter.setData(groups);
                groupAdapter.notifyDataSetChanged();

                // Cached responses update the rows, but only a network response calls setComplete.
                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorResponse) {
                super.onFailure(errorCode, errorResponse);
                // Resets the base fragment's requesting flag on failure.
                isRequsting = false;
                setComplete(false);
            }
        };
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(userId), groupsHandler);
    }

    @Override
    public void onLoadMore() {

    }

    public void setComplete(boolean isSuccess) {
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, groups, isSuccess, 35);
    }

    @Override
    public void refresh(int flag) {
        // Any flag from listener 20013 leads to initRMethod.
        initRMethod();
    }

    @Override
    public void finishListener(int flag) {

    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Event 5246 runs the joined-groups request again through onRefresh.
            case 5246:
                onRefresh();
                break;
        }
    }
}
