/*
 * Lists the current user's own comments in groups, fetched in pages over HTTP with a cursor made
 * from the last comment's id and the loaded count. The view, adapter and list are built once and
 * reused on each onCreateView. Refresh and load-more set isHeadFresh and then call
 * requestMyComments. Its callback merges the response into commentList, and updateView then
 * rebinds the adapter and the empty view on both success and failure. Bus event 5246 triggers a
 * refresh.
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
 * 我的圈子评论
 */

public class PinkGroupMyCommentFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {


    /**
     * Cached across onCreateView calls, so fragment state survives when the view is torn down and
     * re-added.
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
        // initRMethod runs before initView so that the adapter exists when it is attached to the
        // recycler view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initRMethod();
            initView();
        }

        // Removes the cached view from its previous parent so that it can be attached again
        // without a second-parent error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        // Captured once, at first view creation, and used for every later request.
        uid = MyPeopleNode.getPeopleNode().getUid();

        // Mode 1 selects how GroupTopicCommentAdapter renders this list. The comments-on-me screen
        // uses 0.
        adapter = new GroupTopicCommentAdapter(activity, 1);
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


    private void requestMyComments(int peopleId, int lastId, int count) {
        HttpClient.getInstance().enqueue(GroupBuild.getMyCommentsList(peopleId, lastId, count), new TopicCommentNodesResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                TopicCommentNodes nodes = (TopicCommentNodes) response.getObject();

                // A null or zero-count response leaves the current list in place, even on a
                // refresh.
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isHeadFresh) {
                        // A refresh replaces the list reference with the response's own list, and
                        // later pages append into it.
                        commentList = nodes.getTopicCommentNodes();
                    } else {
                        commentList.addAll(nodes.getTopicCommentNodes());
                    }
                }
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
     * Shared finish step: it clears isRequsting, rebinds commentList, and passes the success flag
     * with code 26 to the empty view.
     */
    private void updateView(boolean isSuccess) {
        super.setComplete();
        isRequsting = false;
        adapter.setList(commentList);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, commentList, isSuccess, 26);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        requestMyComments(uid, 0, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (commentList != null && commentList.size() > 0) {
            // The last loaded comment gives the cursor. With 10 items and a last id of 350, the
            // call is requestMyComments(uid, 350, 10).
            TopicCommentNode comment = commentList.get(commentList.size() - 1);
            requestMyComments(uid, comment.getId(), commentList.size());
        } else {
            // An empty list makes load-more fetch the first page, which is then appended to the
            // empty list.
            requestMyComments(uid, 0, 0);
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
