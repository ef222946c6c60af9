/*
 * Lists the groups the current user has joined so a share item passed in the arguments can be sent
 * to one of them. onCreateView builds the response handler, then the recycler view and adapter,
 * then the initial data and share node. Each refresh, whether from the pull gesture or from RxBus
 * event 5246, queues a request for the user's joined groups, and the shared response handler
 * writes the result into groupNodes. setComplete then ends the refresh and lets the empty view
 * decide what to show from that same list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 说明：分享到群
 */

public class SnsShareToMyGroupFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private View rootView;
    private int uid;
    private SnsGroupChatAdapter adapter;
    /**
     * Shared by the response handler, the adapter and setComplete; when a response has groups, the
     * field is replaced by the response's own list rather than filled in.
     */
    private ArrayList<GroupChatNode> groupNodes;//群组列表
    private GroupChatAllResponseHandler responseHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain my_recycler_view and emptyView, because initView casts both
        // without null checks.
        rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);

        initResponseHandler();
        initView();
        // Runs after initView because it calls adapter.setShareNode, and the adapter is only
        // created in initView.
        initViewData();

        return rootView;
    }

    private void initResponseHandler() {
        responseHandler = new GroupChatAllResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                GroupChatNodes groupChatNodes = (GroupChatNodes) response.getObject();

                // A response counts as having groups only when it is non-null and getCounts() is
                // above zero; the size of the returned list is not checked.
                if (groupChatNodes != null && groupChatNodes.getCounts() > 0) {//群列表不为空
                    groupNodes = groupChatNodes.getGroups();
                } else {//群列表为空
                    // Empties the existing list in place, so the adapter, which holds the same
                    // list, also shows nothing.
                    if (groupNodes != null && groupNodes.size() > 0) {
                        groupNodes.clear();
                    }

                    // Ends the refresh even for a cached empty result, so an empty non-cached
                    // response reaches setComplete twice: here and again below.
                    setComplete(true);
                }

                adapter.setData(groupNodes);
                adapter.notifyDataSetChanged();

                // A cached response with groups updates the list but leaves the refresh open; only
                // a non-cached response ends it.
                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                // A failed request passes need=false, unlike the success paths, which pass true.
                setComplete(false);
            }
        };
    }

    @Override
    public void initView() {
        // Read once when the view is built; every later refresh requests groups for this same uid.
        uid = MyPeopleNode.getPeopleNode().getUid();

        adapter = new SnsGroupChatAdapter(mActivity);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        // Loading more is turned off to match onLoadMore, which does nothing, because the
        // joined-groups request returns the whole list at once.
        mRecyclerView.setLoadingMoreEnabled(false);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    public void initViewData() {
        groupNodes = new ArrayList<>();
        isHeadFresh = true;

        // getArguments() must be non-null, and "shareTopicNode" must hold a ShareNode, or the cast
        // below throws; a missing "shareToFlag" reads as 0.
        Serializable shareTopicNode = getArguments().getSerializable("shareTopicNode");
        int shareFlag = getArguments().getInt("shareToFlag");
        adapter.setShareNode((ShareNode) shareTopicNode, shareFlag);
    }

    /**
     * 设置完成
     */
    public void setComplete(boolean need) {
        super.setComplete();
        // Forwards the refresh mode, the current list and the need flag to the empty view,
        // together with the constant 51.
        emptyView.setEmptyView(isHeadFresh, groupNodes, need, 51);
    }

    @Override
    public void onRefresh() {
        // Marks this load as a head refresh so the empty view treats the result as a full list.
        isHeadFresh = true;

        //获取我加入的群组
        HttpClient.getInstance().enqueue(GroupChatBuild.getMyJoinedGroups(uid), responseHandler);
    }

    @Override
    public void onLoadMore() {
        //不用加载更多
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 5246:
                // RxBus event 5246 reloads the list the same way as a pull refresh.
                onRefresh();
                break;
        }
    }
}
