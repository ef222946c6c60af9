/*
 * Shows a paged, pull-to-refresh list of hot diary posts. Users who are logged in with a token are
 * served by one endpoint, and everyone else by another. Each network callback posts a message with
 * what code 5167 (first page), 5168 (further page) or 5170 (nothing returned), and handleMessage
 * acts on it by rebuilding or extending dataList and pushing it to the adapter. For non-VIP users
 * a blank AdStdNode placeholder is inserted into the rows and an ad load starts; when the ad
 * arrives, replaceAdNode swaps it in by matching id. Scroll-state changes report ad impressions
 * and tell an optional gift-ad callback to move in or out.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.AdListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryWidgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.ChooseBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HotDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class HottestTimelineFragment extends ScrollAbleFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer,
        RemindTipView.RemindRefresh, XRecyclerView.LoadingListener {

    /**
     * Rows handed to the adapter: SnsNode posts mixed with AdStdNode ad rows. It stays null until
     * the first page is handled, and its size is sent as the offset for the next load-more
     * request.
     */
    private ArrayList<Object> dataList;

    private View rootView;
    private RemindTipView remindTipView;
    private SnsTimeLineAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True for a first-page load (initial load or pull-to-refresh) and false for load-more. The
     * response callbacks read it when they run, so it reflects the most recent request started,
     * not the one that produced the response.
     */
    private boolean isRefresh;
    /**
     * Optional; it stays null unless a host sets it, and every use checks for null first.
     */
    private GiftAdMoveCallBack giftAdMoveCallBack;
    private RefreshGiftAdCallBack refreshGiftAdCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged on every call, including calls that only return the cached view.
        PinkClickEvent.onEvent(activity,"sns_diary_time_line");
        // The view is inflated, wired and given its first load only once; later calls reuse the
        // same tree and keep its rows.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.sns_time_line_layout, container, false);
            initAdapter();
            initViews();
            updateViewData();
        }
        // A reused root can still be attached to the container from an earlier view creation.
        // Detaching it avoids the framework's "child already has a parent" exception when the view
        // is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void updateViewData() {
        if (FApplication.checkLoginAndToken()) {
            initRMethod();
        } else {
            loadUnloggedData();
        }
    }

    public void setGiftAdMoveCallBack(GiftAdMoveCallBack callBack) {
        giftAdMoveCallBack = callBack;
    }

    public void setRefreshAdCallBack(RefreshGiftAdCallBack callBack) {
        refreshGiftAdCallBack = callBack;
    }

    private void initAdapter() {
        adapter = new SnsTimeLineAdapter(activity);
    }

    private void initViews() {
        remindTipView = (RemindTipView) rootView.findViewById(R.id.empty_lay);
        remindTipView.setRemindRefresh(this);
        // Preset to network-error mode and hidden; only the failure callbacks show it, and only
        // while no rows are displayed.
        remindTipView.setMtype(RemindTipView.NET_WORK_ERROR);
        remindTipView.setVisibility(View.GONE);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        rootView.findViewById(R.id.rocket_btn_top).setOnClickListener(this);
        mRecyclerView.setRefreshing(true);

        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns -1 when no row is fully visible. That index, or one past the end of the
                // list, makes get throw, and the catch below swallows it so scroll handling goes
                // on.
                int index = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (adapter != null) {
                    try {
                        if(adapter.getList() != null){
                           Object object = adapter.getList().get(index);
                           if (object != null && object instanceof AdStdNode) {
                               // Runs on every scroll-state change, so the same ad row can be
                               // reported more than once while it stays first.
                               AdManager.getInstance(getContext()).displayReport((AdStdNode) object);
                           }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (giftAdMoveCallBack != null) {
                    // Idle brings the gift ad in; dragging or settling moves it out.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        giftAdMoveCallBack.moveIn();
                    } else {
                        giftAdMoveCallBack.moveOut();
                    }
                }
            }
        }));
    }

    @Override
    public void initRMethod() {
        // Marks the request as a first-page load so its response replaces the list instead of
        // extending it.
        isRefresh = true;
        requestChooseDiaryData(0);
    }

    private void loadUnloggedData() {
        isRefresh = true;
        requestHotDiaryData(0);
    }

    @Override
    public void refreshView() {
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A first page rebuilds the list. For non-VIP users a blank placeholder goes in at
            // once, and its id is captured before the async ad load so the loaded ad can take that
            // id and replaceAdNode can find the placeholder. If showDiaryNodes did not insert the
            // placeholder (three posts or fewer), no row matches and the loaded ad is dropped.
            case 5167:
                SnsHotDiaryNodes hotNode = (SnsHotDiaryNodes) msg.obj;
                if (!UserUtil.isSyncVip()) {
                    AdStdNode adHnode = new AdStdNode();
                    showDiaryNodes(hotNode,adHnode);
                    // Read after the placeholder is in place; replaceAdNode only acts when this id
                    // is greater than zero.
                    final long adId = adHnode.getId();
                    AdManager.getInstance(getActivity()).loadAds(EnumConst.AdPosition.TL_HOT.getCode(), new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean b, Object o) {
                            handleLoadedAd(b, (AdStdNode) o);
                        }

                        public void handleLoadedAd(boolean success, AdStdNode stdNode) {
                            if (success && stdNode != null) {
                                stdNode.setId(adId);
                                replaceAdNode(stdNode);
                            }
                        }
                    });
                } else {
                    showDiaryNodes(hotNode, null);
                }
                break;
            // A further page is appended the same way. Here the placeholder is only inserted when
            // CustomerAdUtils.canShowPageAd approves it, not by the VIP check alone.
            case 5168:
                SnsHotDiaryNodes hotFNode = (SnsHotDiaryNodes) msg.obj;
                if (!UserUtil.isSyncVip()) {
                    AdStdNode adNode = new AdStdNode();
                    appendDiaryNodes(hotFNode,adNode);
                    final long adId = adNode.getId();
                    AdManager.getInstance(getActivity()).loadAds(EnumConst.AdPosition.TL_HOT.getCode(), new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean b, Object o) {
                            handleLoadedAd(b, (AdStdNode) o);
                        }

                        public void handleLoadedAd(boolean success, AdStdNode stdNode) {
                            if (success && stdNode != null) {
                                stdNode.setId(adId);
                                replaceAdNode(stdNode);
                            }
                        }
                    });
                } else {
                    appendDiaryNodes(hotFNode,null);
                }
                break;
            // An empty or missing page shows the "no more" toast only during load-more. Either way
            // it ends the loading state and hides the tip, even if the list is empty.
            case 5170:
                if (!isRefresh) {
                    ToastUtil.makeToast(activity, R.string.sq_data_nomore);
                }
                setComplete(true);
                toggleEmptyView(true);
                break;
        }
        // The base class still receives every message after the codes above are handled.
        return super.handleMessage(msg);
    }

    private void replaceAdNode(AdStdNode node) {
        // Only the first AdStdNode with a matching id is swapped, and only that row is notified
        // (one below the list's refresh header); if the list was rebuilt since the ad request
        // began and the placeholder is gone, nothing changes.
        if (adapter != null && adapter.getList() != null && node != null && node.getId() > 0) {
            long nodeId = node.getId();
            List<Object> items = adapter.getList();
            int index = 0;
            for (Object item : items) {
                if (item != null && item instanceof AdStdNode && ((AdStdNode) item).getId() == nodeId) {
                    items.set(index, node);
                    adapter.notifyItemChanged(index + 1);
                    break;
                }
                index++;
            }
        }
    }

    private void showDiaryNodes(SnsHotDiaryNodes mHotNode, AdStdNode adNode) {
        if (null != mHotNode) {
            // A fresh list on each first page drops all earlier rows and any placeholders still
            // waiting for an ad.
            dataList = new ArrayList<>();
            ArrayList<SnsNode> mSnsNodes = mHotNode.getSnsNode();
            SnsHotDiaryWidgetNode rec = mHotNode.getDiaryWidgetNode();
            if (null != mSnsNodes && mSnsNodes.size() > 0) {
                dataList.addAll(mSnsNodes);
            }
            // The ad takes the third slot only when there are at least four posts. Example: 10
            // posts put the ad at index 2, push posts to indexes 3 to 10, and give 11 rows in
            // total.
            if (adNode != null && dataList.size() > 3 && !UserUtil.isSyncVip()) {
                dataList.add(2, adNode);
            }
            // The recommendation widget is placed at the fixed position 4 only when the page
            // carries a titled widget node.
            if (rec != null && !ActivityLib.isEmpty(rec.getTitle())) {
                adapter.setData(mHotNode);
                adapter.setRecTopicPosition(4);
            }
            refreshAdapter();
            setComplete(true);
            toggleEmptyView(true);
        }
    }

    private void appendDiaryNodes(SnsHotDiaryNodes hotNode, AdStdNode adNode) {
        if (null != hotNode) {
            ArrayList<SnsNode> mSnsNodes = hotNode.getSnsNode();
            SnsHotDiaryWidgetNode rec = hotNode.getDiaryWidgetNode();
            ArrayList<Object> tempList = new ArrayList<>();
            // A page with a null post list counts as empty, so the size arithmetic below still
            // works.
            if (null == mSnsNodes) {
                mSnsNodes = new ArrayList<>();
            }
            tempList.addAll(mSnsNodes);
            // Applies the same four-post threshold to this page alone, so the ad lands as the
            // third row of the newly appended block.
            if (adNode != null && tempList.size() > 3 && CustomerAdUtils.canShowPageAd(adNode)) {
                tempList.add(2, adNode);
            }
            // loading more before any first page arrived leaves the list unset
            if (null == dataList) {
                dataList = new ArrayList<>();
            }
            dataList.addAll(tempList);
            if (rec != null && !ActivityLib.isEmpty(rec.getTitle())) {
                adapter.setData(hotNode);
                // Gives the old list size plus 2, or plus 3 when an ad was added. Example: 20
                // existing rows, 10 posts and an ad make 31 rows; 31 - 10 + 2 = 23, the slot after
                // the ad, which sits at 22.
                int position = dataList.size() - mSnsNodes.size() + 2;
                adapter.setRecTopicPosition(position);
            }
            refreshAdapter();
            setComplete(true);
            toggleEmptyView(true);
        }
    }

    /**
     * Hands the current dataList to the adapter and redraws everything; any exception is printed
     * and swallowed so a bad list does not crash the screen.
     */
    private void refreshAdapter() {
        try{
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both success and failure paths call this to end the refresh or load-more state; it delegates
     * to the base class setComplete.
     */
    public void setComplete(boolean adFilter) {
        super.setComplete();
    }

    /**
     * true hides the network-error tip and false shows it.
     */
    private void toggleEmptyView(boolean dismiss) {
        if (!dismiss) {
            remindTipView.setVisibility(View.VISIBLE);
        } else {
            remindTipView.setVisibility(View.GONE);
        }
    }

    private void requestChooseDiaryData(final int page) {
        // The server gets 0 for a first-page load and 1 for load-more; page is the row offset
        // taken from dataList.
        int refresh = isRefresh ? 0 : 1;
        HttpClient.getInstance().enqueue(ChooseBuild.getChooseDiaryData(page, 0, refresh), new HotDiaryResponseHandler(activity) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsHotDiaryNodes hotNodes = (SnsHotDiaryNodes) response.getObject();
                // A null response, a null post list or an empty post list all end up as 5170.
                if (null != hotNodes && null != hotNodes.getSnsNode() && hotNodes.getSnsNode().size() != 0) {
                    if (!isRefresh) {
                        Message msg = handler.obtainMessage();
                        msg.obj = hotNodes;
                        msg.what = 5168;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = hotNodes;
                        msg.what = 5167;
                        handler.sendMessage(msg);
                    }
                } else {
                    handler.sendEmptyMessage(5170);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                // Existing rows stay on screen after a failure; the error tip appears only when
                // nothing is shown.
                if (null == dataList || dataList.size() == 0) {
                    toggleEmptyView(false);
                }
                setComplete(false);
            }

        });
    }

    /**
     * Same flow as requestChooseDiaryData, against the hot diary endpoint that serves users who
     * are not logged in.
     */
    private void requestHotDiaryData(final int page) {
        int refresh = isRefresh ? 0 : 1;
        HttpClient.getInstance().enqueue(ChooseBuild.getHotDiary(page, 0, refresh), new HotDiaryResponseHandler(activity) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsHotDiaryNodes hotNodes = (SnsHotDiaryNodes) response.getObject();
                if (null != hotNodes) {
                    ArrayList<SnsNode> mSnsNodes = hotNodes.getSnsNode();
                    if (null != mSnsNodes && mSnsNodes.size() > 0) {
                        if (!isRefresh) {
                            Message msg = handler.obtainMessage();
                            msg.obj = hotNodes;
                            msg.what = 5168;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.obj = hotNodes;
                            msg.what = 5167;
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(5170);
                    }
                } else {
                    handler.sendEmptyMessage(5170);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                if (null == dataList || dataList.size() == 0) {
                    toggleEmptyView(false);
                }
                setComplete(false);
            }

        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 0, refreshes the gift ad through the optional callback and
        // reloads the banner ad.
        isRefresh = true;
        requestDiaryData(0);
        if (refreshGiftAdCallBack != null) {
            refreshGiftAdCallBack.refreshGiftAd();
        }
        // The banner result goes to the ad listener under code 29501 whether or not the load
        // succeeded, so stdNode may be null there.
        if (Util.activityIsActive(mActivity)) {
            AdManager.getInstance(mActivity).loadAds(EnumConst.AdPosition.TL_BAN.getCode(), new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean b, Object o) {
                    handleLoadedAd(b, (AdStdNode) o);
                }

                public void handleLoadedAd(boolean success, AdStdNode stdNode) {
                    AdListener.getListenerNode().refreshListener(29501, stdNode);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // A following response is handled as an append because of this flag.
        isRefresh = false;
        if (null != dataList && dataList.size() > 0) {
            // The offset counts ad rows as well as posts. The logged page number is the size
            // divided by 20, plus 1: 40 rows log page 3.
            requestDiaryData(dataList.size());
            UserBehaviorUtils.onEvent(this, "sns_hot_loadmore", new AttributeKeyValue("page", String.valueOf(dataList.size() / 20 + 1)));
        } else {
            // With no rows yet, load-more falls back to page 0, and the response is still
            // appended.
            requestDiaryData(0);
            UserBehaviorUtils.onEvent(this, "sns_hot_loadmore", new AttributeKeyValue("page", String.valueOf(1)));
        }
    }

    private void requestDiaryData(final int page) {
        if (FApplication.checkLoginAndToken()) {
            requestChooseDiaryData(page);
        } else {
            requestHotDiaryData(page);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(activity, LoginSreen.class));
                break;
            case R.id.rocket_btn_top:
                int index = layoutManager.findFirstVisibleItemPosition();
                // Beyond 50 rows the list jumps straight to the top; closer in it scrolls there
                // smoothly. Example: a first visible row of 120 jumps, one of 30 scrolls.
                if (index > 50) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mRecyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void call(RxBusEvent busEvent) {
        // Events 5246, 26039, 20009, 20117 and 20118 all put the list into its refreshing state;
        // 20122 reapplies the skin.
        switch (busEvent.getWhat()) {
            case 5246:
            case 26039:
                if (null != mRecyclerView) {
                    mRecyclerView.setRefreshing(true);
                }
                break;
            case 20009:
            case 20117:
            case 20118:
                if (null != mRecyclerView) {
                    mRecyclerView.setRefreshing(true);
                }
                break;
            case 20122:
                applySkin();
                break;
        }
    }

    private void applySkin() {
        // Redraws every row after the adapter changes skin; failures are printed and ignored.
        try {
            if (null != adapter) {
                adapter.changeSkin();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Releases all video playback when the fragment is no longer visible to the user.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public View getScrollableView() {
        // Supplies the recycler to the scrollable helper as the view whose scroll it follows.
        return mRecyclerView;
    }
}
