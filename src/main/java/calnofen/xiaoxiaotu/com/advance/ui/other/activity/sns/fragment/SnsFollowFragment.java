/*
 * Shows the users that one user follows, loaded from the server 20 at a time, and lets the viewer
 * unfollow entries on their own list by long-pressing a row. onCreate reads the target user id
 * from the "action_parm" argument. onCreateView builds the view once, creates the shared response
 * handler, adapter and recycler, then requests the first page. That one handler serves both the
 * first page (requested with mode 0, and a response mode of 0 replaces the list) and load-more
 * pages (requested with mode 1 after the last item's id, and appended). Listener id 20108 and bus
 * event 5246 both reload from the first page, and a finished network load broadcasts 20105.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.FollowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsFollowFragment extends BaseFragment implements Handler.Callback, RecyclerItemClickListener.OnItemClickListener, OnListener, XRecyclerView.LoadingListener {

    private View rootView;
    private int userId;
    /**
     * Rows shown by the adapter. A mode-0 response replaces this reference with the response list,
     * and other responses append to it. An unfollow removes one entry. Every change is pushed back
     * through setParams.
     */
    private ArrayList<FollowNode> follows;
    private FollowAdapter adapter;
    private FollowResponseHandler responseHandler;
    /**
     * True only when the shown user id equals the logged-in user's uid. It gates the long-press
     * unfollow menu.
     */
    private boolean isSelf;
    /**
     * List index of the long-pressed row, already shifted down by one from the adapter position in
     * onLongClick. removeFollow both reads and removes at this index.
     */
    private int selectedPosition;
    private EmptyRemindView emptyView;

    /**
     * First-page request: start id 0, 20 items, mode 0, so the handler replaces the list instead
     * of appending to it.
     */
    private void loadFollowList() {
        HttpClient.getInstance().enqueue(
                FollowBuild.getMeFollowList(userId, 0, 20, 0),
                responseHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached on the fragment, so inflation, setup and the first load run only once
        // per instance, and later calls reuse the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_follow_fragment, container, false);
            // The handler and adapter must exist before initView attaches the adapter and
            // loadFollowList enqueues a request with the handler.
            initResponseHandler();
            initAdapter();
            initView();
            loadFollowList();
        }
        // The cached view may still sit in an earlier container. Detaching it first lets the
        // framework add it again without a "child already has a parent" error.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. Without the key, userId stays 0.
        if (getArguments().containsKey("action_parm")) {
            userId = getArguments().getInt("action_parm");
        }
    }

    private void initAdapter() {
        // Starts empty so that size checks in setComplete, onLoadMore and removeFollow work before
        // any response arrives.
        follows = new ArrayList<FollowNode>();
        adapter = new FollowAdapter(activity);
    }

    @Override
    public void initView() {
        // Registers for id 20108 so that refresh(int) reloads the first page when that id is
        // signalled.
        ListenerNode.getListenerNode().registerListener(20108, this);
        if (userId == MyPeopleNode.getPeopleNode().getUid()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Pull-to-refresh is off and onRefresh does nothing, so only load-more paging reaches the
        // server from the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    public void showCustomDialog() {
        new FFAlertDialog2(activity).showAlert(R.string.ui_more_actions,
                activity.getResources()
                        .getStringArray(R.array.unfollow_item),
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // Only choice index 0 acts, unfollowing the row at selectedPosition. Any
                        // other index is ignored.
                        switch (whichButton) {
                            case 0:
                                removeFollow();
                                break;
                        }
                    }
                });
    }

    private void removeFollow() {

        // Pulls an out-of-range index back to the last item. For example, size 3 with
        // selectedPosition 3 becomes 2.
        if (selectedPosition >= follows.size()) {
            selectedPosition = follows.size() - 1;
        }
        // Unfollows on behalf of the logged-in user, targeting the fUid of the selected row.
        HttpClient.getInstance().enqueue(
                FollowBuild.removeMeFollow(MyPeopleNode.getPeopleNode().getUid(),
                        follows.get(selectedPosition).fUid),
                new RemoveFollowResponseHandler(activity) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The response object is cast to boolean. Only true removes the row
                        // locally.
                        if ((boolean) response.getObject()) {
                            needRefresh = true;
                            follows.remove(selectedPosition);
                            adapter.setParams(follows);
                            adapter.notifyDataSetChanged();
                            // Removing the last row switches to the empty view.
                            if (follows.size() == 0) {
                                setComplete(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, ResponseNode res) {
                        super.onFailure(error, res);
                        setComplete(false);
                    }
                });
    }

    /**
     * Ends loading through the base class, then passes the list and the show flag to the empty
     * view. Style 6 is used when viewing one's own non-zero uid, and 7 otherwise.
     */
    public void setComplete(boolean show) {
        super.setComplete();
        if(MyPeopleNode.getPeopleNode().getUid() == userId && MyPeopleNode.getPeopleNode().getUid() != 0){
            emptyView.setEmptyView(isHeadFresh, follows, show, 6);
        }else{
            emptyView.setEmptyView(isHeadFresh, follows, show, 7);
        }
    }

    @Override
    public void onRefresh() {
        //do nothing
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the id of the last loaded item as the cursor with mode 1. With no items
        // loaded, it falls back to a first-page request.
        if (follows != null && follows.size() > 0) {
            HttpClient.getInstance().enqueue(FollowBuild.getMeFollowList(userId,
                    follows.get(follows.size() - 1).id,
                    20, 1),
                    responseHandler);
        } else {
            HttpClient.getInstance().enqueue(
                    FollowBuild.getMeFollowList(userId, 0, 20, 0),
                    responseHandler);
        }
    }

    @Override
    public void refresh(int what) {
        switch (what) {
            case 20108:
                loadFollowList();
                break;
            default:
                break;
        }
    }

    @Override
    public void finishListener(int status) {
        //do nothing
    }

    @Override
    public void refresh(RefreshNode node) {
        //do nothing
    }

    public void initResponseHandler() {
        // One handler instance, created before any request, receives both first-page and load-more
        // responses.
        responseHandler = new FollowResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                LogUtil.d(response.getMode());
                ArrayList<FollowNode> nodes = (ArrayList<FollowNode>) response.getObject();
                if (nodes != null && nodes.size() > 0) {
                    // Mode 0 swaps in the new list object. Any other mode appends to the current
                    // list.
                    if (response.getMode() == 0) {
                        follows = nodes;
                        adapter.setParams(follows);
                        adapter.notifyDataSetChanged();
                    } else {
                        follows.addAll(nodes);
                        adapter.setParams(follows);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page clears the list and shows the empty view. An empty later
                    // page only shows a "no more data" toast.
                    if (response.getMode() == 0) {
                        follows.clear();
                        adapter.setParams(follows);
                        adapter.notifyDataSetChanged();
                        setComplete(true);
                    } else {
                        ToastUtil.makeToast(activity, activity.getString(R.string.sq_data_nomore));
                    }
                }
                //是否缓存
                if (!response.isCache()) {
                    setComplete(true);
                    ListenerNode.getListenerNode().refreshListener(20105);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                // Failure also broadcasts 20105, so listeners hear that loading ended either way,
                // then shows the empty view with show set to false.
                ListenerNode.getListenerNode().refreshListener(20105);
                setComplete(false);
            }
        };
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 5246:
                // Bus event 5246 reloads from the first page, replacing the current rows.
                loadFollowList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {
        // Only the owner's own list offers unfollow. position - 1 turns the adapter position into
        // a list index, e.g. position 3 becomes index 2.
        if (isSelf) {
            selectedPosition = position - 1;
            showCustomDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view on destroy so the cached rootView can be attached again next time. Any
        // exception is printed and not rethrown.
        try {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(getView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
