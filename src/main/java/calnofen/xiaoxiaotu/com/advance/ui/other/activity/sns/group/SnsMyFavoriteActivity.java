/*
 * Shows the current user's liked posts in a pull-to-refresh list, loads them 20 at a time, and
 * lets a long-press remove a like. onRefresh and onLoadMore both send like-list requests to the
 * one shared responseHandler, which merges each page into snsNodes and pushes the list to the
 * adapter. The isRefresh flag is set just before each request and read only when the response
 * arrives, so it decides whether that page replaces the list or is appended to it. A long-press
 * records the row and opens a dialog, and its first button sends a remove-like request for that
 * row's node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;


import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LikeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveLikeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyFavoriteActivity extends BaseActivity implements View.OnClickListener, RecyclerItemClickListener.OnItemClickListener,
        XRecyclerView.LoadingListener {
    /**
     * Receives the same snsNodes list on every setAdapterData call.
     */
    private SnsTimeLineAdapter adapter;
    /**
     * Rows on screen: a refresh page replaces it, a load-more page is appended, and a removed like
     * is taken out by object.
     */
    private ArrayList<SnsNode> snsNodes;
    private int uid;
    /**
     * Written by onRefresh and onLoadMore and read in responseHandler.onSuccess, so the most
     * recent call decides how the next response is merged.
     */
    private boolean isRefresh;
    private DiaryListResponseHandler responseHandler;
    /**
     * Shared by onLoadMore (paging cursor) and the remove dialog (like to remove), so each
     * overwrites the other's value.
     */
    private SnsListNode selectedListNode;
    /**
     * selectedPosition is the raw long-press position; pendingRemove is set to 1 just before a
     * remove request and checked in its callback.
     */
    private int selectedPosition, pendingRemove;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_myfavorite_frage);
        // The handler is built before initView, so it already exists when initView puts the list
        // into its refreshing state.
        initResponseHandler();
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        uid = MyPeopleNode.getPeopleNode().getUid();
        snsNodes = new ArrayList<>();
        adapter = new SnsTimeLineAdapter(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Starts the list in its refreshing state as soon as the screen is built.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        emptyView = (EmptyRemindView) findViewById(R.id.empty_remind_view);
        findViewById(R.id.sns_myfavorite_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_myfavorite_back:
                finish();
                break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_my_favorite_frage_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_myfavorite_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.indicator_container, "sns_choozen_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initResponseHandler() {
        // One handler serves every page request, so its merge rules depend on isRefresh at the
        // moment a response arrives.
        responseHandler = new DiaryListResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // An empty or null page leaves snsNodes unchanged when loading more, and empties
                // it on a refresh, so the old rows go and the empty view shows.
                ArrayList<SnsNode> nodes = (ArrayList<SnsNode>) response.getObject();
                if (nodes != null && nodes.size() > 0) {
                    if (isRefresh) {
                        snsNodes = nodes;
                    } else {
                        snsNodes.addAll(nodes);
                    }
                } else if (isRefresh) {
                    snsNodes.clear();
                }
                // Marks every node as showing, the old ones as well as those just added, before
                // the list is handed to the adapter.
                for (SnsNode node : snsNodes) {
                    node.setShowing(true);
                }
                setAdapterData();
                setComplete(true);
            }

            @Override
            public void onFailure(int failureType, ResponseNode node) {
                super.onFailure(failureType, node);
                // On failure the current list is shown again unchanged, and the empty view is told
                // the load did not succeed.
                setComplete(false);
                setAdapterData();
            }
        };
    }

    public void setAdapterData() {
        adapter.setList(snsNodes);
        adapter.notifyDataSetChanged();
    }

    public void setComplete(boolean isSuccess) {
        super.setComplete();
        // Passes the base class's isHeadFresh flag, the current list and the success flag, so the
        // empty view can decide whether to appear.
        emptyView.setEmptyView(isHeadFresh, snsNodes, isSuccess, 27);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 5246:
                // This event reloads from the first page through the same path as a
                // pull-to-refresh.
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Asks for the first page of likes with offset id 0 and page size 20.
        HttpClient.getInstance().enqueue(LikeBuild.getLikeList(uid, 0, 20, 0), responseHandler);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        if (snsNodes != null && snsNodes.size() > 0) {
            // The last loaded node's id is the cursor, so the next page follows it, e.g. a last id
            // of 812 asks for the 20 likes after 812.
            SnsNode snsNode = snsNodes.get(snsNodes.size() - 1);
            if (snsNode != null) {
                selectedListNode = snsNode.getSnsListNode();
                HttpClient.getInstance().enqueue(LikeBuild.getLikeList(uid, selectedListNode.getId(), 20, 1), responseHandler);
            }
        } else {
            // With nothing loaded, it sends the first-page request, but isRefresh stays false, so
            // the result is appended to the empty list.
            HttpClient.getInstance().enqueue(LikeBuild.getLikeList(uid, 0, 20, 0), responseHandler);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onLongClick(View view, int position) {
        FFAlertDialog2 alertDialog = new FFAlertDialog2(this);
        String[] title = getResources().getStringArray(R.array.list_diary_item);
        alertDialog.showAlert(title, alertListener);
        // Stored after the dialog opens, but it is read only when a button is chosen, so the
        // chosen row is already set by then.
        selectedPosition = position;
    }

    private OnAlertSelectId alertListener = new OnAlertSelectId() {

        @Override
        public void onClick(int whichButton) {
            switch (whichButton) {
                case 0://删除自己的喜欢

                    // The long-press position is shifted down by one to index snsNodes, e.g.
                    // position 3 picks index 2 when at least 3 nodes are loaded.
                    if (snsNodes.size() > selectedPosition - 1) {
                        // Captured as final so the callback removes this exact node, even if later
                        // pages change where it sits in the list.
                        final SnsNode selectedNode = snsNodes.get(selectedPosition - 1);
                        selectedListNode = selectedNode.getSnsListNode();
                        if (selectedListNode != null) {
                            pendingRemove = 1;
                            // Removal is sent with the like's id, the user id and the liked body's
                            // id, and the row goes only after the server reports success.
                            HttpClient.getInstance().enqueue(LikeBuild.removeLike(selectedListNode.getId(), uid, selectedListNode.getBodyId()), new RemoveLikeResponseHandler(SnsMyFavoriteActivity.this) {
                                @Override
                                public void onSuccess(HttpResponse response) {
                                    super.onSuccess(response);
                                    if (pendingRemove == 1) {
                                        // The node chosen for this request is removed, whatever
                                        // row was long-pressed or loaded since.
                                        snsNodes.remove(selectedNode);
                                        setAdapterData();
                                    }
                                }
                            });
                        }
                    }

                    break;
            }
        }
    };
}
