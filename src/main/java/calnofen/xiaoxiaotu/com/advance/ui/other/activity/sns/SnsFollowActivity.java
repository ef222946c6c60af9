/*
 * Shows the signed-in user's follow list in a pull-to-refresh list, loaded 20 at a time through
 * the shared HttpClient, and lets a long press unfollow an entry. onCreate must run initIntent
 * before initRMethod, because the adapter copies listType when it is built, and initRMethod before
 * initView, which attaches that adapter. Refresh sends 0 as the last request argument and
 * load-more sends 1, keyed by the last node's id; one shared handler replaces or appends according
 * to the response mode. A successful unfollow sets needRefresh, which makes leaving by back notify
 * a listener, and tapping a row returns that node as JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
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
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Sns关注列表
 */
public class SnsFollowActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

    /**
     * Built once in initResponseHandler and reused by both onRefresh and onLoadMore, so every page
     * response goes through the same merge logic.
     */
    private FollowResponseHandler followResponseHandler;
    private FollowAdapter followAdapter;
    /**
     * Backing list for the adapter; the response handler may swap it for the list a response
     * carries, so other code must read the field, not keep a copy.
     */
    private ArrayList<FollowNode> followNodes;

    /**
     * Index into followNodes chosen by the last long press; the unfollow callback reads it when
     * the response arrives, not when the request is sent.
     */
    private int selectedPosition;
    /**
     * Becomes null if the intent carries no "type" extra, since getStringExtra returns null for a
     * missing key; TextUtils.isEmpty treats null and "" alike.
     */
    private String listType = "";
    private int myUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_follow_list);

        initResponseHandler();
        // Must precede initRMethod, otherwise the adapter would be given the default empty
        // listType.
        initIntent();
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        // Captured once, so later paging requests all use this uid even if the signed-in user
        // changes while the screen is open.
        myUid = MyPeopleNode.getPeopleNode().getUid();
        followNodes = new ArrayList<>();
        followAdapter = new FollowAdapter(this);
        followAdapter.setClickListener(this);
        followAdapter.setType(listType);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("type");

        }
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(followAdapter);
        mRecyclerView.setLoadingListener(this);
        // Starts the list in its refreshing state as the screen opens.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));

        findViewById(R.id.snslist_follow_back).setOnClickListener(this);

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);

        TextView tvTitle = (TextView) findViewById(R.id.snslist_follow_title);
        // The title changes only when a non-empty type was passed; otherwise the layout's own
        // title stays.
        if (!TextUtils.isEmpty(listType)) {
            tvTitle.setText(getResources().getString(R.string.mine_follow_people));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back is consumed here, returning true, so the listener notice in exitWithRefresh
            // always runs before finish and the default back handling never runs.
            case KeyEvent.KEYCODE_BACK:
                exitWithRefresh();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showCustomDialog() {

        new FFAlertDialog2(this).showAlert(R.string.ui_more_actions,
                getResources().getStringArray(R.array.unfollow_item),
                new OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {

                        // Only the first item of the dialog's array unfollows; any other choice
                        // just closes the dialog.
                        switch (whichButton) {
                            case 0:
                                unfollowSelected();
                                break;

                            default:
                                break;
                        }
                    }

                });

    }

    private void unfollowSelected() {

        try {

            // If selectedPosition is out of range, followNodes.get throws inside the try, the
            // stack trace is printed and no request is sent.
            HttpClient.getInstance().enqueue(
                    FollowBuild.removeMeFollow(MyPeopleNode.getPeopleNode().getUid(),
                            followNodes.get(selectedPosition).fUid),
                    new RemoveFollowResponseHandler(this) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            // The response object is cast to Boolean; a false result leaves the
                            // list untouched and needRefresh unchanged.
                            if ((Boolean) response.getObject()) {
                                SnsFollowActivity.this.needRefresh = true;
                                followNodes.remove(selectedPosition);
                                followAdapter.notifyDataSetChanged();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showListState(boolean isShow) {
        super.setComplete();
        // isHeadFresh tells the empty view whether this was a top refresh; isShow is false after a
        // failure.
        emptyView.setEmptyView(isHeadFresh, followNodes, isShow, 3);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_follow_list_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snslist_follow_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    private void exitWithRefresh() {
        if (needRefresh) {
            // Sent only when an unfollow succeeded during this visit, so screens that listen can
            // reload their counts.
            ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        }

        this.finish();
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        HttpClient.getInstance().enqueue(
                FollowBuild.getMeFollowList(myUid, 0, 20, 0), followResponseHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Paging continues from the id of the last node held; with an empty list it falls back to
        // the same request as onRefresh.
        if (followNodes != null && followNodes.size() > 0) {
            HttpClient.getInstance().enqueue(
                    FollowBuild.getMeFollowList(myUid, followNodes.get(followNodes.size() - 1).id,
                            20, 1), followResponseHandler);
        }else{
            HttpClient.getInstance().enqueue(FollowBuild.getMeFollowList(myUid, 0, 20, 0), followResponseHandler);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.snslist_follow_back:
                exitWithRefresh();
                break;
        }
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        followResponseHandler = new FollowResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                LogUtil.d(response.getMode());

                // The response object is cast to a list of follow nodes; a null or empty list
                // takes the else branch below.
                ArrayList<FollowNode> FollowNodes = (ArrayList<FollowNode>) response.getObject();
                if (FollowNodes != null && FollowNodes.size() > 0) {
                    // mode 0 replaces the list, otherwise the page is appended
                    if (response.getMode() == 0) {
                        // Replacing the reference means a later append adds into the list this
                        // response supplied.
                        followNodes = FollowNodes;
                        followAdapter.setParams(followNodes);
                        followAdapter.notifyDataSetChanged();
                    } else {
                        followNodes.addAll(FollowNodes);
                        followAdapter.setParams(followNodes);
                        followAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page clears stale rows so the empty view can show; an empty
                    // appended page keeps the rows and shows a no-more-data toast.
                    if (0 == response.getMode()) {
                        followNodes.clear();
                        followAdapter.setParams(followNodes);
                        followAdapter.notifyDataSetChanged();
                    }
                    if (1 == response.getMode()) {
                        ToastUtil.makeToast(SnsFollowActivity.this,
                                SnsFollowActivity.this.getString(R.string.sq_data_nomore));
                    }
                }

                // Cached responses update rows but skip showListState, so the refresh indicator
                // stops and the empty view updates only on a network response.
                if (!response.isCache()) {
                    showListState(true);
                }
            }

            @Override
            public void onFailure(int state, ResponseNode headers) {
                super.onFailure(state, headers);
                showListState(false);
            }
        };
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onLongClick(View view, int position) {
        // Subtracts one to turn the touched position into a followNodes index; a press at position
        // 3 targets followNodes.get(2).
        selectedPosition = position - 1;
        showCustomDialog();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Both bus events just restart the refresh, which reloads the first page.
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            case 5255:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {

        Intent intent = new Intent();
        // Uses position directly as the index, unlike onLongClick, and hands the chosen node back
        // to the caller as a JSON string with result code 100.
        intent.putExtra("result", followNodes.get(position).toJson().toString());
        setResult(100, intent);

        finish();
    }
}
