/*
 * Lets the user search groups by keyword, and shows recommended groups when no keyword is set.
 * Data comes through PinkGroupSearchPresenter, which calls back into the IView methods. The
 * keyword decides which presenter call runs, and whether the header layout is shown. Search and
 * recommendation results are kept in separate lists, and groupList points at whichever one loaded
 * last. Page 0 results replace that list, while later pages append to it. updateView then rebinds
 * the adapter and the empty view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupSearchTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.PinkGroupSearchPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupSearchContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 搜索圈子
 */

public class SearchPinkGroupFragment extends BaseFragment implements PinkGroupSearchContract.IView ,
        XRecyclerView.LoadingListener {

    private View rootView;
    private PinkGroupSearchTopicAdapter searchAdapter;
    private List<PinkGroupBean> groupList;
    private List<PinkGroupBean> searchResults;
    private List<PinkGroupBean> recommendResults;
    private PinkGroupSearchPresenter presenter;
    /**
     * Empty means the recommendation mode. search() sets this field, and onRefresh and onLoadMore
     * read it to choose which request to make.
     */
    private String keyword = "";
    /**
     * Stays 0 for a refresh and 1 for any load-more. The success callbacks read it to decide
     * between replace and append.
     */
    private int page = 0;

    private LinearLayout headerLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreateView");

        // In this setup order initView runs before initRMethod, so the updateView call inside
        // initView binds groupList while it is still null. The lists exist only once initRMethod
        // has run.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pink_group_search_recycle_view_list, container, false);
            initPresenter();
            initView();
            initRMethod();
            applySkin();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Registers the header layout with the skin key "rectangle_top_selector" and then applies the
     * current skin to every entry in mapSkin.
     */
    private void applySkin() {
        mapSkin.put(rootView.findViewById(R.id.sns_pink_search_lay), "rectangle_top_selector");

        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initRMethod() {
        isRequsting = false;
        groupList = new ArrayList<>();
        searchResults = new ArrayList<>();
        recommendResults = new ArrayList<>();
    }

    @Override
    public void initPresenter() {
        // The presenter is created before initView so that it exists before any refresh can reach
        // onRefresh.
        super.initPresenter();
        presenter = new PinkGroupSearchPresenter(getActivity(), this);
    }

    @Override
    public void initView() {
        headerLayout = (LinearLayout) rootView.findViewById(R.id.sns_pink_search_lay);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        searchAdapter = new PinkGroupSearchTopicAdapter(activity);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(searchAdapter);
        mRecyclerView.setRefreshing(true);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        updateView(true);
    }


    /**
     * Runs on every presenter result. It clears isRequsting, which re-enables onRefresh, binds
     * groupList, and passes the success flag with code 57 to the empty view.
     */
    private void updateView(boolean isSuccess) {
        super.setComplete();
        isRequsting = false;
        searchAdapter.setList(groupList);
        searchAdapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, groupList,
                isSuccess, 57);
    }

    @Override
    public void onRefresh() {

        // A refresh that arrives while another request is still running is dropped. The flag is
        // cleared only in updateView, which runs on both success and failure.
        if (!isRequsting) {
            isRequsting = true;
            isHeadFresh = true;
            page = 0;
            // Without a keyword the header stays visible and recommended groups load. With a
            // keyword the header is hidden and search results load.
            if(TextUtils.isEmpty(keyword)) {
                headerLayout.setVisibility(View.VISIBLE);
                presenter.getRecommendGroup(page);
            } else {
                headerLayout.setVisibility(View.GONE);
                presenter.searchGroup(keyword, page);
            }
        }
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Any page above 0 only marks a load-more; the presenter keeps the paging state.
        page = 1;
        // Unlike onRefresh, load-more has no isRequsting guard, so it can overlap with a request
        // that is still running.
        if(TextUtils.isEmpty(keyword)) {
            presenter.getRecommendGroup(page);
        } else {
            presenter.searchGroup(keyword, page);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }

    /**
     * 搜索圈子
     *
     * @param keyword 关键字
     */
    public void search(String keyword) {
        // Issues no request itself. It stores the keyword that the next onRefresh or onLoadMore
        // reads, then sets the refreshing state and scrolls to the top.
        this.keyword = keyword;
        searchAdapter.setSearchKeyWord(true, keyword);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void searchGroupSuccess(List<PinkGroupBean> list) {
        // On page 0 the list is stored as given, so it may be null. On later pages a null list is
        // ignored and a non-null list is appended, creating the list first if needed.
        if (page == 0) {
            searchResults = list;
        } else {
            if (list != null) {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                }
                searchResults.addAll(list);
            }
        }
        // groupList becomes an alias of searchResults with no copy, so later appends to
        // searchResults show up in groupList.
        groupList = searchResults;
        updateView(true);
    }

    @Override
    public void searchGroupFailure() {
        updateView(false);
    }

    @Override
    public void getRecommendGroupSuccess(List<PinkGroupBean> list) {
        // Same replace-or-append rule as searchGroupSuccess, applied to recommendResults.
        if (page == 0) {
            recommendResults = list;
        } else {
            if (list != null) {
                if (recommendResults == null) {
                    recommendResults = new ArrayList<>();
                }
                recommendResults.addAll(list);
            }
        }
        groupList = recommendResults;
        updateView(true);
    }

    @Override
    public void getRecommendGroupFailure() {
        updateView(false);
    }

    @Override
    public void searchTopicSuccess(List<TopicNode> list) {

    }

    @Override
    public void searchTopicFailure() {

    }

    /**
     * Detaches the fragment's view from its parent after the view is destroyed. Any exception
     * raised while detaching is caught and only printed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (getView() != null) {
                ViewParent vp = getView().getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(getView());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
