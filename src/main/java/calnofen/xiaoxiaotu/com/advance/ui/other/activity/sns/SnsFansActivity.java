/*
 * Shows a paged list of one user's followers and can return a chosen follower to the caller. The
 * target uid comes from the intent and defaults to the signed-in user. Pages of 20 are requested
 * with mode 0 and cursor 0 for a fresh first page, or with mode 1 and the last item's id for the
 * next page. One response handler serves both cases, replacing the list on mode 0 and appending
 * otherwise. Handler messages show errors, remove a long-pressed entry or report the end of data,
 * and leaving the screen may reopen the main screen and notify listeners when entries were
 * removed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.FollowAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsFansActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, OnListener, SkinManager.ISkinUpdate, RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

    private int targetUid;
    private ArrayList<FollowNode> followList;
    private FollowAdapter followAdapter;
    private ImageView backButton;
    private FollowResponseHandler responseHandler;
    /**
     * Index of the entry removed when message 5041 arrives.
     */
    protected int longPressedPosition;
    /**
     * Read from the intent's "type" extra and passed to the adapter; it may become null when the
     * extra is missing.
     */
    private String listType = "";

    //handle fans list
    private void loadFollowers() {
        // First page: cursor 0, 20 items, mode 0, so the handler replaces the list.
        HttpClient.getInstance().enqueue(FollowBuild.getFansList(targetUid, 0, 20, 0), responseHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_fans_list);

        // The handler must exist before any request, and initIntent must read the list type before
        // initFollowData hands it to the adapter.
        initResponseHandler();
        initIntent();
        initFollowData();
        loadData();
        loadFollowers();
        updateSkin();

    }

    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            listType = getIntent().getStringExtra("type");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initFollowData() {
        // Lets other screens close this one with key 24008; the registration is released in
        // onDestroy.
        ListenerNode.getListenerNode().registerFinishListener(24008, this);
        // Without action_parm, the signed-in user's own followers are listed.
        targetUid = this.getIntent().getIntExtra("action_parm", MyPeopleNode.getPeopleNode().getUid());

        followList = new ArrayList<FollowNode>();
        followAdapter = new FollowAdapter(this);
        followAdapter.setParams(followList);
        followAdapter.setType(listType);
        followAdapter.setClickListener(this);

        // If the extras bundle is missing, the lookup throws and the flag falls back to false.
        try {
            launchPreActivity = (Boolean) this.getIntent().getExtras().get("launch_pre_activity");
        } catch (Exception e) {
            launchPreActivity = false;
        }
    }

    /**
     * 实例化界面
     */
    private void loadData() {
        setupBackButton(MyPeopleNode.getPeopleNode().getUid(), targetUid);
        setupRecyclerView();
    }


    private void setupBackButton(int userUid, int targetUid) {
        backButton = (ImageView) findViewById(R.id.snslist_fans_back);
        backButton.setOnClickListener(this);
        // A target uid of 0 only triggers an offline warning; the screen stays open.
        if (this.targetUid == 0) {
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
        }
    }

    private void setupRecyclerView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(followAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) this.findViewById(R.id.emptyView);
    }

    /**
     * 处理各种消息业务
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5039:
                ToastUtil.makeToast(this, getString(R.string.sq_data_error));
                break;
            // The long-pressed entry is dropped locally, and needRefresh makes exitPage notify
            // listener 20020 on the way out.
            case 5041:
                needRefresh = true;
                followList.remove(longPressedPosition);
                followAdapter.setParams(followList);
                followAdapter.notifyDataSetChanged();
                break;
            case 5042:
                ToastUtil.makeToast(this, getString(R.string.sq_error));
                break;
            // End of data: with an empty list the text differs between one's own list and someone
            // else's; otherwise a no-more-data toast is shown.
            case 5160:
                if (followList == null || followList.size() < 1) {
                    if (targetUid == MyPeopleNode.getPeopleNode().getUid()) {
                        ToastUtil.makeToast(this, getString(R.string.sq_data_domore));
                    } else {
                        ToastUtil.makeToast(this, getString(R.string.sq_data_domore_her));
                    }
                } else {
                    ToastUtil.makeToast(this, getString(R.string.sq_data_nomore));
                }
                break;
        }
        // Every message clears isFirst before the base class also handles it.
        isFirst = false;
        return super.handleMessage(msg);
    }

    /**
     * 加载完成，显示结果
     *
     * @param hadData
     */
    private void showLoadResult(boolean hadData) {
        super.setComplete();
        // isHeadFresh tells the empty view whether this result came from a refresh or a load-more.
        emptyView.setEmptyView(isHeadFresh, followList, hadData, 10);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_fans_list_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snslist_fans_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }


    @Override
    public void onRefresh() {
        isHeadFresh = true;
        HttpClient.getInstance().enqueue(FollowBuild.getFansList(targetUid, 0, 20, 0), responseHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The next page is keyed on the last entry's id with mode 1 so results append; an empty
        // list falls back to a first-page request.
        if (followList != null && followList.size() > 0) {
            HttpClient.getInstance().enqueue(FollowBuild.getFansList(targetUid, followList.get(followList.size() - 1).id, 20, 1), responseHandler);
        } else {
            HttpClient.getInstance().enqueue(FollowBuild.getFansList(targetUid, 0, 20, 0), responseHandler);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        int what = event.getWhat();
        switch (what) {
            case 5246:
                // Event 5246 starts a refresh from outside this screen.
                mRecyclerView.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitPage();
                return true;
        }
        // Only back is consumed; other keys go to the base class.
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        // When opened with launch_pre_activity, the main screen is brought back with action_type 3
        // and the screens above it are cleared.
        if (launchPreActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launch_pre_activity", true);
            intent.putExtra("action_type", 3);
            startActivity(intent);
        }

        if (needRefresh) {
            ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snslist_fans_back:
                exitPage();
                break;
            default:
                break;

        }

    }

    @Override
    public void refresh(int msgKey) {

    }

    @Override
    public void finishListener(int msgKey) {
        // Only key 24008 closes the screen.
        if (msgKey == 24008) {
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(24008);
    }


    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        responseHandler = new FollowResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                ArrayList<FollowNode> fansNodes = (ArrayList<FollowNode>) httpResponse.getObject();
                // A null or empty page leaves the list unchanged, so a load-more past the end
                // keeps the current entries.
                if (fansNodes != null && fansNodes.size() > 0) {
                    // Mode 0 replaces the list with the new object, so a refresh after two
                    // load-mores drops back to at most 20 entries; other modes append.
                    if (httpResponse.getMode() == 0) {

                        followList = fansNodes;
                        followAdapter.setParams(followList);
                        followAdapter.notifyDataSetChanged();
                    } else {
                        followList.addAll(fansNodes);
                        followAdapter.setParams(followList);
                        followAdapter.notifyDataSetChanged();
                    }
                }
                // Cached responses update the list but leave the loading state alone, so only a
                // network reply ends the refresh and updates the empty view.
                if (!httpResponse.isCache()) {
                    showLoadResult(true);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // A failure still ends the loading state, reporting no data.
                showLoadResult(false);
            }
        };
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        Intent result = new Intent();
        // The tapped follower is returned as JSON under "result" with result code 100, and then
        // the screen closes.
        result.putExtra("result", followList.get(position).toJson().toString());
        setResult(100, result);
        finish();
    }
}
