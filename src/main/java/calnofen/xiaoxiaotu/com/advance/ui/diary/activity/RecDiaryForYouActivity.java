/*
 * Deprecated screen that loads recommended diaries in pages of 20, using the logged-in or the
 * guest request depending on the login state at request time. The network callback drops diaries
 * that have no thumbnail. It then posts the page to the activity handler as a replace message when
 * refreshing, or an append message when loading more, and posts a no-data message for an empty
 * response. handleMessage updates recList and the adapter, and setComplete shows or hides the
 * empty tip and ends both loading indicators. The refreshing flag, set before each request,
 * decides both which message is sent and which toast appears.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HomeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HomeRecDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 为您精选
 * 已废弃
 */
@Deprecated
public class RecDiaryForYouActivity extends BaseActivity implements View.OnClickListener, RemindTipView.RemindRefresh, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private RemindTipView emptyTipView;
    private SnsTimeLineAdapter adapter;
    private boolean refreshing;
    private ArrayList<SnsNode> recList;
    private HomeRecDiaryResponseHandler responseHandler;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_foryou);
        // The response handler must exist before updateViewData sends the first request, and
        // initList creates the adapter that initViews attaches.
        initResponseHandler();
        initList();
        initViews();
        updateViewData();
        updateSkin();
    }

    @Override public void initResponseHandler() {
        responseHandler = new HomeRecDiaryResponseHandler(this) {
            @Override public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsHotDiaryNodes nodes = (SnsHotDiaryNodes) response.getObject();
                // A null body or an empty list both lead to message 5170.
                if (nodes != null) {
                    ArrayList<SnsNode> snsNodes = nodes.getSnsNode();
                    // The size check runs before the filter, so a page whose nodes are all removed
                    // still takes the replace or append path instead of the no-data message.
                    if (snsNodes != null && snsNodes.size() > 0) {
                        //干掉没有缩略图的
                        removeEmptyNodes(snsNodes);
                        // When refreshing is false (a load-more request) message 5168 appends the
                        // page; when it is true, 5167 replaces the list.
                        if (!refreshing) {
                            Message msg = RecDiaryForYouActivity.this.handler.obtainMessage();
                            msg.obj = nodes;
                            msg.what = 5168;
                            RecDiaryForYouActivity.this.handler.sendMessage(msg);
                        } else {
                            Message msg = RecDiaryForYouActivity.this.handler.obtainMessage();
                            msg.obj = nodes;
                            msg.what = 5167;
                            RecDiaryForYouActivity.this.handler.sendMessage(msg);
                        }
                    } else {
                        RecDiaryForYouActivity.this.handler.sendEmptyMessage(5170);
                    }
                } else {
                    RecDiaryForYouActivity.this.handler.sendEmptyMessage(5170);
                }
            }

            @Override public void onFailure(int what, ResponseNode responseNode) {
                super.onFailure(what, responseNode);
                // A failed request only ends the indicators and updates the empty tip; recList is
                // left unchanged.
                RecDiaryForYouActivity.this.setComplete();
            }
        };
    }

    @Override public void updateViewData() {
        // The login check decides whether the first page comes from the user or the guest request.
        if (FApplication.checkLoginAndToken()) {
            initRMethod();
        } else {
            loadGuestFirstPage();
        }
    }

    private void initList() {
        recList = new ArrayList<>();
        adapter = new SnsTimeLineAdapter(this);
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Shows the refresh indicator while the first page loads; setComplete clears it.
        recyclerView.setRefreshing(true);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener((Context) this, true, true));
        emptyTipView = (RemindTipView) findViewById(R.id.empty_lay);
        emptyTipView.setRemindRefresh(this);
        // The tip is set to the network-error type; its refresh callback is refreshView.
        emptyTipView.setMtype(RemindTipView.NET_WORK_ERROR);
    }

    @Override public void initRMethod() {
        // Marks this as a refresh so the first response replaces the list instead of appending to
        // it.
        refreshing = true;
        requestDiaries(0, 20, 1);
    }

    private void loadGuestFirstPage() {
        refreshing = true;
        requestGuestDiaries(0, 20, 1);
    }

    @Override public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped without being passed to
        // the base handler.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 5080:
                ToastUtil.makeToast(this, R.string.sq_msg_been_lahei);
                break;
            case 5092:
                setComplete();
                break;
            case 5170:
                // The same empty result shows a "no refresh" toast after a refresh and a "no more"
                // toast after a load-more.
                if (refreshing) {
                    ToastUtil.makeToast(this, R.string.sq_data_norefresh);
                } else {
                    ToastUtil.makeToast(this, R.string.sq_data_nomore);
                }
                setComplete();
                break;
            case 5102:
                adapter.setList(recList);
                adapter.notifyDataSetChanged();
                break;
            case 5167:
                SnsHotDiaryNodes snsHotDiaryNodes = (SnsHotDiaryNodes) msg.obj;
                // The list reference is replaced with the response's list, so later appends go
                // into that list.
                recList = snsHotDiaryNodes.getSnsNode();
                adapter.setList(recList);
                adapter.notifyDataSetChanged();
                setComplete();
                break;
            case 5168:
                SnsHotDiaryNodes hotDiaryNodes = (SnsHotDiaryNodes) msg.obj;
                ArrayList<SnsNode> nodes = hotDiaryNodes.getSnsNode();
                // Appends to the existing list; recList is never null here, because initList
                // creates it and the replace path stores only non-null lists.
                recList.addAll(nodes);
                adapter.setList(recList);
                adapter.notifyDataSetChanged();
                setComplete();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override public void setComplete() {
        // For example, when the list is empty the tip becomes visible. Both refreshComplete and
        // loadMoreComplete are called, so whichever indicator is active stops.
        if (recList == null || recList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * 获取热门 游客模式
     *
     * @param last  最后一条Id
     * @param limit 获取记录数
     * @param type
     */
    private void requestGuestDiaries(int last, int limit, int type) {
        // Shares responseHandler with the logged-in request, so both are handled the same way.
        HttpClient.getInstance().enqueue(HomeBuild.getHotRecommendDiaryByGuest(last, limit, type), responseHandler);
    }

    /**
     * 获取热门 登录用户
     *
     * @param last  最后一条Id
     * @param limit 获取记录数
     * @param type
     */
    private void requestDiaries(int last, int limit, int type) {
        HttpClient.getInstance().enqueue(HomeBuild.getHotRecommendDiary(last, limit, type), responseHandler);
    }

    /**
     * 去除没有缩略图的日记
     *
     * @param nodes
     */
    private void removeEmptyNodes(ArrayList<SnsNode> nodes) {
        // Iterator.remove is used so that removing items while looping does not throw
        // ConcurrentModificationException. Nodes with no list node are kept; only nodes whose list
        // node has a null abbreviation are removed.
        Iterator<SnsNode> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            SnsNode snsNode = iterator.next();
            SnsListNode snsListNode = snsNode.getSnsListNode();
            if (snsListNode != null && snsListNode.getAbbreviation() == null) {
                iterator.remove();
            }
        }
    }

    @Override public void onRefresh() {
        refreshing = true;
        // A cursor of 0 requests the first page again.
        loadPage(0);
    }

    @Override public void onLoadMore() {
        refreshing = false;
        if (recList.size() > 0) {
            // The id of the last loaded diary is used as the cursor; if the last item's id is
            // 8123, the next page is requested after 8123. With an empty list it starts again from
            // 0.
            loadPage(recList.get(recList.size() - 1).getSnsListNode().getId());
        } else {
            loadPage(0);
        }
    }

    private void loadPage(int last) {
        // Login is checked on every page, so a change in login state between pages switches which
        // request is used.
        if (FApplication.checkLoginAndToken()) {
            requestDiaries(last, 20, 1);
        } else {
            requestGuestDiaries(last, 20, 1);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override public void updateSkin() {
        // One entry is keyed by a view and the other by a view id.
        mapSkin.put(findViewById(R.id.rec_for_you_lay), "s2_tile_big_bg_efc");
        mapSkin.put(R.id.rec_for_you_top, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override public void refreshView() {
        // Called by the empty tip's refresh action; it puts the recycler back into the refreshing
        // state.
        recyclerView.setRefreshing(true);
    }
}
