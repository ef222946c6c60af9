/*
 * Lists the user's favourite group topics by page, lets a long-press remove a favourite after a
 * confirm dialog, and opens a share dialog when a topic is tapped. onRefresh and onLoadMore call
 * loadTopics, whose response handler turns each result into a message for the base class's
 * handler. handleMessage then replaces or extends topicNodes and calls showTopics, which filters
 * the list and updates both the adapter and the empty view. startPos and isHeadFresh are shared
 * across these steps: isHeadFresh picks replace or append, and startPos grows by each page's count
 * to give the next offset. A long-press goes through alertListener and the base class's delete
 * dialog to delDialogClickOk, which sends the removal request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyFavoriteTopicFragment extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener,
         OnRecyclerViewItemClickListener, XRecyclerView.LoadingListener{
    /**
     * Raw long-press position, used later as selectedPosition - 1 to index topicNodes.
     */
    private int selectedPosition;
    /**
     * Replaced by a freshly filtered list on every showTopics call, so no earlier reference to it
     * stays current.
     */
    private ArrayList<TopicNode> topicNodes;
    private PinkGroupTopicAdapter topicAdapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
        // The adapter must exist before initView attaches it to the recycler view.
        initRMethod();
        initView();
        return rootView;
    }

    @Override
    public void initRMethod() {
        topicNodes = new ArrayList<>();
        // The adapter is set up with mode 1, type 1 and group display on, and reports row taps to
        // this fragment's onItemClick(View).
        topicAdapter = new PinkGroupTopicAdapter(activity);
        topicAdapter.setMode(1);
        topicAdapter.setType(1);
        topicAdapter.isShowGroup(true);
        topicAdapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        // Starts the list in its refreshing state once the view is built.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(topicAdapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, this));

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    protected void delDialogClickOk() {
        super.delDialogClickOk();
        // Removal runs only for a user id other than 0; onLongClick already returns early for id
        // 0.
        if(MyPeopleNode.getPeopleNode().getUid() != 0) {
            // Guards only the upper bound: with 4 topics, position 4 maps to index 3 and position
            // 5 is skipped.
            if (topicNodes.size() > selectedPosition - 1) {
                TopicNode topicNode = topicNodes.get(selectedPosition - 1);
                // Only the topic id goes with the request; both of the other arguments are 0.
                HttpClient.getInstance().enqueue(GroupBuild.removeFavoriteTopic(topicNode.getTid(), 0, 0),
                        new UniversalResponseHandler(activity) {
                            @Override
                            public void onSuccess(HttpResponse response) {
                                super.onSuccess(response);
                                boolean result = (boolean) response.getObject();
                                if (result) {
                                    needRefresh = true;
                                    // The index is worked out again from selectedPosition when the
                                    // response arrives, so a long-press made during the request
                                    // changes which row is removed.
                                    topicNodes.remove(selectedPosition - 1);
                                    topicAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int failureType, ResponseNode errorNode) {
                                super.onFailure(failureType, errorNode);
                                // On failure the current list is shown again, with the empty view
                                // told the request failed.
                                showTopics(topicNodes, false);
                            }
                        });
            }
        }
    }

    private OnAlertSelectId alertListener = new OnAlertSelectId() {

        @Override
        public void onClick(int whichButton) {
            switch (whichButton) {
                case 0:
                    // Button 0 opens the base class's delete confirmation, whose OK leads to
                    // delDialogClickOk.
                    deleteDialogShow();
                    break;

                default:
                    break;
            }
        }
    };


    private void loadTopics(int offset) {
        // The request flag is 0 for a head refresh and 1 for a load-more.
        int isRefresh = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getFavoriteTopicList(isRefresh, offset), new TopicListResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    // An empty or missing result is treated as a successful load that adds
                    // nothing, so the current list is shown again.
                    handler.sendEmptyMessage(5170);
                } else {
                    TopicNodes node = (TopicNodes) response.getObject();
                    if (node == null || node.getCounts() == 0) {
                        handler.sendEmptyMessage(5170);
                    } else {
                        currentSize = node.getCounts();
                        // The offset moves forward by each page's count, e.g. pages of 20 and 15
                        // topics leave startPos at 35 for the next load-more.
                        startPos += currentSize;
                        Message msg = handler.obtainMessage();
                        msg.obj = node.getTopics();
                        // A head refresh posts the code that replaces topicNodes, and a load-more
                        // posts the code that appends to it.
                        msg.what = isHeadFresh ? 5167 : 5168;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(int failureType, ResponseNode errorNode) {
                super.onFailure(failureType, errorNode);
                // Re-shows the fragment's own list, not the handler's, and flags the load as
                // failed.
                showTopics(SnsMyFavoriteTopicFragment.this.topicNodes, false);
            }
        });
    }

    private void showTopics(ArrayList<TopicNode> topicNodes, boolean isSuccess) {
        super.setComplete();
        // The adapter is given the filtered copy, while the empty view below is given the
        // unfiltered list passed in.
        this.topicNodes = reBuildData(topicNodes);
        topicAdapter.setList(this.topicNodes);
        topicAdapter.notifyDataSetChanged();
        if(MyPeopleNode.getPeopleNode().getUid() != 0) {
            // The empty view gets a different code depending on whether the user id is non-zero.
            emptyView.setEmptyView(isHeadFresh, topicNodes, isSuccess, 29);
        } else {
            emptyView.setEmptyView(isHeadFresh, topicNodes, isSuccess, 30);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the offset before loading keeps the next load-more from carrying on past a
        // stale position.
        startPos = 0;
        isHeadFresh = true;
        loadTopics(0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (topicNodes != null && topicNodes.size() > 0) {
            // With an empty list the offset is 0, but startPos itself is left as it was.
            loadTopics(startPos);
        } else {
            loadTopics(0);
        }
    }

    /**
     * Always returns a new list, never the argument, and keeps only non-null nodes with a non-zero
     * group id; e.g. [A (gid 3), null, B (gid 0)] gives [A].
     */
    public ArrayList<TopicNode> reBuildData(ArrayList<TopicNode> topicNodes) {
        ArrayList<TopicNode> topicNodes1 = new ArrayList<>();
        // A null or empty input gives an empty list, which is how showTopics(null, ...) clears the
        // screen.
        if (topicNodes == null || topicNodes.size() == 0) return topicNodes1;
        for (int i = 0; i < topicNodes.size(); i++) {
            TopicNode node = topicNodes.get(i);
            if (node != null && node.getGid() != 0) {
                topicNodes1.add(node);
            }
        }
        return topicNodes1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5101:
                // Clears the list and reports success to the empty view.
                showTopics(null, true);
                break;
            case 5167:
                topicNodes = (ArrayList<TopicNode>) msg.obj;
                showTopics(topicNodes, true);
                break;
            case 5168:
                ArrayList<TopicNode> nodes = (ArrayList<TopicNode>) msg.obj;
                // Appends to the filtered list, which showTopics then filters again into a new
                // list.
                topicNodes.addAll(nodes);
                showTopics(topicNodes, true);
                break;
            case 5170:
                showTopics(topicNodes, true);
                break;
        }
        // Every message also goes on to the base class's handleMessage.
        return super.handleMessage(msg);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 5246:
                // This event triggers a full reload from offset 0.
                onRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {
        if (MyPeopleNode.getPeopleNode().getUid() == 0) return;
        FFAlertDialog2 alertDialog = new FFAlertDialog2(activity);
        String[] title = activity.getResources().getStringArray(R.array.list_diary_item);
        alertDialog.showAlert(title, alertListener);
        selectedPosition = position;
    }

    @Override
    public void onItemClick(View view) {
        // The row index comes from the view's tag, set by the adapter, and indexes topicNodes
        // directly without the long-press shift.
        int position = (int) view.getTag();
        TopicNode topicNode = topicNodes.get(position);
        String url = null;
        // A share image is used only if the first attachment exists; otherwise the image URL stays
        // null.
        if (topicNode.getSnsAttachments() != null && topicNode.getSnsAttachments().getSnsAttachments() != null
                && !topicNode.getSnsAttachments().getSnsAttachments().isEmpty()
                && topicNode.getSnsAttachments().getSnsAttachments().get(0) != null) {
            url = UrlUtil.getUrl(topicNode.getSnsAttachments().getSnsAttachments().get(0).getAttachmentPath(), "http://img.example");
        }
        ShareNode shareNode = new ShareNode();
        // The share action link carries the topic, author and group ids.
        shareNode.setAction_url("pinksns://group/topic?tid=" + topicNode.getTid() + "&uid=" + topicNode.getUid() + "&gid=" + topicNode.getGid());
        shareNode.setTitle(topicNode.getTitle());
        shareNode.setExContent(topicNode.getContent());
        shareNode.setImageUrl(url);
        CustomTopicShareDialog dialog = new CustomTopicShareDialog();
        dialog.showCustomSendToDialog(getActivity(), shareNode, 0, 0, null, null, null, 1);
    }
}
