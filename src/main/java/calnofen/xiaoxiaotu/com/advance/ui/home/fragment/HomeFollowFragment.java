/*
 * Shows the follow timeline in a PinkRecyclerView and pages through it. A single
 * TimeLineResponseHandler receives every page. The refreshing flag, set just before each request,
 * tells the handler whether to replace dataList (a first-page load from onRefresh, initRMethod or
 * onTabActivityResult) or append to it (onLoadMore, which uses the last post's ids as the cursor).
 * For non-VIP users each page gets a placeholder AdStdNode, and AdManager later swaps it for a
 * loaded ad whose id matches. Empty or failed responses show one of three EmptyRemindViews, and
 * logged-out users see the login or no-network view. setComplete tells an outside loadCallback
 * that loading has finished and stops the load-more footer.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.PinkRecyclerView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

public class HomeFollowFragment extends ScrollAbleFragment implements View.OnClickListener, PinkRecyclerView.LoadingListener, ScrollableHelper.ScrollableContainer, OnTabAactivityResultListener {
    /**
     * Set to true before first-page requests and to false before load-more ones; the handler reads
     * it when the response arrives, so the most recent request decides between replace and append.
     */
    private boolean refreshing;

    private View rootView;
    private PinkRecyclerView recyclerView;
    private SnsTimeLineAdapter adapter;
    private EmptyRemindView emptyView, secondaryEmptyView, notLoginEmptyView;
    private LinearLayoutManager layoutManager;

    /**
     * Number of pages appended since the last refresh; it is reset to 0 on refresh and used both
     * for the ad index and for the load-more limit.
     */
    private int pageCount;
    /**
     * onLoadMore refuses to fetch once pageCount is greater than this value.
     */
    private int maxPages = 50;
    private int meFollowTimes;
    private String logTag = "TimeLineFrage";
    private BaseResponseHandler responseHandler;
    /**
     * The same list object is passed to the adapter through setList and then changed in place by
     * appends and ad insertion.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    //底部加载完成回调
    private NetCallbacks.LoadCallback loadCallback;
    /**
     * 广告参数
     **/
    private int adPosition = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PinkClickEvent.onEvent(activity, "sns_diary_time_line");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_follow, container, false);
            // Must run before initTimeLineView, which calls onRefresh and so sends a request that
            // uses responseHandler.
            initResponseHandler();
            initTimeLineView();
            updateSkin();

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initResponseHandler() {
        responseHandler = new TimeLineResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Passed to loadAdData, which reports completion at once only for responses that
                // did not come from the cache.
                boolean isCache = response.isCache();
                SnsNodes snsNodes = (SnsNodes) response.getObject();
                if (snsNodes == null) {
                    handleEmptyData();
                    return;
                }

                ArrayList<SnsNode> list = snsNodes.getSnsNode();
                if (list == null || list.size() == 0) {
                    handleEmptyData();
                } else {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    // A refresh hides all three empty views, starts a new list and resets the page
                    // counter before adding the new posts.
                    if (refreshing) {
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        if (secondaryEmptyView != null) {
                            secondaryEmptyView.setVisibility(View.GONE);
                        }
                        if (notLoginEmptyView != null) {
                            notLoginEmptyView.setVisibility(View.GONE);
                        }
                        dataList = new ArrayList<>();
                        pageCount = 0;
                        dataList.addAll(list);
                        // Sync VIP users get no ad slot, so the list is shown and completion is
                        // reported straight away.
                        if (UserUtil.isSyncVip()) {
                            adapter.setList(dataList);
                            adapter.notifyDataSetChanged();
                            setComplete();
                        } else {
                            loadAdData(isCache);
                        }
                    } else {
                        // Incremented before loadAdData runs, because insertAd uses pageCount to
                        // find where the new page starts.
                        pageCount++;
                        dataList.addAll(list);
                        if (UserUtil.isSyncVip()) {
                            adapter.setList(dataList);
                            adapter.notifyDataSetChanged();
                            setComplete();
                        } else {
                            loadAdData(isCache);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode node) {
                super.onFailure(statusCode, node);
                // A failed request shows the empty view with isNet false and ends the loading
                // state.
                showEmptyView(false);
                setComplete();
            }
        };
    }

    public void setCallBack(NetCallbacks.LoadCallback callback) {
        // This callback receives report(true) each time setComplete runs.
        this.loadCallback = callback;
    }

    /**
     * 加载信息流广告
     *
     * @param isCache
     */
    private void loadAdData(boolean isCache) {
        final AdStdNode adSnsNode = new AdStdNode();
        // The placeholder goes into the list right away so the page appears before the ad request
        // returns.
        insertAd(adSnsNode);
        if (!isCache) {
            setComplete();
        }
        // The placeholder's id is copied onto the loaded node so replaceAd can find the
        // placeholder again.
        final long adId = adSnsNode.getId();
        AdManager.getInstance(getActivity()).loadAds(EnumConst.AdPosition.TL_FO.getCode(), new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean success, Object obj) {
                onAdLoaded(success, (AdStdNode) obj);
            }

            private void onAdLoaded(boolean success, AdStdNode node) {
                // If the ad load fails or returns null, the placeholder stays in the list.
                if (success) {
                    if (node != null) {
                        node.setId(adId);
                        replaceAd(node);
                    }
                }
            }
        });
    }

    private void replaceAd(AdStdNode node) {
        // Only nodes with a positive id are matched. The first AdStdNode in the adapter list with
        // the same id is swapped out, and only that row is redrawn.
        if (adapter != null && adapter.getList() != null && node != null && node.getId() > 0) {
            List<Object> list = adapter.getList();
            int i = 0;
            for (Object object : list) {
                if (object != null && object instanceof AdStdNode && ((AdStdNode) object).getId() == node.getId()) {
                    list.set(i, node);
                    adapter.notifyItemChanged(i);
                    return;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * 插入广告
     *
     * @param adNode
     */
    private void insertAd(@NotNull AdStdNode adNode) {
        if (adNode != null) {
            // On refresh the slot is index 2, used only when the list has more than three entries:
            // it is inserted before a SnsNode there, replaces an AdStdNode there, and for any
            // other type the method returns without updating the adapter.
            if (refreshing) {
                if (dataList != null && dataList.size() > 3) {
                    if (dataList.get(adPosition) instanceof SnsNode) {
                        dataList.add(adPosition, adNode);
                    } else if (dataList.get(adPosition) instanceof AdStdNode) {
                        dataList.set(adPosition, adNode);
                    } else {
                        return;
                    }
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Each earlier block holds 20 posts plus one ad. After a 21-entry first page and
                // one appended page (41 entries), pageCount is 1, so the ad goes to index 2 + 21 =
                // 23. The size check keeps the index no larger than the size, which add allows.
                if (dataList != null && dataList.size() > adPosition - 1 + pageCount * 21) {
                    dataList.add(adPosition + pageCount * 21, adNode);
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setList(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Any exception from binding the list is printed and otherwise ignored.
        try {
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleEmptyData() {
        // An empty refresh clears the list and shows the empty view with the no-refresh toast; an
        // empty load-more only shows the no-more toast. Both end the loading state.
        if (refreshing) {
            dataList.clear();
            refreshList();
            showEmptyView(true);
            ToastUtil.makeToast(activity, R.string.sq_data_norefresh);
        } else {
            ToastUtil.makeToast(activity, R.string.sq_data_nomore);
        }
        setComplete();
    }

    /**
     * 刷新列表
     */
    @Override
    public void initRMethod() {
        refreshing = true;
        // Requests the first 20 items like onRefresh, but with a different final argument and
        // without checking login first.
        HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0, 0), responseHandler);
    }

    //显示未登录
    private void showNoLoginView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (secondaryEmptyView != null) {
            secondaryEmptyView.setVisibility(View.GONE);
        }
        if (notLoginEmptyView != null) {
            notLoginEmptyView.setVisibility(View.VISIBLE);
            // The not-logged-in view is shown over the current dataList, while the other two empty
            // views are hidden.
            notLoginEmptyView.setNoLoginEmptyViewHome(true, dataList);
        }
    }

    /**
     * 显示无网状态
     */
    private void showNoNetView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (secondaryEmptyView != null) {
            secondaryEmptyView.setVisibility(View.GONE);
        }
        if (notLoginEmptyView != null) {
            notLoginEmptyView.setVisibility(View.VISIBLE);
            notLoginEmptyView.setNoNetEmptyView(true, dataList);
        }
    }

    private void initTimeLineView() {
        // Resets the paging state, then wires the adapter and listener before onRefresh starts the
        // first load.
        pageCount = 0;
        dataList = new ArrayList<>();
        adapter = new SnsTimeLineAdapter(activity);
        adapter.setFollowTimeLine(true);
        notLoginEmptyView = (EmptyRemindView) rootView.findViewById(R.id.notLoginViewStub);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.viewStub);
        emptyView.setActivity(getActivity());
        secondaryEmptyView = (EmptyRemindView) rootView.findViewById(R.id.secViewStub);
        recyclerView = (PinkRecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addLoadMoreFooter();
        recyclerView.setLoadingListener(this);
        onRefresh();
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This is recomputed on every scroll event, so the display report can fire many
                // times while an ad stays first. When no item is fully visible the position is
                // RecyclerView.NO_POSITION (-1), and the failed get is caught below.
                int firstCompletelyItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (adapter != null) {
                    try {
                        if (adapter.getList() != null) {
                            Object object = adapter.getList().get(firstCompletelyItemPosition);
                            if (object != null && object instanceof AdStdNode) {
                                AdManager.getInstance(getContext()).displayReport((AdStdNode) object);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }));
    }

    public void updateSkin() {
        // Applies whatever is already in mapSkin; this class adds no entries itself.
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                PinkClickEvent.onEvent(activity, "timeline_btn_login");
                startActivity(new Intent(activity, LoginSreen.class));
                break;
        }
    }

    @Override
    public void setComplete() {
        // Does not call the base version; it only notifies loadCallback and ends the footer's
        // loading state.
        if (loadCallback != null) {
            loadCallback.report(true);
        }
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        LogUtil.d(logTag, "onRefresh");
        // Without a valid login no request is sent: the not-logged-in view or the no-network view
        // is shown, depending on connectivity.
        if (FApplication.checkLoginAndToken()) {
            refreshing = true;
            HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0, 2), responseHandler);
        } else {
            if (NetUtils.isConnected(activity)) {
                showNoLoginView();
            } else {
                showNoNetView();
            }
            setComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Once the page limit is passed, only the toast is shown and no request is sent.
        if (pageCount > maxPages) {
            ToastUtil.makeToast(activity, getString(R.string.sq_data_norefresh));
        } else {
            refreshing = false;
            // When the list is empty or its last entry is not a SnsNode, such as an ad, no request
            // is sent.
            if (dataList.size() > 0) {
                if (dataList.get(dataList.size() - 1) instanceof SnsNode) {
                    SnsNode node = (SnsNode) dataList.get(dataList.size() - 1);
                    if (node != null) {
                        SnsListNode snsListNode = node.getSnsListNode();
                        // The last post's list id and body id act as the cursor for the next page.
                        int lid = snsListNode.getId();
                        int seq = snsListNode.getBodyId();
                        HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(lid, MyPeopleNode.getPeopleNode().getUid(), seq, 20, 1, 2), responseHandler);
                        // The page number is estimated from the entry count, so for example 41
                        // entries give 41 / 20 + 1 = 3.
                        int page = dataList.size() / 20 + 1;
                        UserBehaviorUtils.onEvent(this, "sns_fo_loadmore", new AttributeKeyValue("page", String.valueOf(page)));
                    } else {
                        // This requests the first page again, but refreshing stays false, so the
                        // response is appended.
                        HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0, 2), responseHandler);
                        UserBehaviorUtils.onEvent(this, "sns_fo_loadmore", new AttributeKeyValue("page", String.valueOf(1)));
                    }
                }
            }
        }
    }


    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(logTag, "onTabActivityResult&&resultCode==" + resultCode);
        // Reloads the first page whatever the request and result codes were.
        refreshing = true;
        HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0, 2), responseHandler);
    }

    // Lets the video player handle back; the key is never reported as consumed.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JCVideoPlayer.backPress();
        }
        return false;
    }

    /**
     * 为空，显示空view
     *
     * @param isNet
     */
    private void showEmptyView(boolean isNet) {
        // The stored count decides which view is shown: zero shows emptyView with type 18, and any
        // other value shows secondaryEmptyView with type 17. At most one of the three views is
        // visible afterwards.
        meFollowTimes = SPUtil.getInt(activity, "tempa", "me_follow");
        LogUtil.d(logTag, "meFollowTimes==" + meFollowTimes);
        if (meFollowTimes == 0) {
            if (emptyView != null) {
                emptyView.setEmptyView(refreshing, dataList, isNet, 18);// 无关注人
                emptyView.setVisibility(View.VISIBLE);
            }
            if (secondaryEmptyView != null) {
                secondaryEmptyView.setVisibility(View.GONE);
            }
            if (notLoginEmptyView != null) {
                notLoginEmptyView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (secondaryEmptyView != null) {
                secondaryEmptyView.setEmptyView(refreshing, dataList, isNet, 17);// 无数据
                secondaryEmptyView.setVisibility(View.VISIBLE);
            }
            if (notLoginEmptyView != null) {
                notLoginEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // All the listed codes just rerun onRefresh; 20122 re-skins, and 40006 clears the list and
        // shows the login view only if the login check now fails.
        switch (event.getWhat()) {
            case 5246:
            case 20007:
            case 20009:
            case 20082:
            case 20117:
            case 20118:
            case 20137:
            case 26039:
                onRefresh();
                break;
            case 20122:
                updateDayNightSkin();
                break;
            case 40006:
                if (!FApplication.checkLoginAndToken()) {
                    dataList = new ArrayList<>();
                    if (adapter != null) {
                        adapter.setList(dataList);
                        adapter.notifyDataSetChanged();
                    }
                    showNoLoginView();
                }
                break;
        }
    }

    private void updateDayNightSkin() {
        // Exceptions are printed and ignored, for example when the adapter does not exist yet
        // because the view has not been created.
        try {
            skinResourceUtil.updateDayNight();
            updateSkin();
            adapter.changeSkin();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fragment显示的时候候调用
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All videos are released when the tab is hidden, so none keeps playing off-screen.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null before onCreateView has built the list.
        return recyclerView;
    }

    public void goTop() {
        // Does nothing before the view exists; otherwise it jumps to the first row without
        // animating.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }
}
