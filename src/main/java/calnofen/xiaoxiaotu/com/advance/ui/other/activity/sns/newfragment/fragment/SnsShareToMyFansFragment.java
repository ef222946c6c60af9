/*
 * Lists the current user's fans in pages of 20 so that a topic passed in through the fragment
 * arguments can be shared to one of them. FollowAdapter receives the ShareNode and the share flag.
 * Refresh and load-more enqueue requests with one shared FollowResponseHandler, and isHeadFresh
 * decides whether a page replaces or extends followlists. RxBus event 5246 triggers onRefresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.FollowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsShareToMyFansFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private View rootView;
    private FollowAdapter followAdapter;
    private int uid;
    private BaseResponseHandler responseHandler;
    private ArrayList<FollowNode> followlists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sns_follow_fragment, container, false);
        // The handler is created first because onRefresh and onLoadMore enqueue requests with this
        // field.
        createResponseHandler();
        initRMethod();
        initView();
        return rootView;
    }


    @Override
    public void initRMethod() {
        // The arguments must carry "shareTopicNode" and "shareToFlag", which are handed to the
        // adapter so each row can share the topic.
        ShareNode mShareNode = (ShareNode) getArguments().getSerializable("shareTopicNode");
        int shareFlag = getArguments().getInt("shareToFlag");
        followAdapter = new FollowAdapter(activity);
        followAdapter.setShare(mActivity, mShareNode, shareFlag);
        followlists = new ArrayList<>();
        uid = MyPeopleNode.getPeopleNode().getUid();
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(followAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }


    /**
     * Ends the loading state, updates the empty reminder for the current refresh mode, and hands
     * the list to the adapter.
     */
    public void setComplete(ArrayList<FollowNode> list, boolean isShowEmpty) {
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, list, isShowEmpty, 50);
        followAdapter.setParams(list);
        followAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // A refresh always asks for the first 20 fans, starting from cursor 0.
        HttpClient.getInstance().enqueue(FollowBuild.getFansList(uid, 0, 20, 0), responseHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (followlists != null && followlists.size() > 0) {
            // The cursor is the id of the last fan loaded. For example, if the last id is 812, the
            // request is getFansList(uid, 812, 20, 0).
            HttpClient.getInstance().enqueue(FollowBuild.getFansList(uid, followlists.get(followlists.size() - 1).id, 20, 0), responseHandler);
        } else {
            HttpClient.getInstance().enqueue(FollowBuild.getFansList(uid, 0, 20, 0), responseHandler);
        }
    }

    private void createResponseHandler() {
        responseHandler = new FollowResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ArrayList<FollowNode> list = (ArrayList<FollowNode>) response.getObject();
                // A non-empty page replaces the list on refresh and is appended on load-more. An
                // empty page on refresh shows the existing list with the empty reminder enabled.
                // An empty page on load-more shows a no-more-data toast.
                if (list != null && list.size() > 0) {
                    if (isHeadFresh) {
                        // The response's list object becomes the field itself, so later pages are
                        // appended into it.
                        followlists = list;
                    } else {
                        followlists.addAll(list);
                    }
                } else {
                    if (isHeadFresh) {
                        setComplete(followlists, true);
                    } else {
                        ToastUtil.makeToast(activity, getString(R.string.sq_data_nomore));
                    }
                }
                // The display is updated only for a non-cached response, so a cached page changes
                // followlists but is shown once the network page arrives. A non-cached empty
                // refresh reaches setComplete twice.
                if (!response.isCache()) {
                    setComplete(followlists, true);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // On failure the current list is shown again with the empty reminder turned off.
                setComplete(followlists, false);
            }
        };
    }

    @Override
    public void call(RxBusEvent what) {
        switch (what.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }
}
