/*
 * Shows a list of discover cards in an XRecyclerView and keeps it up to date. A pull-to-refresh
 * calls onRefresh, which adds the gift ad and asks DiscoverManager for card groups over the
 * network. On the first load only, a failed request falls back to the cached groups. The result is
 * put into the adapter with a marker entry, and setComplete updates the empty view. RxBus events
 * can restart the refresh, poll for messages, re-apply the skin or push new comment counts into
 * the adapter, and the firstLoad flag is shared between refreshes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.sns.discover.adapter.DiscoverAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.sns.discover.presenter.DiscoverManager;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Stays true until the first refresh result has been handled; while it is true, a failed
     * network load is replaced by cached data.
     */
    private boolean firstLoad = true;
    private View rootView;
    private DiscoverAdapter adapter;
    private DiscoverManager discoverManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view, adapter and manager are built once and reused each time the view is
        // created again, so listeners and the skin map are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_discover, container, false);
            adapter = new DiscoverAdapter(activity);
            discoverManager=new DiscoverManager(activity);
            initView();
            updateSkin();
        }
        // A View can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so the cached view is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        emptyView=(EmptyRemindView)rootView.findViewById(R.id.emptyView);
        rootView.findViewById(R.id.sns_discover_search_btn).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        // Loading more is switched off, which is why onLoadMore is left empty; only
        // pull-to-refresh fetches data.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The gift ad moves in only when scrolling stops; dragging and settling both move
                // it out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    giftAdMoveIn();
                } else {
                    giftAdMoveOut();
                }
            }
        }));
    }

    public void updateSkin() {
        // Skipped when the view has not been created yet, because call() can request a re-skin
        // before onCreateView runs.
        if (rootView != null) {
            mapSkin.put(rootView.findViewById(R.id.sns_top_layout), "s3_top_banner3");
            mapSkin.put(rootView.findViewById(R.id.sns_discover_lay), "s2_tile_big_bg_efc");
            mapSkin.put(rootView.findViewById(R.id.sns_discover_search_btn), "pink_search_day_bg");
            skinResourceUtil.updateDayNight();
            skinResourceUtil.changeSkin(mapSkin);
        }
    }

    private void updateAdapterSkin(){
        if(adapter!=null){
            adapter.changeSkin();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Event codes are matched as plain integers: 5246 restarts the pull refresh, 20117 sends a
        // polling request, 20122 re-skins both the fragment and the adapter rows, and 11001 passes
        // the PushNode counters to the adapter.
        switch (event.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            case 20117:
                HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(activity));
                break;
            case 20122:
                updateSkin();
                updateAdapterSkin();
                break;
            case 11001:
                PushNode node = (PushNode) event.getObject();
                // A null node, or an adapter that does not exist yet, makes the event a no-op.
                if (node != null&&adapter!=null) {
                    adapter.setCommentNum(node.getNewTopicComment());
                    adapter.updateAnonymous(node.getNewAysCommentTimes());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sns_discover_search_btn:
                // Search requires a valid login and token; otherwise the login screen opens
                // instead.
                if (FApplication.checkLoginAndToken()) {
                    PinkClickEvent.onEvent(activity, getResources().getString(R.string.discover_top_search_btn));
                    ActionUtil.goActivity("pinksns://channel/search", getActivity());
                } else {
                    startActivity(new Intent(activity, LoginSreen.class));
                }
                break;
        }
    }


    @Override
    public void setComplete() {
        super.setComplete();
        // The empty view checks the adapter's current data, so it can still show the earlier list
        // after a failed refresh.
        if(adapter!=null&&emptyView!=null){
            emptyView.setNoNetEmptyView(true,adapter.getData());
        }
    }

    @Override
    public void onRefresh() {
        addGiftAd();
        // No request is sent when the fragment is detached (getContext is null) or before
        // onCreateView has built the adapter.
        if(discoverManager!=null&&getContext()!=null&&adapter!=null) {
            discoverManager.loadCardGroupsByNet(new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean success, Object o) {
                    handleCardGroups(success, (MineCardGroups) o);
                }
                private void handleCardGroups(boolean success, MineCardGroups cardGroups) {
                    // The cache is used only for the very first failed load; later failures leave
                    // cardGroups null and keep the list already shown.
                    if (!success && firstLoad) {
                        cardGroups = discoverManager.getCardGroupsByCache();
                    }
                    firstLoad = false;
                    if(cardGroups!=null) {
                        List<Object> list = new ArrayList<>();
                        list.addAll(cardGroups.getCards());
                        // The marker string goes at index 2 when there are at least two cards: [A,
                        // B, C] becomes [A, B, mark, C], [A, B] becomes [A, B, mark], and a single
                        // card gets no marker.
                        if (list.size() >= 2) {
                            list.add(2, "discover_center_mark");
                        }
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Runs even when no card groups arrived, so the anonymous counter refreshes
                    // and the refresh spinner still stops.
                    adapter.refreshAnonymous();
                    setComplete();
                }
            }, true);
        }
    }
    public void refreshGiftAd() {
        // Does nothing while detached or before the adapter has been created.
        if (getContext() != null&&adapter!=null) {
            adapter.refreshAd();
        }
    }
    @Override
    public void onLoadMore() {

    }
    /**
     * Reports whether the first network result is still pending.
     */
    public boolean isFirstLoad() {
        return firstLoad;
    }


}
