/*
 * Shows one home feed tab as a vertical list that mixes server feed items with an ad placeholder,
 * a diary-word card and news slots, then fills those slots in place as later requests answer.
 * getHomFeedList fetches a page through HomeListManager, and addFeedList merges it into feedList
 * and starts the follow-up loads (loadAdNode, loadDiaryWord, loadToutiaoNews). Each follow-up
 * callback swaps one element of feedList and notifies the adapter for that index only.
 * Pull-to-refresh, load-more, the empty view's retry and an RxBus event all lead into
 * getHomFeedList. A scroll listener reports exposure of the first fully visible item, and
 * setComplete ends every load and signals the owner through loadCallback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.adapter.HomeTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListManager;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.HomeFeedNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.NewsAndZMAdNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.PinkRecyclerView;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.Jzvd;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsInfoModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.NewsModel;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.model.ZMAdModel;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 首页主界面中的 资讯 tab
 */
public class DiaryAndNewsFragment extends ScrollAbleFragment implements PinkRecyclerView.LoadingListener, PinkEmptyView.PinkEmptyRefresh {

    public static String TAG = "HomeFragment";
    /**
     * addFeedList gives the ad placeholder node this doc_type. loadAdNode only replaces a node
     * that still has it, and onLoadMore skips it when picking the paging cursor.
     */
    public static final String HOME_FEED_AD_DOC_TYPE = "home_feed_ad"; // 首页feed流原生广告
    private PinkRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeTimeLineAdapter adapter;
    private HomeListManager listManager;
    private boolean syncVip;
    private TextView footerText;
    private NetCallbacks.LoadCallback loadCallback;
    private NetCallbacks.LoadCallback feedUpdatedCallback; // 有新推荐刷新回调
    private PinkEmptyView emptyView;
    private HomeFeedColumn homeFeedColumn; // 首页feed流栏目
    /**
     * Keyed by NewsModel id. getHomFeedList clears it on every first-page request, so an ad can be
     * reported again after a refresh.
     */
    protected Map<Integer, Boolean> newsAdHashMap = new HashMap<>(); // 资讯广告曝光上报过则不再上报
    /**
     * Keyed by the adKey of the first ad in a merged node. It is cleared together with
     * newsAdHashMap.
     */
    protected Map<String, Boolean> zmAdHashMap = new HashMap<>(); // 众盟广告曝光上报过则不再上报
    private int scrollY = 0; // 滚动偏移值
    /**
     * Starts at -1 so that position 0 counts as a new first position on the first scroll event.
     */
    private int exposurePos = -1; // 上次曝光上报时第一个完全可见的位置
    /**
     * Holds mixed element types: HomeFeedNode, NewsModel, NewsAndZMAdNode, AdStdNode and
     * NoticeNode. The same index is used for feedList.set and adapter.notifyItemChanged, so any
     * insert or removal shifts the positions that pending callbacks captured.
     */
    private List<Object> feedList = new ArrayList<>();

    private int[] syncCounts = null;
    /**
     * Counts non-empty successful pages since the last first-page request. The load-more event and
     * the page report read it.
     */
    private int pageNo = 0;

    /**
     * Cursor returned by the last news response. It is sent back on the next loadToutiaoNews call.
     */
    private String idFlag = "";
    /**
     * Default used when the arguments carry no tabType. Only the "recommend" value gets the
     * diary-word card in addFeedList.
     */
    private String tabType = "recommend";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept, so the init chain runs only once per fragment instance. The
        // order matters: initView needs root, initViewData needs recyclerView and the tabType and
        // homeFeedColumn read by initIntent, and initRMethod sends the first request only after
        // the adapter exists.
        if (root == null) {
            root = inflater.inflate(R.layout.diary_and_news_fragment, container, false);
            initIntent();// 初始化Intent数据
            initView();// 初始化界面
            initViewData();// 初始化界面数据
            initRMethod();// 设置响应方法
        }
        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) root.getParent();
        // A reused root can still be attached to the container of an earlier view. Returning it
        // without detaching would fail when the system adds it again.
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The UV report is sent only when the application context exists and a network connection
        // is available.
        if (FApplication.appContext != null && NetUtils.isConnected(FApplication.appContext)) {
            HomeUtils.INSTANCE.uvReportForNewsAd(activity);
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // Both keys are optional. homeFeedColumn can stay null, and every tracking call below
        // substitutes "" for its type and name in that case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("tabType")) {
                tabType = bundle.getString("tabType");
            }
            if (bundle.containsKey("homeFeedColumn")) {
                homeFeedColumn = (HomeFeedColumn) bundle.getSerializable("homeFeedColumn");
            }
        }

    }

    @Override
    public void initView() {
        recyclerView = (PinkRecyclerView) root.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls out, its player is checked against the globally current
                // player. Playback stops only if this row's data source contains the current URL
                // and the current player's screen value is not 1.
                Jzvd jzvd = (Jzvd) view.findViewById(R.id.jzplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.resetAllVideos();
                    }
                }
            }
        });
        footerText = (TextView) root.findViewById(R.id.tvHomeFooter);
        emptyView = (PinkEmptyView) root.findViewById(R.id.pinkEmptyView);
        emptyView.setOnRefreshListener(this);

        // Clears the Glide requests on every image view of a recycled holder, so a reused row does
        // not show or keep loading the old picture. Any exception is only printed.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder != null) {
                    try {
                        if (holder instanceof HomeTimeLineAdapter.FeedHolder) {
                            HomeTimeLineAdapter.FeedHolder feedHolder = (HomeTimeLineAdapter.FeedHolder) holder;
                            Glide.with(activity).clear(feedHolder.getBinding().ivNewsPic);
                        } else if (holder instanceof HomeTimeLineAdapter.FeedTripleHolder) {
                            HomeTimeLineAdapter.FeedTripleHolder feedTripleHolder = (HomeTimeLineAdapter.FeedTripleHolder) holder;
                            Glide.with(activity).clear(feedTripleHolder.getBinding().ivNewsPic1);
                            Glide.with(activity).clear(feedTripleHolder.getBinding().ivNewsPic2);
                            Glide.with(activity).clear(feedTripleHolder.getBinding().ivNewsPic3);
                        } else if (holder instanceof HomeTimeLineAdapter.NewsSingleHolder) {
                            HomeTimeLineAdapter.NewsSingleHolder newsSingleHolder = (HomeTimeLineAdapter.NewsSingleHolder) holder;
                            Glide.with(activity).clear(newsSingleHolder.getBinding().ivNewsPic);
                        } else if (holder instanceof HomeTimeLineAdapter.NewsTripleHolder) {
                            HomeTimeLineAdapter.NewsTripleHolder newsTripleHolder = (HomeTimeLineAdapter.NewsTripleHolder) holder;
                            Glide.with(activity).clear(newsTripleHolder.getBinding().ivNewsPic1);
                            Glide.with(activity).clear(newsTripleHolder.getBinding().ivNewsPic2);
                            Glide.with(activity).clear(newsTripleHolder.getBinding().ivNewsPic3);
                        } else if (holder instanceof HomeTimeLineAdapter.ZmAdHolder) {
                            HomeTimeLineAdapter.ZmAdHolder zmAdHolder = (HomeTimeLineAdapter.ZmAdHolder) holder;
                            Glide.with(activity).clear(zmAdHolder.getBinding().ivAdPic);
                        } else if (holder instanceof HomeTimeLineAdapter.ZmAdTripleHolder) {
                            HomeTimeLineAdapter.ZmAdTripleHolder zmAdTripleHolder = (HomeTimeLineAdapter.ZmAdTripleHolder) holder;
                            Glide.with(activity).clear(zmAdTripleHolder.getBinding().ivNewsPic1);
                            Glide.with(activity).clear(zmAdTripleHolder.getBinding().ivNewsPic2);
                            Glide.with(activity).clear(zmAdTripleHolder.getBinding().ivNewsPic3);
                        } else if (holder instanceof HomeTimeLineAdapter.HomeFeedAdHolder) {
                            HomeTimeLineAdapter.HomeFeedAdHolder homeFeedAdHolder = (HomeTimeLineAdapter.HomeFeedAdHolder) holder;
                            Glide.with(activity).clear(homeFeedAdHolder.getBinding().ivAdPic);
                        } else if (holder instanceof HomeTimeLineAdapter.HomeDiaryWordHolder) {
                            HomeTimeLineAdapter.HomeDiaryWordHolder homeDiaryWordHolder = (HomeTimeLineAdapter.HomeDiaryWordHolder) holder;
                            Glide.with(activity).clear(homeDiaryWordHolder.getBinding().ivNewsPic);
                        } else if (holder instanceof HomeTimeLineAdapter.HomeVideoHolder) {
                            HomeTimeLineAdapter.HomeVideoHolder homeVideoHolder = (HomeTimeLineAdapter.HomeVideoHolder) holder;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置加载完成回调
     *
     * @param loadCallback
     */
    public void setCallBack(NetCallbacks.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * 设置有新推荐回调
     *
     * @param feedUpdatedCallback
     */
    public void setFeedUpdatedCallBack(NetCallbacks.LoadCallback feedUpdatedCallback) {
        this.feedUpdatedCallback = feedUpdatedCallback;
    }

    @Override
    public void initViewData() {
        // The list and adapter are rebuilt here. The adapter receives the column and tab type it
        // renders for.
        listManager = new HomeListManager(activity);
        feedList = new ArrayList<>();
        adapter = new HomeTimeLineAdapter(activity, homeFeedColumn, tabType);

        adapter.setPlayPositionListener(new HomeTimeLineAdapter.WhichVideoPlayPositionListener() {
            @Override
            public void callback(int position, HomeTimeLineAdapter.HomeVideoHolder holder) {
                // The position comes from the adapter and is used directly as a feedList index.
                // The cast assumes that slot holds a HomeFeedNode when playback starts.
                final HomeFeedNode feedNode = (HomeFeedNode) feedList.get(position);
                listManager.addVideoPlayCount(feedNode.getId(), new NetCallbacks.LoadResultCallback() {

                    @Override
                    public void report(boolean result, Object res) {
                        handleViewCount(result, (Integer) res);
                    }

                    public void handleViewCount(boolean result, Integer viewCount) {
                        // The reply arrives later, so the index and type are checked again before
                        // writing. A refresh in between can shrink or replace feedList.
                        if (result && position < feedList.size() && feedList.get(position) instanceof HomeFeedNode) {
                            ((HomeFeedNode) feedList.get(position)).setView_times(viewCount);

                            // The adapter gets the list again after the view count is written. The
                            // holder's count text is then set directly, without a rebind.
                            adapter.setData(feedList);

                            String likeCount = RegularUtil.formatLookCountNumber(feedNode.getView_times());

                            holder.getBinding().jzplayer.player_count.setText(String.valueOf(likeCount + "次播放"));
                        }
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addLoadMoreFooter();
        // The inner listener is wrapped in RecyclerViewPauseOnScrollListener, which takes the
        // activity and two true flags. Both callbacks update the footer, because reaching the
        // bottom can happen either while scrolling or when the scroll state changes.
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up the vertical scroll deltas since the view was set up.
                scrollY += dy;
                if (layoutManager != null) {
                    // Returns -1 when no item is fully visible, and the guard below skips that
                    // case.
                    int firstVisiablePos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    Log.d("firstVisiablePos", "firstVisiablePos:" + firstVisiablePos);

                    updateFooterVisibility();

                    List<Object> listData = feedList;

                    try {
                        // Only the first completely visible item is reported, once each time a
                        // new position becomes first. The maps also suppress repeat exposure
                        // reports for toutiao ads by id and for merged ads by adKey.
                        if (listData != null && firstVisiablePos >= 0 && firstVisiablePos != exposurePos) {
                            exposurePos = firstVisiablePos;
                            // The layout position is used as a feedList index. An out-of-range
                            // index throws here and is caught below, so no report is sent.
                            Object feed = feedList.get(firstVisiablePos);
                            if (feed != null) {

                                /**封装可能的聚合广告数据*/
                                if (feed instanceof NewsAndZMAdNode) {
                                    NewsAndZMAdNode newsAndZMAdNode = (NewsAndZMAdNode) feed;
                                    NewsModel newsModel = newsAndZMAdNode.getToutiao();
                                    ZMAdModel zmAdModel = newsAndZMAdNode.getZmengResponseInfo();
                                    if (newsModel != null && zmAdModel != null) {
                                        // An empty adKey bypasses the dedup map, so such a merged
                                        // node is reported every time it becomes the first visible
                                        // item.
                                        String adKey = "";
                                        if (Util.listIsValid(zmAdModel.getAds())
                                                && zmAdModel.getAds().get(0) != null &&
                                                !TextUtils.isEmpty(zmAdModel.getAds().get(0).getAdKey())) {
                                            adKey = zmAdModel.getAds().get(0).getAdKey();
                                        }
                                        boolean displayFlag = true;
                                        if (!TextUtils.isEmpty(adKey)) {
                                            if (zmAdHashMap.containsKey(adKey)) {
                                                displayFlag = false;
                                            } else {
                                                Log.d("曝光", "众盟广告:" + adKey);
                                                zmAdHashMap.put(adKey, true);
                                            }
                                        }
                                        if (displayFlag) {
                                            HomeUtils.INSTANCE.displayReportForNewsAd(activity, newsModel, zmAdModel);
                                            PinkClickEvent.onEvent(activity,
                                                    activity.getResources().getString(R.string.home_feed_toutiao_ad_show),
                                                    new AttributeKeyValue("action", newsModel.getUrl()));
                                        }
                                    }
                                } else if (feed instanceof NewsModel && "ad".equals(((NewsModel) feed).getDoc_type())) {// 封装广告数据
                                    // Plain news ads with doc_type "ad" are reported once per id
                                    // until the next first-page request.
                                    NewsModel newsModel = (NewsModel) feed;
                                    if (!newsAdHashMap.containsKey(newsModel.getId())) {
                                        Log.d("曝光", "粉粉头条ad:" + newsModel.getId());
                                        newsAdHashMap.put(newsModel.getId(), true);
                                        HomeUtils.INSTANCE.displayReportForNewsAd(activity, (NewsModel) feed, null);
                                        PinkClickEvent.onEvent(activity,
                                                activity.getResources().getString(R.string.home_feed_toutiao_ad_show),
                                                new AttributeKeyValue("action", newsModel.getUrl()));
                                    }
                                } else if (feed instanceof AdStdNode) {
                                    // Loaded ads have no dedup map. One is reported each time it
                                    // becomes the first fully visible item.
                                    AdStdNode adStdNode = (AdStdNode) feed;
                                    AdManager.getAdManager(activity, adStdNode.getAdvertiserType()).displayReport(adStdNode);
                                } else if (feed instanceof HomeFeedNode) {
                                    HomeFeedNode homeFeedNode = (HomeFeedNode) feed;
                                    // Placeholder nodes built in addFeedList never get an id set,
                                    // so the id > 0 test keeps them out of the feed exposure
                                    // events.
                                    if (homeFeedNode != null && homeFeedNode.getId() > 0) {
                                        // 推荐feed流数据曝光上报统计
                                        PinkClickEvent.onEvent(activity,
                                                activity.getResources().getString(R.string.home_feed_show),
                                                new AttributeKeyValue(homeFeedNode.getDoc_type(), String.valueOf(homeFeedNode.getId())),
                                                new AttributeKeyValue("tab_type", homeFeedColumn == null ? "" : homeFeedColumn.getType()),
                                                new AttributeKeyValue("tab_name", homeFeedColumn == null ? "" : homeFeedColumn.getName()),
                                                new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())),
                                                new AttributeKeyValue("feed_index", String.valueOf(firstVisiablePos)));
                                    }
                                }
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
                updateFooterVisibility();
            }
        }));
    }

    // 显示/隐藏底部提示 显示的时候要保证recyclerView不能再下拉，并且footerText.getTag()为true才能显示
    private void updateFooterVisibility() {
        if (recyclerView != null && footerText != null) {
            // Despite its name, canScroll is true when the list cannot move further down, meaning
            // it is at the bottom.
            boolean canScroll = !recyclerView.canScrollVertically(1); // 不能再向下滚动显示
            if (canScroll) {
                // The tag is set in the feed result handler: true after a successful reply with
                // zero items, false after a non-empty one. With no Boolean tag, the footer stays
                // hidden.
                Object result = (footerText.getTag());
                if (result != null && result instanceof Boolean) {
                    footerText.setVisibility(((Boolean) result == true ? View.VISIBLE : View.GONE));
                } else {
                    footerText.setVisibility(View.GONE);
                }
            } else {
                footerText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initRMethod() {
        // Snapshot of the VIP state. addFeedList reads it to decide on ad slots, and
        // refreshOnVipChange compares it with the live value.
        syncVip = UserUtil.isSyncVip();

        // First page: lastId 0 triggers the reset branch in getHomFeedList. The page size is 20
        // and there is no cursor doc type.
        getHomFeedList(true, 0, 20, "", tabType);
    }

    /**
     * 获取首页feed流列表
     *
     * @param refresh
     * @param lastId
     * @param pageSize
     * @param lastDocType
     * @param tabType
     */
    public void getHomFeedList(final boolean refresh, final int lastId, int pageSize, final String lastDocType, final String tabType) {
        try {
            // Without an activity or a connection, the request is skipped. The else branch shows a
            // toast and the empty view in its offline state.
            boolean hasConnected = (activity != null) && NetUtils.isConnected(activity);
            if (hasConnected) {
                // A lastId of 0 or less marks a first-page request. That resets the page counter,
                // the exposure position and the exposure-dedup maps, so items shown again after a
                // refresh are reported again.
                if (lastId <= 0) {
                    pageNo = 0;
                    exposurePos = -1;
                    newsAdHashMap.clear();
                    zmAdHashMap.clear();
                }

                // The reply is cast to a list of HomeFeedNode. A failed reply (result false)
                // leaves the list and footer untouched but still updates the empty view and calls
                // setComplete.
                listManager.getHomeFeedList(lastId, pageSize, lastDocType, tabType, new NetCallbacks.LoadResultCallback() {

                    @Override
                    public void report(boolean result, Object res) {
                        handleFeedResult(result, (List<HomeFeedNode>) res);
                    }

                    public void handleFeedResult(boolean result, List<HomeFeedNode> listData) {
                        if (result) {
                            int size = 0;
                            if (listData != null) {
                                size = listData.size();
                            }
                            // Only a non-empty page advances pageNo and changes feedList. An empty
                            // page keeps the current items and just shows the end footer.
                            if (size > 0) {
                                pageNo++;
                                addFeedList(refresh, listData);
                                // On a refresh of a known column, the red-dot check runs with the
                                // first item's id before that id is saved for the column type.
                                if (refresh && homeFeedColumn != null) {
                                    if (feedUpdatedCallback != null) {
                                        // addFeedList inserts its placeholder at index 1 or 2 of
                                        // this same list, so index 0 still holds the first server
                                        // item.
                                        boolean isFeedUpdated = HomeListHelper.isShowingRedCircleByHomeFeedColumn(homeFeedColumn.getType(), listData.get(0).getId());
                                        feedUpdatedCallback.report(isFeedUpdated);
                                    }
                                    HomeListHelper.saveHomeFeedColumnLastId(homeFeedColumn.getType(), listData.get(0).getId());
                                }
                            }

                            if (footerText != null) {
                                // Example: a load-more reply with 0 items sets the tag to true.
                                // Once the list can no longer scroll down, updateFooterVisibility
                                // keeps the footer visible.
                                if (size == 0) {
                                    footerText.setTag(Boolean.valueOf(true));
                                    footerText.setVisibility(View.VISIBLE);
                                } else {
                                    footerText.setTag(Boolean.valueOf(false));
                                    footerText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The second argument passed to the empty view is true on the network path
                        // and false on the offline path below.
                        if (emptyView != null) {
                            emptyView.setEmptyView(feedList, true);
                        }
                        setComplete();
                    }
                });
            } else {
                // The toast is shown only when the host is an Activity instance.
                if (activity != null && activity instanceof Activity) {
                    ToastUtil.makeToast(activity, activity.getResources().getString(R.string.no_network));
                }
                if (emptyView != null) {
                    emptyView.setEmptyView(feedList, false);
                }
                setComplete();
            }
        } catch (Exception e) {
            // Any exception while starting the request still ends the loading state, so the
            // refresh and load-more indicators do not hang.
            e.printStackTrace();
            setComplete();
        }
    }

    /**
     * 刷新和加载更多时，数据都在这里统一处理
     *
     * @param refresh
     * @param listData
     */
    private void addFeedList(final boolean refresh, @NotNull List<HomeFeedNode> listData) {
        // Callers only pass non-empty lists, but the size check also guards a null list. Nothing
        // happens for an empty batch, including no setComplete call.
        int listDataSize = listData == null ? 0 : listData.size();
        if (listDataSize > 0) {
            // A refresh replaces the list object rather than clearing it. The adapter keeps the
            // old reference until setData below.
            if (refresh) {
                // 下拉刷新
                feedList = new ArrayList<Object>();
            } else {
                // 上拉加载更多
                PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_loadmore),
                        new AttributeKeyValue("tab_type", homeFeedColumn == null ? "" : homeFeedColumn.getType()),
                        new AttributeKeyValue("tab_name", homeFeedColumn == null ? "" : homeFeedColumn.getName()),
                        new AttributeKeyValue("page_no", String.valueOf(pageNo)),
                        new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())));
                // The null check only matters for load-more, since a refresh always creates a new
                // list.
                if (feedList == null) {
                    feedList = new ArrayList<Object>();
                }
            }
            // feedList index at which this batch starts; every slot for the batch is computed from
            // it.
            int preAdColumnPosition = feedList.size();

            // 信息流广告
            int feedAdPosition = 0;
            // Example for non-VIP users: a refresh of 20 items starts at base 0, so the
            // placeholder goes to listData index 2 and feedAdPosition is 2. On a later load-more
            // with 22 existing items, feedAdPosition is 24. A one-item batch puts the placeholder
            // at index 1, after that item.
            if (!syncVip) {
                HomeFeedNode adModel = new HomeFeedNode();
                adModel.setDoc_type(HOME_FEED_AD_DOC_TYPE);
                if (listDataSize >= 2) {
                    listData.add(2, adModel);
                    feedAdPosition = preAdColumnPosition + 2;
                } else {
                    listData.add(1, adModel);
                    feedAdPosition = preAdColumnPosition + 1;
                }
            }
            // listData now includes the placeholder, so every later index over listData matches
            // feedList from the base on.
            feedList.addAll(listData);
            int noticeIndex = -1;
            // 首页推荐feed流插入 《日记微刊》卡片
            if ("recommend".equals(tabType) &&
                    refresh) {
                int index;
                // The card goes right after the ad placeholder, at index 3 in the example above.
                // For VIP users it goes at index 2.
                if (feedAdPosition > 0) {
                    index = feedAdPosition + 1;
                } else {
                    index = 2;
                }
                // The card is inserted only if that index is inside the list. Otherwise
                // noticeIndex stays -1 and no diary-word request is made.
                if (feedList.size() > index) {
                    feedList.add(index, new NoticeNode());
                    noticeIndex = index;

                    // 获取《日记微刊》列表
                    loadDiaryWord(index);
                }
            }

            // 清除视频保存的播放进度
            for (HomeFeedNode homeFeedNode : listData) {
                String video = homeFeedNode.getVideo();
                if (!TextUtils.isEmpty(video)) {
                    String videoUrl = video;
                    // Relative video paths get a fixed host prefix before the saved progress for
                    // that URL is cleared.
                    if (!videoUrl.startsWith("http")) {
                        videoUrl = "http://media.sample.example" + video;
                    }
                    Jzvd.clearSavedProgress(activity, videoUrl);
                }
            }
            // setData plus a full notify is needed here because items were inserted and, on
            // refresh, the whole list was replaced.
            adapter.setData(feedList);

            adapter.notifyDataSetChanged();

            // The follow-up loads start only after the adapter holds the new list, so their index
            // checks see the inserted placeholders.
            if (!syncVip) {
                loadAdNode(feedAdPosition);
            }

            // 请求粉粉头条数据
            List<Integer> toutiaoIndexes = new ArrayList<>();
            // Toutiao slots are computed as base plus batch index, shifted by one when they fall at
            // or after the diary-word card inserted above.
            for (int i = 0, size = listData.size(); i < size; i++) {
                HomeFeedNode homeFeedNode = listData.get(i);
                if (homeFeedNode != null &&
                        "toutiao".equals(homeFeedNode.getDoc_type())) {
                    // Example: with base 0, the placeholder at 2 and the card at 3, a "toutiao"
                    // node at listData index 5 sits at feedList index 6.
                    int pos = preAdColumnPosition + i;
                    if (noticeIndex >= 0 && pos >= noticeIndex) {
                        pos++;
                    }
                    toutiaoIndexes.add(pos);
                }
            }
            preAdColumnPosition = preAdColumnPosition + listData.size();

            // The news request runs only if the batch contained at least one "toutiao" slot. The
            // first response's items fill those slots in order.
            if (Util.listIsValid(toutiaoIndexes)) {
                loadToutiaoNews("1", idFlag, toutiaoIndexes);
            }
            setComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops all videos whenever the fragment is hidden or shown.
        Jzvd.resetAllVideos();
    }

    /**
     * 在滑动或者底部tab切换的时候进行调用。
     *
     * @param isVisibleToUser true:切换显示，false:切换不显示状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops all videos for either visibility value, so a player never keeps running across a
        // tab switch.
        Jzvd.resetAllVideos();
    }

    /**
     * 加载信息流广告
     */
    private void loadAdNode(final int adIndex) {
        // Requests one ad for the HOME_FEED position. A valid reply replaces the placeholder only
        // if adIndex is still in range and still holds a node with HOME_FEED_AD_DOC_TYPE.
        // Otherwise, for example after a refresh rebuilt the list, the reply is dropped.
        AdManager.getInstance(getActivity()).loadAds(EnumConst.AdPosition.HOME_FEED.getCode(), new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean result, Object res) {
                handleAdResult(result, (AdStdNode) res);
            }

            public void handleAdResult(boolean result, AdStdNode adStdNode) {
                int size = feedList == null ? 0 : feedList.size();
                if (result && adStdNode != null && size > adIndex) {
                    Object adStdNodeObj = feedList.get(adIndex);
                    if (adapter != null && adStdNodeObj != null && adStdNodeObj instanceof HomeFeedNode &&
                            HOME_FEED_AD_DOC_TYPE.equals(((HomeFeedNode) adStdNodeObj).getDoc_type())) {
                        feedList.set(adIndex, adStdNode);
                        adapter.notifyItemChanged(adIndex, adStdNode);
                    }
                }
            }
        });
    }

    /**
     * 加载《日记微刊》
     *
     * @param insertIndex
     */
    private void loadDiaryWord(final int insertIndex) {
        // The request is for the current date. It replaces the NoticeNode placeholder in place,
        // and only while that index still holds a NoticeNode.
        if (listManager != null) {
            listManager.getDiaryWordOfCurrDate(CalendarUtil.getNowDate(), new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean result, Object res) {
                    handleNoticeResult(result, (NoticeNode) res);
                }

                public void handleNoticeResult(boolean result, NoticeNode noticeNode) {
                    int size = feedList == null ? 0 : feedList.size();
                    if (result && noticeNode != null && size > insertIndex) {
                        Object noticeNodeObj = feedList.get(insertIndex);
                        if (adapter != null && noticeNodeObj != null && noticeNodeObj instanceof NoticeNode) {
                            feedList.set(insertIndex, noticeNode);
                            adapter.notifyItemChanged(insertIndex, noticeNode);
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载粉粉头条列表
     *
     * @param newsType
     * @param lastIdFlag
     * @param indexes
     */
    private void loadToutiaoNews(final String newsType, final String lastIdFlag, final List<Integer> indexes) {
        // Offline, nothing is requested or reported, and the "toutiao" slots keep their server
        // nodes.
        boolean hasConnected = (activity != null) && NetUtils.isConnected(activity);
        if (hasConnected) {
            listManager.getToutiaoNewsList("home", newsType, lastIdFlag, new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean result, Object res) {
                    handleToutiaoResult(result, (NewsInfoModel) res);
                }

                public void handleToutiaoResult(boolean result, NewsInfoModel newsInfoModel) {
                    if (result && newsInfoModel != null) {
                        List<NewsModel> listData;
                        listData = newsInfoModel.getResult();

                        // 记录当前请求返回的idFlag标志，下次加载时传参使用
                        idFlag = newsInfoModel.getId_flag();

                        // The response is applied to the positions captured when the batch was
                        // added, not to the list as it is now.
                        attachToutiaoNews(listData, indexes);
                    }
                }
            });
            // The page report runs right after the request is sent, without waiting for its reply,
            // and a negative pageNo is reported as 0.
            if (pageNo < 0) {
                pageNo = 0;
            }
            HomeUtils.INSTANCE.pageReportForNewsAd(activity, pageNo);
        }
    }

    /**
     * 为资讯卡片赋上粉粉头条数据
     *
     * @param listData
     * @param indexes
     */
    private void attachToutiaoNews(final List<NewsModel> listData, final List<Integer> indexes) {
        // Pairs news item i with slot i. Extra news items beyond the slot count are ignored. The
        // list size is read once, so slots at or past it are skipped.
        int listDataSize = listData == null ? 0 : listData.size();
        int indexesSize = indexes == null ? 0 : indexes.size();
        if (listDataSize > 0 && indexesSize > 0) {
            // 当前feedList的大小
            int currFeedListSize = feedList == null ? 0 : feedList.size();
            boolean connected = activity != null && NetUtils.isConnected(activity);

            for (int i = 0; i < listDataSize; i++) {
                final NewsModel news = listData.get(i);
                // A null news item leaves its slot untouched.
                if (news != null && i < indexesSize && indexes.get(i) < currFeedListSize) {

                    boolean isZhongMengAd = "baidu".equals(news.getDoc_type());
                    // 不是VIP或者不是众盟广告时直接展示；众盟广告要拿到众盟数据后才赋值展示
                    if (!UserUtil.isSyncVip() || !isZhongMengAd) {
                        // Every item is written straight into its slot except an isZhongMengAd
                        // item for a VIP user. That case writes nothing and leaves the placeholder
                        // node in place.
                        feedList.set(indexes.get(i), news); // 该条数据在feedList中的坐标
                        adapter.notifyItemChanged(indexes.get(i), news);
                    }


                    // 若该条资讯数据是众盟数据，则需要请求众盟数据进行组装展示
                    if (!UserUtil.isSyncVip() && isZhongMengAd) {
                        // For non-VIP users, an isZhongMengAd item is first shown as plain news
                        // above. The slot is then upgraded to a NewsAndZMAdNode once the extra ad
                        // data arrives.
                        final int position = indexes.get(i);
                        if (connected) {
                            listManager.getZMAd(news, position, new NetCallbacks.LoadResultCallback() {
                                @Override
                                public void report(boolean result, Object res) {
                                    handleZmAdResult(result, (ZMAdModel) res);
                                }

                                public void handleZmAdResult(boolean result, ZMAdModel zmAdModel) {
                                    int size = feedList == null ? 0 : feedList.size();
                                    // The merged node is written only on a successful reply with
                                    // data, and only while the position is still inside feedList.
                                    if (news != null && "baidu".equals(news.getDoc_type())) {
                                        if (result && zmAdModel != null && size > position) {
                                            NewsAndZMAdNode newsAndZMAdNode = new NewsAndZMAdNode();
                                            newsAndZMAdNode.setToutiao(news);
                                            newsAndZMAdNode.setZmengResponseInfo(zmAdModel);
                                            feedList.set(position, newsAndZMAdNode);
                                            adapter.notifyItemChanged(position, newsAndZMAdNode);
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

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always re-requests the first page, which resets paging and exposure
        // state, and then logs a refresh event.
        getHomFeedList(true, 0, 20, "", tabType);
        PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_refresh),
                new AttributeKeyValue("tab_type", homeFeedColumn == null ? "" : homeFeedColumn.getType()),
                new AttributeKeyValue("tab_name", homeFeedColumn == null ? "" : homeFeedColumn.getName()),
                new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())));
    }

    /**
     * vip状态变化时刷新列表
     */
    private void refreshOnVipChange() {
        // A changed VIP state means the ad slots must be rebuilt, so the snapshot is updated and
        // the list refreshed. If the state is unchanged, a refresh still runs when the list is
        // empty.
        if (syncVip != UserUtil.isSyncVip()) {
            //vip状态变动，刷新列表
            syncVip = UserUtil.isSyncVip();
            onRefresh();
        } else if (feedList == null ||
                feedList.size() == 0) {
            //列表为空，再刷一次
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        String docType = "";
        int lastId = 0;
        int size = feedList == null ? 0 : feedList.size();
        if (size > 0) {
            // The cursor is the last element that is still a HomeFeedNode other than a "toutiao"
            // slot or the ad placeholder. Swapped-in news, ads and cards are skipped. If none is
            // found, lastId stays 0, which also triggers the reset branch in getHomFeedList while
            // still appending.
            for (int index = size - 1; index >= 0; index--) {
                Object obj = feedList.get(index);
                if (obj != null && obj instanceof HomeFeedNode &&
                        !"toutiao".equals(((HomeFeedNode) obj).getDoc_type()) &&
                        !HOME_FEED_AD_DOC_TYPE.equals(((HomeFeedNode) obj).getDoc_type())) {
                    lastId = ((HomeFeedNode) obj).getId();
                    docType = ((HomeFeedNode) obj).getDoc_type();
                    break;
                }
            }
        }
        getHomFeedList(false, lastId, 20, docType, tabType);
    }

    @Override
    public void call(RxBusEvent rxbusResult) {
        super.call(rxbusResult);
        if (rxbusResult != null) {
            try {
                switch (rxbusResult.getWhat()) {
                    // Event code 20124 is the only event handled here. It triggers
                    // refreshOnVipChange.
                    case 20124:
                        refreshOnVipChange();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the list so the scrollable parent can track this tab's scrolling.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    public void goTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setComplete() {
        // Called after every load attempt, success, failure, offline or exception. On success
        // addFeedList and the result handler each call it, so the owner callback can run twice for
        // one load.
        if (loadCallback != null) {
            loadCallback.report(true);
        }
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void pinkRefresh() {
        // The empty view's retry goes through the same path as pull-to-refresh.
        onRefresh();
    }
}
