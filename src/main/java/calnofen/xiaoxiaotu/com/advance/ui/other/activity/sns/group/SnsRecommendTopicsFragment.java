/*
 * Shows a paged list of recommended topics for the current user in a refreshable recycler view,
 * and sends join and quit requests from the list adapter to the server. Refresh and load-more both
 * go through loadTopics, which queues a request whose reply reaches topicHandler. The shared
 * isHeadFresh flag tells the handler whether to replace or append to topics. The handler then
 * drops entries without a gid, pushes the list to the adapter and ends the loading state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.QuitGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 公共的话题列表
 */
public class SnsRecommendTopicsFragment extends BaseFragment implements
        AddGroupListener, QuitGroupListener,
        XRecyclerView.LoadingListener {
    private int uid;
    private ArrayList<TopicNode> topics;
    private SnsTopicAdapter topicAdapter;
    private TopicListResponseHandler topicHandler;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once and then reused, so topics, adapter and
        // handler live on when the fragment's view is re-created. The handler and uid are built
        // before initView, which starts the refreshing state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initResponseHandler();
            initRMethod();
            initView();
        }

        // A cached view can still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initRMethod() {
        uid = MyPeopleNode.getPeopleNode().getUid();
        topics = new ArrayList<>();
        topicAdapter = new SnsTopicAdapter(getActivity(), 0);
        topicAdapter.setAddGroupListener(this);
        topicAdapter.setQuitGroupListener(this);
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(topicAdapter);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    private void loadTopics(int uid, int offset) {
        // Sends 0 for a head refresh and 1 for a load-more request.
        int keepLive = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getRecommendTopics(uid, offset, keepLive), topicHandler);
    }

    /**
     * Ends the loading state and lets the empty view decide what to show from the current list,
     * the refresh mode and allFinish.
     */
    public void setComplete(boolean allFinish) {
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, topics, allFinish, 24);
    }

    /**
     * 过滤无效话题
     */
    private ArrayList<TopicNode> filterValidTopics(ArrayList<TopicNode> invalidTopic) {
        // Always returns a new list; null or empty input gives an empty list. For example, [A with
        // gid 3, null, B with gid 0] becomes [A].
        ArrayList<TopicNode> validTopic = new ArrayList<>();

        if (invalidTopic != null && invalidTopic.size() != 0) {
            for (int i = 0; i < invalidTopic.size(); i++) {
                TopicNode topic = invalidTopic.get(i);
                if (topic != null && topic.getGid() != 0) {
                    validTopic.add(topic);
                }
            }
        }

        return validTopic;
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // This event number triggers a full reload from offset 0.
            case 5246:
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        loadTopics(uid, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The offset is the number of topics held now, e.g. 20 loaded topics request the page
        // starting at 20; an empty list starts from 0.
        if (topics != null && topics.size() > 0) {
            loadTopics(uid, topics.size());
        } else {
            loadTopics(uid, 0);
        }
    }

    /**
     * 结果处理
     */
    public void initResponseHandler() {
        topicHandler = new TopicListResponseHandler(getActivity()) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes object = (TopicNodes) response.getObject();
                ArrayList<TopicNode> results = object.getTopics();
                if (results != null && results.size() > 0) {
                    // A head refresh replaces the list with the new page; load-more appends the
                    // page. The whole list is filtered again either way.
                    if (isHeadFresh) {
                        topics = results;
                    } else {
                        topics.addAll(results);
                    }

                    topics = filterValidTopics(topics);

                    topicAdapter.setList(topics);
                    topicAdapter.notifyDataSetChanged();
                } else {
                    // Only replies that did not come from the cache end the loading state; cached
                    // replies leave it open.
                    if (!response.isCache() && isHeadFresh) {
                        setComplete(true);
                    }
                }

                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorResponse) {
                super.onFailure(errorCode, errorResponse);
                LogUtil.d(TAG, "261");
                // A failed request ends loading with allFinish false.
                setComplete(false);
            }
        };
    }

    /**
     * 加入话题
     */
    @Override
    public void addGroup(GroupNode tmpGroup) {
        // The reply goes to a generic handler; the topics list is not changed here.
        HttpClient.getInstance().enqueue(GroupBuild.addGroup(tmpGroup), new UniversalResponseHandler(getActivity()));
    }

    /**
     * 退出话题
     */
    @Override
    public void quitGroup(GroupNode tmpGroup) {
        HttpClient.getInstance().enqueue(GroupBuild.quitGroup(tmpGroup), new UniversalResponseHandler(getActivity()));
    }
}
