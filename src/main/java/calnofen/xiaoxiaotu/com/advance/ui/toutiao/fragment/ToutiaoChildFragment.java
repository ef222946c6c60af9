/*
 * Shows a paged news feed inside a scrollable fragment, mixing news items with ad slots and
 * reporting ad exposures as the list scrolls. onAttach picks a source tag from the host activity,
 * onCreateView builds the view once and reuses it, and initView wires the list, its scroll
 * listener and the first load. loadNews fetches a page through HomeListManager and appends it to
 * feedItems, the list the adapter shows. loadAdsForItems then requests ads whose replies overwrite
 * placeholder or news slots in place. Adapter positions run one ahead of feedItems indices, and
 * both the scroll exposure code and the ad callbacks rely on that offset.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.EarlySignInActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.adapter.HomeTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListManager;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoDetialActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsInfoModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;
import calnofen.xiaoxiaotu.com.advance.util.ad.AbstractAdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 头条子Fragment
 */
public class ToutiaoChildFragment extends ScrollAbleFragment implements EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {
    private HomeListManager listManager;
    private HomeTimeLineAdapter adapter;
    private ImageView goTopView;
    private RelativeLayout historyLayout;
    private TextView recommendReadView;
    private NetCallbacks.ResultCallback<XRecyclerView> recyclerViewCallback;    // recycler view 对外回调


    private String category;
    private Activity hostActivity;
    private boolean isVip;
    /**
     * Backing list handed to the adapter; holds mixed types (NewsModel, HomeFeedNode placeholders,
     * NewsAndZMAdNode, AdStdNode). A refresh replaces it with a new instance, so late ad callbacks
     * always read the current field, not a captured list.
     */
    private List<Object> feedItems = new ArrayList<>();
    /**
     * Counts pages since the last refresh that returned at least one item; it is reset to 0 on
     * refresh.
     */
    private int pageIndex = 0;
    private boolean autoShowRecommend = false;
    private boolean refreshOnCreate = true; // 页面创建时就需要刷新
    private String idFlag = ""; //增量刷新标识，第一次为空；第2次，携带上次返回的该值
    /**
     * Screen size fetched lazily on the first scroll; the scroll code reads index 1 as the height.
     */
    private int[] screenSize = null;
    /**
     * Sum of every dy since the list was last put back at the top, by the go-top button or by a
     * refresh.
     */
    private int scrollOffset = 0;
    /**
     * Sent with each news request; onAttach may overwrite it from the host activity, otherwise it
     * stays "tt".
     */
    private String sourceTag = "tt";
    // 广告上报曝光控制标识
    protected Map<Integer, Boolean> newsAdHashMap = new HashMap<>();
    /**
     * Keyed by the ad key of the first ad in a ZMAdModel, with the same add-once rule as
     * newsAdHashMap.
     */
    protected Map<String, Boolean> zmAdHashMap = new HashMap<>();

    /**
     * Chooses sourceTag by the host's concrete type. For MainActivity only tabs 1 and 0 change it,
     * so any other tab keeps the default "tt". A host of none of the listed types also keeps the
     * default.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        if (Util.activityIsActive(activity)) {
            try {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    if (mainActivity.getCurrentTab() == 1) {
                        sourceTag = "tt";
                    } else if (mainActivity.getCurrentTab() == 0) {
                        sourceTag = "home";
                    }
                } else if (activity instanceof EarlySignInActivity) {
                    sourceTag = "punch";
                } else if (activity instanceof MensesActivity) {
                    sourceTag = "secret";
                } else if (activity instanceof ToutiaoDetialActivity) {
                    sourceTag = "td";
                } else if (activity instanceof ToutiaoListActivity) {
                    sourceTag = "tf";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the view only on the first call and returns the same root afterwards, so list state
     * and data survive view recreation. Exposure is reported here when the fragment is already
     * visible, because setUserVisibleHint may have fired before the view existed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_toutiao_child, container, false);
            initIntent();
            initView();
            updateSkin();
            if (getUserVisibleHint()) {
                reportExposure();
            }
        }
        // A View can have only one parent, so the cached root is detached from its previous
        // container before the framework attaches it again.
        ViewGroup mViewGroup = (ViewGroup) root.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(root);
        }
        return root;
    }

    /**
     * Sends the UV report for news ads once the activity exists, and only when the device has a
     * connection.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FApplication.appContext != null && NetUtils.isConnected(FApplication.appContext)) {
            HomeUtils.INSTANCE.uvReportForNewsAd(hostActivity);
        }
    }

    /**
     * Reports only when the fragment is both visible and resumed; the first visible creation is
     * covered by onCreateView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            reportExposure();
        }
    }

    /**
     * Has no effect until setRecyclerViewCallback has supplied a callback.
     */
    private void reportExposure() {
        if (recyclerViewCallback != null) {
            recyclerViewCallback.report(mRecyclerView);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            case 20122:  // 皮肤改变
                updateSkin();
                break;
        }
    }

    /**
     * Depends on historyLayout, so it must not run before initView has run.
     */
    public void updateSkin() {
        if (PinkNightThemeTool.isNight(hostActivity)) {
            historyLayout.setBackgroundResource(R.color.home_bg_night);
        } else {
            historyLayout.setBackgroundResource(R.color.home_bg);
        }
    }

    /**
     * Requires arguments to be set before the view is created. Absent keys leave category null,
     * autoShowRecommend false and refreshOnCreate true.
     */
    @Override
    public void initIntent() {
        if (getArguments().containsKey("object")) {
            category = getArguments().getString("object");
        }
        if (getArguments().containsKey("object2")) {
            autoShowRecommend = getArguments().getBoolean("object2");
        }
        if (getArguments().containsKey("object3")) {
            refreshOnCreate = getArguments().getBoolean("object3");
        }

        // The adapter starts with no data; loadNews supplies feedItems through setData.
        listManager = new HomeListManager(hostActivity);
        adapter = new HomeTimeLineAdapter(hostActivity, null, "recommend");
    }

    @Override
    public void initView() {
        goTopView = (ImageView) root.findViewById(R.id.ivGoTopView);
        // Clearing scrollOffset keeps the go-top threshold in step with the jump back to position
        // 0.
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    scrollOffset = 0;
                }
            }
        });
        mRecyclerView = (XRecyclerView) root.findViewById(R.id.recycleView);
        historyLayout = (RelativeLayout) root.findViewById(R.id.rlHistory);
        historyLayout.setVisibility(View.VISIBLE);
        emptyView = (EmptyRemindView) root.findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        // Every scroll callback updates the go-top button and runs the exposure check for the item
        // now first in full view.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(hostActivity, true, true, new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy gives the distance from the top. Example: scrolls of 800, 900 and 300
                // pixels make 2000.
                scrollOffset += dy;

                // 滚动阈值控制
                if (goTopView != null && refreshOnCreate) {
                    // The go-top button is managed only when refreshOnCreate is true; otherwise
                    // its visibility is left as it is.
                    if (screenSize == null) {
                        screenSize = ScreenUtils.getScreenWidthHeight(getContext());
                    }
                    // Shows the button once the summed offset passes one screen height. Example:
                    // height 1920 and offset 2000 shows it; offset 1900 hides it.
                    if (screenSize != null && screenSize.length == 2 && screenSize[1] > 0 && scrollOffset > screenSize[1]) { // 超过一屏幕
                        goTopView.setVisibility(View.VISIBLE);
                    } else {
                        goTopView.setVisibility(View.GONE);
                    }
                }
                // 新闻广告曝光上报
                if (layoutManager != null) {
                    // A position of 0 or less, including -1 when no item is fully visible, fails
                    // the check below and skips reporting.
                    int firstVisiablePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    Log.d("firstVisiablePos", "firstVisiablePos:" + firstVisiablePos);
                    // Subtracting 1 converts the adapter position to a feedItems index, matching
                    // the adapterPosition + 1 used in notifyItemChanged. Example: adapter position
                    // 3 reads feedItems[2].
                    if (feedItems != null && (firstVisiablePos - 1) >= 0) {
                        try {
                            Object itemObj = feedItems.get((firstVisiablePos - 1));
                            if (itemObj != null) {
                                if (itemObj instanceof NewsAndZMAdNode) {  // 资讯+百度广告
                                    NewsAndZMAdNode newsAndZMAdNode = (NewsAndZMAdNode) itemObj;
                                    NewsModel newsModel = newsAndZMAdNode.getToutiao();
                                    ZMAdModel zmAdModel = newsAndZMAdNode.getZmengResponseInfo();
                                    if (newsModel != null && zmAdModel != null) {
                                        // ad上报控制
                                        boolean isAdReport = true;
                                        String adKey = "";
                                        // Only the first ad in the list supplies the dedup key.
                                        if (Util.arrayIsValid(zmAdModel.getAds()) && zmAdModel.getAds().get(0) != null && !TextUtils.isEmpty(zmAdModel.getAds().get(0).getAdKey())) {
                                            adKey = zmAdModel.getAds().get(0).getAdKey();
                                        }
                                        // When the key is empty the map is not consulted, so
                                        // isAdReport stays true and the item is reported on each
                                        // scroll callback that finds it first.
                                        if (!TextUtils.isEmpty(adKey)) {
                                            if (zmAdHashMap.containsKey(adKey)) {
                                                isAdReport = false;
                                            } else {
                                                Log.d("曝光", "众盟广告:" + adKey);
                                                zmAdHashMap.put(adKey, true);
                                            }
                                        }
                                        if (isAdReport) {
                                            HomeUtils.INSTANCE.displayReportForNewsAd(hostActivity, newsModel, zmAdModel);
                                            reportAdShow(newsModel.getUrl());
                                        }
                                    }
                                } else if (itemObj instanceof NewsModel) {  // 资讯普通广告
                                    // Only items whose doc_type is "ad" are exposure-reported;
                                    // ordinary news is ignored.
                                    if ("ad".equals(((NewsModel) itemObj).getDoc_type())) {
                                        NewsModel newsItem = (NewsModel) itemObj;
                                        if (!newsAdHashMap.containsKey(newsItem.getId())) {
                                            Log.d("曝光", "粉粉头条ad:" + newsItem.getId());
                                            newsAdHashMap.put(newsItem.getId(), true);
                                            HomeUtils.INSTANCE.displayReportForNewsAd(hostActivity, (NewsModel) itemObj, null);
                                            reportAdShow(newsItem.getUrl());
                                        }
                                    }
                                } else if (itemObj instanceof AdStdNode) {  // 首文页广告
                                    // AdStdNode items go to the manager for their advertiser type,
                                    // with no map check in this method.
                                    AdStdNode advertStdNode = (AdStdNode) itemObj;
                                    AbstractAdManager adManager = AdManager.getAdManager(hostActivity, advertStdNode.getAdvertiserType());
                                    adManager.displayReport(advertStdNode);
                                }
                            }
                        } catch (Exception e) {
                            // Swallows failures such as an index past the end of feedItems or a
                            // ClassCastException, so scrolling carries on.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }));
        // When refreshOnCreate is false the refresh indicator is turned off and the first page is
        // loaded at once through onRefresh.
        if (refreshOnCreate) {
            mRecyclerView.setRefreshing(true);
        } else {
            mRecyclerView.setRefreshing(false);
            onRefresh();
        }
        recommendReadView = (TextView) root.findViewById(R.id.tvRecommendRead);
    }

    /**
     * 上报广告曝光
     */
    private void reportAdShow(String newsItemAction) {
        // Picks the event name by host type; other hosts, such as the two toutiao activities, send
        // no event.
        if (hostActivity instanceof MainActivity) {
            PinkClickEvent.onEvent(hostActivity, hostActivity.getResources().getString(R.string.toutiao_feed_ad_show),
                    new AttributeKeyValue("action", newsItemAction));
        } else if (hostActivity instanceof EarlySignInActivity) {
            PinkClickEvent.onEvent(hostActivity, hostActivity.getResources().getString(R.string.punch_toutiao_ad_show),
                    new AttributeKeyValue("action", newsItemAction));
        } else if (hostActivity instanceof MensesActivity) {
            PinkClickEvent.onEvent(hostActivity, hostActivity.getResources().getString(R.string.secret_toutiao_ad_show),
                    new AttributeKeyValue("action", newsItemAction));
        }
    }


    /**
     * Runs one request at a time through the inherited isRequsting flag, and only with a host and
     * a connection. Otherwise it just ends the refresh or load-more state.
     */
    private void loadNews(final boolean isRefresh, String category) {
        if (!isRequsting && hostActivity != null && NetUtils.isConnected(hostActivity)) {
            isRequsting = true;
            // A refresh restarts paging and sends an empty incremental flag; load-more sends the
            // idFlag returned by the previous page.
            if (isRefresh) {
                pageIndex = 0;
            }
            listManager.getToutiaoNewsList(sourceTag, category, isRefresh ? "" : idFlag, new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean isVisible, Object data) {
                    handleNewsResult(isVisible, (NewsInfoModel) data);
                }

                public void handleNewsResult(boolean isSuccess, NewsInfoModel newsInfoModel) {
                    if (isSuccess && newsInfoModel != null) {
                        // Copies the results into a new list so the ad placeholder can be inserted
                        // without touching the model's list.
                        List<Object> list = new ArrayList<>();
                        if (newsInfoModel.getResult() != null) {
                            list.addAll(newsInfoModel.getResult());
                        }
                        int resultCount = list == null ? 0 : list.size();
                        // An empty page leaves pageIndex unchanged, but idFlag below is still
                        // updated from the response.
                        if (resultCount > 0) {
                            pageIndex++;
                        }
                        idFlag = newsInfoModel.getId_flag();
                        // Replacing feedItems before reading its size makes startIndex 0 on a
                        // refresh; on load-more it is the old length.
                        if (isRefresh) {
                            feedItems = new ArrayList<>();
                        }
                        int startIndex = feedItems.size();
                        // Only in MainActivity, and only with at least 2 results, a placeholder is
                        // inserted at index 2. Example: 10 results become 11 with the placeholder
                        // third; 2 results get it appended last.
                        if (hostActivity != null && hostActivity instanceof MainActivity) {
                            if (resultCount >= 2) {
                                HomeFeedNode homeFeedNode = new HomeFeedNode();
                                homeFeedNode.setDoc_type("home_feed_ad");
                                list.add(2, homeFeedNode);
                            }
                        }
                        // The list passed on to loadAdsForItems already includes the placeholder,
                        // so startIndex + i matches the item's index in feedItems.
                        feedItems.addAll(list);
                        adapter.setData(feedItems);
                        adapter.notifyDataSetChanged();
                        loadAdsForItems(startIndex, list);
                    }
                    // Runs on failure as well, so a failed first load still shows the empty state.
                    // The flag is cleared last so no new request starts while this result is
                    // applied.
                    updateEmptyState(!Util.listIsValid(feedItems));
                    setComplete(isRefresh);
                    isRequsting = false;
                }
            });
            // Reports pageIndex as it stands when getToutiaoNewsList returns, which precedes this
            // response's increment if the callback has not run yet.
            pageIndex = pageIndex >= 0 ? pageIndex : 0;
            HomeUtils.INSTANCE.pageReportForNewsAd(hostActivity, pageIndex);
        } else {
            // With no request sent, the indicator is still stopped so the list does not stay in
            // its loading state.
            setComplete(isRefresh);
        }
    }

    /**
     * Because handleNewsResult calls this after updateEmptyState, this method has the final say on
     * emptyView. It stays visible only when the feed is empty and the device is offline, and is
     * hidden in every other case.
     */
    public void setComplete(boolean isRefresh) {
        setComplete();
        // After a refresh with autoShowRecommend set and a connection, the hint is posted 800 ms
        // later; in every other case the hint view is hidden.
        if (isRefresh && autoShowRecommend && NetUtils.isConnected(hostActivity)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRecommendHint();
                }
            }, 800);
        } else {
            if (recommendReadView != null) {
                recommendReadView.setVisibility(View.GONE);
            }
        }
        if (!Util.listIsValid(feedItems) && !NetUtils.isConnected(hostActivity)) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNoNetEmptyView(true, new ArrayList<Object>());
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示推荐完成的提示
     */
    private void showRecommendHint() {
        // Jumps to the top, shows the hint and fades it from full to zero opacity over 3000 ms.
        if (mRecyclerView != null && recommendReadView != null) {
            mRecyclerView.scrollToPosition(0);
            recommendReadView.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
            alphaAnimation.setDuration(3000);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // An AlphaAnimation does not change the view's visibility, so the view is
                    // hidden here to stop it reappearing at full opacity.
                    recommendReadView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            recommendReadView.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a hint left showing when the user left, since its fade may not have finished.
        if (recommendReadView != null && recommendReadView.getVisibility() == View.VISIBLE) {
            recommendReadView.setVisibility(View.GONE);
        }
        isVip = UserUtil.isSyncVip();
    }

    /**
     * Requests ads for one page of items. startIndex + i is each item's index in feedItems, and
     * callbacks write back at that index only if the slot still holds the expected object.
     */
    private void loadAdsForItems(int startIndex, List<Object> items) {
        int resultCount = items == null ? 0 : items.size();
        if (resultCount > 0) {
            // Connectivity is checked once for the whole page; without it no ad is requested.
            boolean isNetwork = this.hostActivity != null && NetUtils.isConnected(this.hostActivity);
            for (int i = 0; i < resultCount; i++) {
                Object itemObj = items.get(i);
                if (itemObj != null && isNetwork) {
                    if (itemObj instanceof NewsModel) {
                        // VIP users get no "baidu" news ads; the VIP flag is read fresh for each
                        // item.
                        if (!UserUtil.isSyncVip()) {
                            final NewsModel newsModel = (NewsModel) itemObj;
                            if ("baidu".equals(newsModel.getDoc_type())) {  // 百度新闻广告
                                // Captured for the callback. Example: load-more with 20 existing
                                // items puts item i = 3 at feedItems[23].
                                final int adPosition = startIndex + i;
                                if (isNetwork) {
                                    listManager.getZMAd(newsModel, adPosition, new NetCallbacks.LoadResultCallback() {

                                        @Override
                                        public void report(boolean isVisible, Object data) {
                                            handleZmAdResult(isVisible, (ZMAdModel) data);
                                        }

                                        public void handleZmAdResult(boolean isSuccess, ZMAdModel zMAdModel) {
                                            int itemCount = feedItems == null ? 0 : feedItems.size();
                                            // The size check guards against a refresh that
                                            // shortened feedItems while the ad request was in
                                            // flight. The slot must also still hold this news item.
                                            if (isSuccess && zMAdModel != null && itemCount > adPosition && newsModel != null
                                                    && feedItems.get(adPosition) == newsModel
                                                    && "baidu".equals(newsModel.getDoc_type())) {
                                                NewsAndZMAdNode newsAndZMAdNode = new NewsAndZMAdNode();
                                                newsAndZMAdNode.setToutiao(newsModel);
                                                newsAndZMAdNode.setZmengResponseInfo(zMAdModel);
                                                feedItems.set(adPosition, newsAndZMAdNode);
                                                // Adapter positions run one ahead of feedItems
                                                // indices, so index 23 refreshes adapter item 24
                                                // with the new node as payload.
                                                adapter.notifyItemChanged(adPosition + 1, newsAndZMAdNode);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } else if (itemObj instanceof HomeFeedNode) {
                        if ("home_feed_ad".equals(((HomeFeedNode) itemObj).getDoc_type())) {
                            final int adPosition = startIndex + i;
                            // Fills the placeholder inserted by handleNewsResult with an ad for
                            // the HEADLINE_FEED position.
                            AdManager.getInstance(hostActivity).loadAds(EnumConst.AdPosition.HEADLINE_FEED.getCode(), new NetCallbacks.LoadResultCallback() {
                                @Override
                                public void report(boolean isVisible, Object data) {
                                    handleAdResult(isVisible, (AdStdNode) data);

                                }

                                public void handleAdResult(boolean isSuccess, AdStdNode adResponseInfo) {
                                    // Ignores replies that arrive after the activity is gone, or
                                    // that CustomerAdUtils says are not to be shown.
                                    if (Util.activityIsActive(hostActivity) && CustomerAdUtils.isShowingAd(adResponseInfo)) {
                                        int itemCount = feedItems == null ? 0 : feedItems.size();
                                        if (isSuccess && adResponseInfo != null && adPosition >= 0 && itemCount > adPosition) {
                                            Object indexItem = feedItems.get(adPosition);
                                            // Replaces the slot only while it still holds a
                                            // home_feed_ad placeholder, so a refresh that moved
                                            // other content into that index is left untouched.
                                            if (indexItem != null && indexItem instanceof HomeFeedNode && "home_feed_ad".equals(((HomeFeedNode) indexItem).getDoc_type())) {
                                                feedItems.set(adPosition, adResponseInfo);
                                                adapter.notifyItemChanged(adPosition + 1, adResponseInfo);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the list to ScrollAbleFragment as the view whose scrolling it follows.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // The refreshed list starts at the top, so the go-top distance starts again from zero.
        scrollOffset = 0;
        loadNews(true, category);
    }

    /**
     * Continues from the last idFlag; pageIndex is kept.
     */
    @Override
    public void onLoadMore() {
        loadNews(false, category);
    }

    /**
     * Switches between the empty view and the list. When data is present the recommend hint view
     * is made visible as well.
     */
    private void updateEmptyState(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(true, new ArrayList<Object>(), true, 13);
            recommendReadView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recommendReadView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only puts the list into its refreshing state, and does nothing before initView has set
     * mRecyclerView.
     */
    @Override
    public void refreshView() {
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshing(true);
        }
    }

    /**
     * The callback is used by reportExposure, so it must be set before the fragment becomes
     * visible for the first exposure to be reported.
     */
    public void setRecyclerViewCallback(NetCallbacks.ResultCallback<XRecyclerView> call) {
        recyclerViewCallback = call;
    }
}
