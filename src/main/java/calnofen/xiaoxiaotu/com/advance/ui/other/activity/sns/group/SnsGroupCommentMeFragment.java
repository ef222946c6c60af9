/*
 * Shows the current user's list of comments on their topics and keeps it in step with refreshes,
 * paging, pushes and messages. Each request goes through requestCommentMe, and its callback either
 * replaces or extends the raw list in commentNodes, depending on the inherited isHeadFresh flag.
 * Every display passes that raw list through foldFloor, which collapses runs of status-1 comments
 * into placeholder nodes, and then through showComments. showComments ends the loading state,
 * hands the folded list to the adapter and updates the empty view. Pull-to-refresh, onResume with
 * new push comments and RxBus event 5246 all restart from lastId 0 and count 0.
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTopicCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * SnsGroupCommentMeFragment
 * <p/>
 * 类描述：帖子评论我的
 */
public class SnsGroupCommentMeFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private String tag = "SnsGroupCommentMeFragment";

    private SnsTopicCommentAdapter adapter;

    /**
     * Raw, unfolded comments as returned by the server. Fold placeholders are built fresh on each
     * display and never stored here, so onLoadMore's cursor is always a real comment.
     */
    private ArrayList<TopicCommentNode> commentNodes;

    /**
     * Read once in initRMethod, which only runs the first time the view is inflated, so later
     * fragment views reuse the same user id.
     */
    private int uid;

    /**
     * Kept across onCreateView calls so the inflated layout, adapter and loaded list survive when
     * the fragment's view is recreated.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LogUtil.d(tag, "onCreateView");

        // initRMethod must run before initView because initView attaches the adapter that
        // initRMethod creates.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);

            initRMethod();
            initView();
        }

        // A reused rootView may still be attached to its previous container, and Android refuses
        // to add a view that already has a parent, so it is detached before being returned.
        ViewGroup vg = (ViewGroup) rootView.getParent();

        if (vg != null) {

            vg.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initRMethod() {
        uid = MyPeopleNode.getPeopleNode().getUid();
        adapter = new SnsTopicCommentAdapter(getActivity(), 0);
        commentNodes = new ArrayList<>();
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
        // 有新评论时刷新
        if (PushNode.getPushNode().getNewTopicComment() > 0) {

            isHeadFresh = true;

            requestCommentMe(uid, 0, 0);
        }
    }

    /**
     * 请求评论我的帖子
     *
     * @param uid
     *            用户id
     * @param lastId
     *            上一次id
     * @param count
     *            数量
     */
    private void requestCommentMe(int uid, int lastId, int count) {

        // isHeadFresh is read when the response arrives, not when the request is sent, so the
        // latest onRefresh or onLoadMore call decides between replace and append.
        HttpClient.getInstance().enqueue(GroupBuild.getCommentMeList(uid, lastId, count),
                new TopicCommentNodesResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);

                        TopicCommentNodes commentNodesList = (TopicCommentNodes) response.getObject();

                        // A null result or zero counts leaves commentNodes unchanged, but the
                        // current list is still redisplayed below so the refresh indicator is
                        // cleared.
                        if (commentNodesList != null && commentNodesList.getCounts() > 0) {

                            if (isHeadFresh) {
                                commentNodes = commentNodesList.getTopicCommentNodes();
                            } else {
                                commentNodes.addAll(commentNodesList.getTopicCommentNodes());
                            }
                        }

                        showComments(foldFloor(commentNodes), true);
                    }

                    @Override
                    public void onFailure(int rspCode, ResponseNode responseNode) {
                        super.onFailure(rspCode, responseNode);
                        LogUtil.d(tag, "134");
                        // On failure the folded list is shown, as on the success path.
                        showComments(foldFloor(commentNodes), false);
                    }
                });
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Codes 51 and 52 mirror the two success branches: replace the raw list, or append to it.
        // 53 and 5101 only finish loading with a null list. 5102 replaces the list outright.
        switch (msg.what) {
            case 51:
                ArrayList<TopicCommentNode> tps = (ArrayList<TopicCommentNode>) msg.obj;

                commentNodes = tps;
                showComments(foldFloor(commentNodes), true);
                break;
            case 52:

                ArrayList<TopicCommentNode> notices = (ArrayList<TopicCommentNode>) msg.obj;

                commentNodes.addAll(notices);
                showComments(foldFloor(commentNodes), true);
                break;
            case 53:
                showComments(null, true);
                break;
            case 5101:
                showComments(null, true);
                break;
            case 5102:

                // Here the adapter is first given the folded list, and showComments then sets the
                // folded list again.
                commentNodes = (ArrayList<TopicCommentNode>) msg.obj;
                adapter.setList(foldFloor(commentNodes));
                adapter.notifyDataSetChanged();

                showComments(foldFloor(commentNodes), true);
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Every path that ends a request goes through here, so loading completion and the isRequsting
     * reset happen even when tps is null. isShow is false only on the network-failure path.
     */
    private void showComments(ArrayList<TopicCommentNode> tps, boolean isShow) {

        super.setComplete();

        isRequsting = false;

        adapter.setList(tps);
        adapter.notifyDataSetChanged();

        emptyView.setEmptyView(isHeadFresh, tps, isShow, 23);
    }

    @Override
    public void onRefresh() {

        isHeadFresh = true;

        requestCommentMe(uid, 0, 0);
    }

    @Override
    public void onLoadMore() {

        isHeadFresh = false;

        if (commentNodes != null && commentNodes.size() > 0) {

            // Paging uses the last raw comment's id and the current raw count. For example, 20
            // loaded comments whose last id is 345 gives requestCommentMe(uid, 345, 20).
            TopicCommentNode tpc = commentNodes.get(commentNodes.size() - 1);
            requestCommentMe(uid, tpc.getId(), commentNodes.size());
        } else {

            requestCommentMe(uid, 0, 0);
        }
    }

    /**
     * 折叠楼层
     *
     * @return arr
     */
    public ArrayList foldFloor(ArrayList lis) {

        // Consecutive status-1 comments are replaced by one new node carrying the run length in
        // fold_floor, while other comments keep their order. For example, statuses [0,1,1,0,1]
        // become [c0, fold(2), c3, fold(1)]. An empty input gives an empty result.
        ArrayList arr = new ArrayList();

        int size = lis.size();

        int fold_floor = 0;

        for (int i = 0; i < size; i++) {

            TopicCommentNode item = (TopicCommentNode) lis.get(i);

            if (item.getStatus() == 1) {

                fold_floor++;
            } else {

                // A pending run is flushed just before the next visible comment, so the
                // placeholder sits where the hidden comments were.
                if (fold_floor > 0) {
                    TopicCommentNode node = new TopicCommentNode();
                    node.setFold_floor(fold_floor);

                    arr.add(node);
                    fold_floor = 0;
                }

                arr.add(item);
            }

            // A run that reaches the end of the list has no following visible comment to flush it,
            // so it is flushed on the last index instead.
            if (i == (size - 1)) {

                if (fold_floor > 0) {
                    TopicCommentNode node = new TopicCommentNode();
                    node.setFold_floor(fold_floor);

                    arr.add(node);
                    fold_floor = 0;
                }

            }
        }

        return arr;
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);

        // RxBus event 5246 forces a full head refresh, the same as pulling down the list.
        switch (event.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }
}
