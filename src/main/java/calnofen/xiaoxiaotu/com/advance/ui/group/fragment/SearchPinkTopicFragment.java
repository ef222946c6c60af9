/*
 * Shows a pull-to-refresh list of group topics: recommended topics while the keyword is empty,
 * otherwise search results for that keyword. onRefresh and onLoadMore set page and pick the
 * presenter call from the keyword. Topic results come back through searchTopicSuccess or
 * searchTopicFailure, which merge into topics and call updateList to redraw the adapter and the
 * empty view. search only stores a new keyword, marks it in the adapter and sets the list
 * refreshing. The root view is built once and reused, so presenter, adapter and lists live as long
 * as the fragment.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.PinkGroupSearchPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupSearchContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 搜索小组话题
 */
public class SearchPinkTopicFragment extends BaseFragment implements PinkGroupSearchContract.IView,
        XRecyclerView.LoadingListener {
    private View rootView;
    private PinkGroupTopicAdapter adapter;
    private List<TopicNode> recommendedTopics;
    private List<TopicNode> cachedTopics;
    /**
     * Backing list handed to the adapter; searchTopicSuccess either replaces it with the
     * presenter's list (page 0) or appends to it (page 1).
     */
    private List<TopicNode> topics;

    /**
     * An empty keyword means recommended mode; onRefresh and onLoadMore read it to choose between
     * getReCommendTopic and searchTopic.
     */
    private String keyword = "";
    private PinkGroupSearchPresenter presenter;
    private LinearLayout searchLayout;
    /**
     * 0 for a refresh and 1 for load more; searchTopicSuccess reads it to decide between replacing
     * and appending.
     */
    private int page = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");
        // The view is inflated and set up only on the first call and reused afterwards.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.pink_group_search_recycle_view_list, container, false);
            // Order matters: presenter first, then adapter and lists, then the views that take the
            // adapter, then the skin on the inflated views.
            initPresenter();
            initRMethod();
            initView();
            applySkin();
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        adapter = new PinkGroupTopicAdapter(activity);
        adapter.isShowGroup(true);
        adapter.setType(1);
        topics = new ArrayList<TopicNode>();
        recommendedTopics = new ArrayList<TopicNode>();
        cachedTopics = new ArrayList<TopicNode>();
    }

    @Override
    public void initView() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.sns_pink_search_lay);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        // Draws the initial state with an empty list and a success flag before any result arrives.
        updateList(true);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new PinkGroupSearchPresenter(activity, this);
    }

    /**
     * Common finish step for every load: ends the refresh or load-more state, clears the request
     * flag and redraws. s is passed to the empty view as the success flag.
     */
    private void updateList(boolean s) {
        super.setComplete(); //设置加载完成
        isRequsting = false; //设置是否正在请求数据
        adapter.setList(topics);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, topics, s, 57);
    }

    @Override
    public void onRefresh() {
        // A second refresh is ignored while one is in flight; updateList clears isRequsting again.
        if (isRequsting) {
            return;
        }
        isRequsting = true;
        isHeadFresh = true;
        page = 0;
            if (TextUtils.isEmpty(keyword)) {
                // The search bar is shown only in recommended mode.
                searchLayout.setVisibility(View.VISIBLE);
                presenter.getReCommendTopic(page);
            } else {
                searchLayout.setVisibility(View.GONE);
                presenter.searchTopic(keyword, page);
            }
    }

    @Override
    public void onLoadMore() {
        // Load more does not check isRequsting and always asks for page 1.
        isHeadFresh = false;
        page = 1;
        if(TextUtils.isEmpty(keyword)){
            presenter.getReCommendTopic(page);
        }else {
            presenter.searchTopic(keyword, page);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            // Event 5246 reloads the list from page 0.
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }

    public void search(String keyword) {
        // Does not call the presenter; the next onRefresh reads the stored keyword and calls
        // searchTopic. An empty keyword switches back to recommended topics.
        this.keyword = keyword;
        adapter.setSearchKeyWord(true,keyword);
        this.mRecyclerView.setRefreshing(true);
        this.mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void searchGroupSuccess(List<PinkGroupBean> list) {

    }

    @Override
    public void searchGroupFailure() {

    }

    @Override
    public void getRecommendGroupSuccess(List<PinkGroupBean> list) {

    }

    @Override
    public void getRecommendGroupFailure() {

    }

    @Override
    public void searchTopicSuccess(List<TopicNode> list) {
        // On page 0 the presenter's list replaces topics outright, so later appends write into
        // that same list. Example: a refresh returns 10 topics, load more returns 10 more, and
        // topics then holds 20.
        if (topics == null) {
            topics = new ArrayList<TopicNode>();
        }
        if (list != null) {
            if (page==1) {
                topics.addAll(list);
            } else if(page==0) {
                topics = list;
            }
        } else {
            // A null list on page 1 means there is nothing more and raises a toast; a null list on
            // page 0 keeps the current topics.
            if(page==1){
                ToastUtil.makeToast(activity, getResources().getString(R.string.nomore_loading));
            }
        }
        updateList(true);
    }

    @Override
    public void searchTopicFailure() {
        // The existing topics stay; only the empty view receives the failure flag.
        updateList(false);
    }

    private void applySkin() {
        // Registers the search bar under a skin drawable name, then applies every registered
        // entry.
        mapSkin.put(this.rootView.findViewById(R.id.sns_pink_search_lay), "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
