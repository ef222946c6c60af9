/*
 * Lists comments that were made on the current user's group topics, fetched in pages over HTTP.
 * The user id is read once, when the view is first built. Pull-to-refresh, load-more and onResume
 * all go through requestComments. onResume refreshes only when the push counter reports new topic
 * comments. After each successful response the list is merged, bus event 38431 is sent, and
 * updateView rebinds the adapter and the empty view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.GroupTopicCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 评论我的圈子评论
 */

public class PinkGroupCommentMeFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {


    /**
     * Created on the first onCreateView and reused after that, which keeps the adapter and
     * commentList alive across view rebuilds.
     */
    private View rootView;
    private GroupTopicCommentAdapter adapter;
    private List<TopicCommentNode> commentList;
    /** 用户ID */
    private int uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // Setup runs only once, so uid, adapter and list all keep their first values for the life
        // of the fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initRMethod();
            initView();
        }

        // Detaches the cached view from its old parent so that the container can add it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        // Read only once. If the current user changes later, this reused fragment keeps requesting
        // the old uid.
        uid = MyPeopleNode.getPeopleNode().getUid();

        // Mode 0 selects how GroupTopicCommentAdapter renders these comments.
        // PinkGroupMyCommentFragment passes 1 for its own list.
        adapter = new GroupTopicCommentAdapter(activity, 0);
        commentList = new ArrayList<>();
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(adapter);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on each resume while the push counter is above zero. When the counter is zero
        // or negative, the list is left untouched.
        if (PushNode.getPushNode().getNewTopicComment() > 0) {
            isHeadFresh = true;
            requestComments(uid, 0, 0);
        }
    }


    /**
     * lastId and count are both 0 for the first page. For later pages they carry the id of the
     * last loaded comment and the number of loaded items.
     */
    private void requestComments(int peopleId, int lastId, int count) {
        HttpClient.getInstance().enqueue(GroupBuild.getCommentMeList(peopleId, lastId, count), new TopicCommentNodesResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                TopicCommentNodes nodes = (TopicCommentNodes) response.getObject();

                // An empty or null response keeps the existing commentList, even when this was a
                // refresh.
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isHeadFresh) {
                        commentList = nodes.getTopicCommentNodes();
                    } else {
                        commentList.addAll(nodes.getTopicCommentNodes());
                    }
                }
                // Sent on each successful response, empty or not, and always before the view
                // update. It is not sent on failure.
                RxBus.getDefault().send(new RxBusEvent(38431));
                updateView(true);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);

                updateView(false);
            }
        });
    }

    /**
     * Clears isRequsting, rebinds commentList, and passes the success flag with code 23 to the
     * empty view.
     */
    private void updateView(boolean isSuccess) {
        super.setComplete();
        isRequsting = false;
        adapter.setList(commentList);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, commentList, isSuccess, 23);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        requestComments(uid, 0, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (commentList != null && commentList.size() > 0) {
            // The last item acts as the paging cursor. For example, with 15 comments loaded and a
            // last id of 902, the call is requestComments(uid, 902, 15).
            TopicCommentNode comment = commentList.get(commentList.size() - 1);
            requestComments(uid, comment.getId(), commentList.size());
        } else {
            // With nothing loaded, load-more falls back to the first page, and because isHeadFresh
            // is false the result is appended.
            requestComments(uid, 0, 0);
        }
    }


    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }
}
