/*
 * Shows the paged list of topics for one user: the "uid" argument if given, otherwise the
 * signed-in user. Each request is sent asynchronously; its callback turns the result into a
 * handler message, and handleMessage replaces, appends to or clears the list before updateList
 * redraws the adapter and the empty-state view. isHeadFresh tells first-page loads from load-more,
 * both when the request is built and when the result is handled. Reloads come from load-more, from
 * listener key 20107 registered in initView, and from bus event 5246.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.QuitGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsTopicListFragment extends BaseFragment implements AddGroupListener, QuitGroupListener, OnListener, XRecyclerView.LoadingListener {
    private View rootView;
    private int uid;
    private SnsTopicAdapter adapter;
    /**
     * List handed to the adapter; the first page replaces it and each later page is appended to
     * it.
     */
    private ArrayList<TopicNode> topics;
    private int currentPosition;
    private EmptyRemindView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PinkClickEvent.onEvent(activity, "sns_diary_time_line");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_topic_fragment, container, false);
            initView();
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会抛出addView has a parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle.containsKey("uid")) {
            uid = bundle.getInt("uid");
        } else {
            // No "uid" argument means the signed-in user's own topics, which changes the
            // empty-state mode chosen in updateList.
            uid = MyPeopleNode.getPeopleNode().getUid();//自己
        }
    }

    @Override
    public void initView() {
        ListenerNode.getListenerNode().registerListener(
                20107, this);
        adapter = new SnsTopicAdapter(activity, 0);
        adapter.setAddGroupListener(this);
        adapter.setQuitGroupListener(this);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    public void initData() {
        topics = new ArrayList<TopicNode>();
        loadTopics(0, 0);
        isHeadFresh = true;
    }

    /**
     * maxRef and pos page through the list: for the first page both are 0; on load-more with 20
     * topics held, maxRef is the id of topics.get(19) and pos is 20.
     */
    private void loadTopics(int maxRef, int pos) {
        // Type 0 asks for the first page and type 1 for the next one.
        int type = isHeadFresh == true ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getMyTopics(uid, maxRef, pos, type),
                new TopicListResponseHandler(activity) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            handler.sendEmptyMessage(5170);
                        } else {
                            TopicNodes topicNodes = (TopicNodes) response.getObject();
                            // A null or zero-count body means the first page is empty (5100, clear
                            // the list) or there is nothing more to load (5170).
                            if (topicNodes == null || topicNodes.getCounts() == 0) {
                                ListenerNode.getListenerNode().refreshListener(
                                        Integer.valueOf(20105));
                                if (isHeadFresh) {
                                    handler.sendEmptyMessage(5100);
                                } else {
                                    handler.sendEmptyMessage(5170);
                                }
                                return;
                            }
                            Message msg = handler.obtainMessage();
                            msg.obj = topicNodes.getTopics();
                            // 5167 replaces the list with the new page; 5168 appends the page to
                            // the existing list.
                            msg.what = isHeadFresh ? 5167 : 5168;
                            handler.sendMessage(msg);
                            // Listener key 20105 fires for fresh results but not for cached ones,
                            // so a cached copy followed by the network copy fires it only once.
                            if (!response.isCache()) {
                                ListenerNode.getListenerNode().refreshListener(Integer
                                        .valueOf(20105));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errno, ResponseNode response) {
                        super.onFailure(errno, response);
                        // Passing null with false draws the failed-load state and leaves the list
                        // as it was.
                        updateList(null, false);
                        ListenerNode.getListenerNode().refreshListener(
                                Integer.valueOf(20105));
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5167:
                topics = (ArrayList<TopicNode>) msg.obj;
                updateList(topics, true);
                break;
            case 5168:
                ArrayList<TopicNode> rltopics = (ArrayList<TopicNode>) msg.obj;
                topics.addAll(rltopics);
                updateList(topics, true);

                break;
            case 5100:
                // An empty first page clears the held list so that the empty-state view sees zero
                // topics.
                if (topics != null) {
                    topics.clear();
                    updateList(topics, true);
                } else {
                    updateList(null, true);
                }
                break;
            case 5101:
            case 5170:
                updateList(null, true);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Ends the loading state first, then pushes only a non-empty list to the adapter. Empty-state
     * mode 8 is used for one's own topics and 9 for another user's.
     */
    private void updateList(ArrayList<TopicNode> topics, boolean isSuccess) {
        super.setComplete();
        if (topics != null && topics.size() > 0) {
            adapter.setList(topics);
        }
        adapter.notifyDataSetChanged();
        if (MyPeopleNode.getPeopleNode().getUid() == uid)//自己
            emptyView.setEmptyView(isHeadFresh, topics, isSuccess, 8);
        else
            emptyView.setEmptyView(isHeadFresh, topics, isSuccess, 9);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        loadTopics(0, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // With no topics held yet, load-more falls back to the first-page arguments 0, 0.
        if (topics != null && topics.size() > 0) {
            int pos = topics.size();
            loadTopics(topics.get(pos - 1).getId(), pos);
        } else {
            loadTopics(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1007 replaces the topic at currentPosition with the one returned under "object";
        // 1008 removes it. Any exception, such as null data or an index out of range, is caught
        // and leaves the list unchanged.
        switch (resultCode) {
            case 1007:
                needRefresh = true;
                try {
                    TopicNode topic = (TopicNode) data.getExtras().get("object");
                    topics.set(currentPosition, topic);
                    updateList(topics, true);
                } catch (Exception e) {
                }
                break;
            case 1008:
                needRefresh = true;
                try {
                    topics.remove(currentPosition);
                    updateList(topics, true);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(int listenerKey) {
        // Only key 20107, registered in initView, reloads the first page.
        if (listenerKey == 20107) {
            isRequsting = true;
            isHeadFresh = true;
            loadTopics(0, 0);
        }
    }

    @Override
    public void finishListener(int listenerKey) {
    }

    @Override
    public void refresh(RefreshNode node) {
    }

    @Override
    public void addGroup(GroupNode group) {
        // Join and leave requests go out with a general response handler; the topic list is not
        // reloaded afterwards.
        HttpClient.getInstance().enqueue(GroupBuild.addGroup(group),
                new UniversalResponseHandler(activity));
    }

    @Override
    public void quitGroup(GroupNode group) {
        HttpClient.getInstance().enqueue(GroupBuild.quitGroup(group),
                new UniversalResponseHandler(activity));
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 5246 resets the list and reloads from the first page.
        switch (event.getWhat()) {
            case 5246:
                initData();
                break;
            default:
                break;
        }
    }
}
