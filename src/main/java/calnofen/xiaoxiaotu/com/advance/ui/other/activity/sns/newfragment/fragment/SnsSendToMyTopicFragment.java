/*
 * Lists the current user's own group topics in a paged XRecyclerView and opens a share dialog for
 * the tapped topic. Pull-to-refresh and load-more both go through getTopicData, and the shared
 * isHeadFresh flag tells the response callback and showTopics whether to replace or extend the
 * list. The network callback posts result codes to the handler. handleMessage updates topicNodes,
 * and showTopics pushes that list into the adapter and the empty reminder. RxBus event 5246 puts
 * the list back into the refreshing state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsSendToMyTopicFragment extends BaseFragment implements OnRecyclerViewItemClickListener, XRecyclerView.LoadingListener {

    private PinkGroupTopicAdapter topicAdapter;
    private View rootView;
    private int uid;
    /**
     * Backing list for the adapter, for the load-more cursor and for the positions read in
     * onItemClick.
     */
    private ArrayList<TopicNode> topicNodes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
        initRMethod();
        initView();
        initViewData();
        return rootView;
    }

    @Override
    public void initRMethod() {
        uid = MyPeopleNode.getPeopleNode().getUid();
        topicNodes = new ArrayList<>();
    }


    @Override
    public void initView() {
        topicAdapter = new PinkGroupTopicAdapter(activity);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        topicAdapter.setMode(1);
        topicAdapter.setType(1);
        topicAdapter.isShowGroup(true);
        topicAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(topicAdapter);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }


    private void getTopicData(int begin, int perNum) {
        // The flag sent with the request is 0 for a refresh and 1 for a load-more.
        int flag = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getMyTopics(uid, begin, perNum, flag), new TopicListResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A null response and an empty page both end loading. After a refresh, an empty
                // page posts 5100, which clears the list. After a load-more it posts 5170, which
                // keeps the topics already shown.
                if (response == null) {
                    handler.sendEmptyMessage(5170);
                    return;
                } else {
                    TopicNodes node = (TopicNodes) response.getObject();
                    if (node != null && node.getCounts() != 0) {
                        Message msg = handler.obtainMessage();
                        msg.obj = node.getTopics();
                        // 5167 replaces the list after a refresh, and 5168 appends to it after a
                        // load-more.
                        msg.what = isHeadFresh ? 5167 : 5168;
                        handler.sendMessage(msg);
                    } else {
                        if (isHeadFresh) {
                            handler.sendEmptyMessage(5100);
                        } else {
                            handler.sendEmptyMessage(5170);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // On failure the current list is shown again with isShow set to false.
                showTopics(topicNodes, false);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5096:
                showTopics(topicNodes, true);
                break;
            case 5100:
                // The list is cleared in place, and because isHeadFresh is true on this path,
                // showTopics hands the empty list to the adapter.
                topicNodes.clear();
                showTopics(topicNodes, true);
                break;
            case 5101:
                showTopics(topicNodes, true);
                break;
            case 5170:
                showTopics(topicNodes, true);
                break;
            case 5167:
                // The list is replaced by the response's own list object, so later load-more pages
                // are appended to that object.
                topicNodes = (ArrayList<TopicNode>) msg.obj;
                showTopics(topicNodes, true);
                break;
            case 5168:
                ArrayList<TopicNode> nodes = (ArrayList<TopicNode>) msg.obj;
                topicNodes.addAll(nodes);
                showTopics(topicNodes, true);
                break;
        }
        return super.handleMessage(msg);
    }

    private void showTopics(ArrayList<TopicNode> list, boolean isShow) {
        // setComplete runs on every path through here: success, empty page or failure.
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, list, isShow, 49);
        // After a refresh the list always goes to the adapter, even when empty. After a load-more
        // a null or empty list is not pushed, but notifyDataSetChanged still runs.
        if (isHeadFresh) {
            topicAdapter.setList(list);
        } else {
            if (list != null && list.size() > 0) {
                topicAdapter.setList(list);
            }
        }
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // A begin of 0 and a count of 0 request the first page.
        getTopicData(0, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The cursor is the last topic's id together with the current count. For example, with 20
        // topics whose last id is 345, the call becomes getTopicData(345, 20). An empty list falls
        // back to the first-page request.
        if (topicNodes != null && topicNodes.size() > 0) {
            int num = topicNodes.size();
            getTopicData(topicNodes.get(num - 1).getId(), num);
        } else {
            getTopicData(0, 0);
        }
    }

    @Override
    public void call(RxBusEvent what) {
        super.call(what);
        switch (what.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            default:

                break;
        }
    }

    /**
     * 此处是转发帖子
     *
     * @param view
     */
    @Override
    public void onItemClick(View view) {
        // The clicked view's tag must hold an Integer index into topicNodes. Clicks at an index
        // beyond the list's current size are ignored.
        int position = (int) view.getTag();
        if (position < topicNodes.size()) {
            TopicNode topic = topicNodes.get(position);
            String img = null;
            // Only the first attachment is used for the image. The checks on the attachment
            // container, its list, its size and the first element keep a topic without those from
            // failing here.
            if (topic.getSnsAttachments() != null && topic.getSnsAttachments().getSnsAttachments() != null && !topic.getSnsAttachments().getSnsAttachments().isEmpty() && topic.getSnsAttachments().getSnsAttachments().get(0) != null) {
                img = UrlUtil.getUrl(topic.getSnsAttachments().getSnsAttachments().get(0).getAttachmentPath(), "http://img.images.example");
            }
            //分享帖子
            String action = "pinksns://group/topic?tid=" + topic.getTid() + "&uid=" + topic.getUid() + "&gid=" + topic.getGid();
            // The share carries the deep link built above, the title, the content as extra text,
            // and the image URL, which stays null when the topic has no usable first attachment.
            ShareNode mShareNode = new ShareNode();
            mShareNode.setAction_url(action);
            mShareNode.setTitle(topic.getTitle());
            mShareNode.setExContent(topic.getContent());
            mShareNode.setImageUrl(img);
            new CustomTopicShareDialog().showCustomSendToDialog(getActivity(), mShareNode, 0, 0, null, null, null, 1);
        }
    }
}
