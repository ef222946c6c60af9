/*
 * Shows either hot diaries or keyword search results in one XRecyclerView, depending on the
 * searching flag. searchDiary picks the mode and keyword. onRefresh and onLoadMore send requests
 * through the two presenters, and isRequsting lets only one request run at a time. Each presenter
 * callback fills hotDiaryNodes or searchDiaryNodes and then calls setComplete, which gives the
 * active list to the adapter and the empty view. If the keyword changes while a request is
 * running, staleResponse drops that request's reply and sends a new refresh for the current
 * keyword.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.search.contract.DiarySearchContract;
import calnofen.xiaoxiaotu.com.advance.ui.search.contract.HotDiaryContract;
import calnofen.xiaoxiaotu.com.advance.ui.search.presenter.DiarySearchPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.search.presenter.HotDiaryPresenter;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SearchDiaryFragment extends BaseFragment implements DiarySearchContract.IVew, HotDiaryContract.IVew,
        XRecyclerView.LoadingListener {

    private View rootView;
    private SnsTimeLineAdapter timeLineAdapter;
    private LinearLayout searchRecLay;
    private DiarySearchPresenter diarySearchPresenter;
    private HotDiaryPresenter hotDiaryPresenter;
    /**
     * Page size for a search request. A search is sent with the offset page * pageSize, so page 2
     * asks from item 40.
     */
    private final int pageSize = 20;
    private int page = 0;
    /**
     * Stays "" until a non-empty keyword arrives. The first searchDiary call, made from
     * onCreateView, therefore starts in hot mode.
     */
    private String keyword = "";
    private ArrayList<SnsNode> hotDiaryNodes = new ArrayList<>();
    private ArrayList<SnsNode> searchDiaryNodes = new ArrayList<>();
    private boolean searching = false;
    // Set when the keyword changes while a request is running, so that request's response is dropped.
    private boolean staleResponse = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused. Views must exist before searchDiary, and
        // presenters must exist before any request, hence this order.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_search_diary, container, false);
            initAdapter();
            initView();
            initPresenter();
            searchDiary(keyword);
            initSkin2();
        }
        // A cached rootView can still be attached to an earlier container. Returning a view that
        // still has a parent makes Android throw when it adds the view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        hotDiaryPresenter = new HotDiaryPresenter(activity, this);
        diarySearchPresenter = new DiarySearchPresenter(activity, this);
    }

    private void initAdapter() {
        timeLineAdapter = new SnsTimeLineAdapter(getActivity());
        timeLineAdapter.setEmptyView(1);
        hotDiaryNodes = new ArrayList<>();
        searchDiaryNodes = new ArrayList<>();

    }

    @Override
    public void initView() {
        super.initView();
        searchRecLay = (LinearLayout) rootView.findViewById(R.id.sns_search_rec_lay);
        // 推荐记事
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.rec_diary_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(timeLineAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }


    /**
     * Does nothing until the fragment has an activity. An empty keyword switches to hot mode and
     * shows the recommendation layout, and the stored keyword keeps its previous value. A
     * non-empty keyword hides that layout and enters search mode.
     */
    public void searchDiary(String keyword) {
        if (activity != null) {
            if (TextUtils.isEmpty(keyword)) {
                searching = false;
                if (searchRecLay != null) {
                    searchRecLay.setVisibility(View.VISIBLE);
                }
            } else {
                searching = true;
                searchRecLay.setVisibility(View.GONE);
                if (timeLineAdapter == null) {
                    timeLineAdapter = new SnsTimeLineAdapter(activity);
                    timeLineAdapter.setEmptyView(1);
                }
                timeLineAdapter.setSearchKeyWord(true, keyword);
                // A new keyword drops the old results. If a request is still running, its reply is
                // marked stale. Example: "a" is in flight and "ab" arrives. staleResponse is set,
                // the "a" reply is discarded, and onRefresh then asks for "ab".
                if (!this.keyword.equals(keyword)) {
                    this.keyword = keyword;
                    searchDiaryNodes.clear();
                    staleResponse = isRequsting;
                }
            }
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 and sets isHeadFresh, so the callbacks replace the list instead of
        // adding to it.
        if (!isRequsting) {
            isHeadFresh = true;
            page = 0;
            if (searching) {
                loadSearchDiary(page * pageSize, keyword);
            } else {
                loadHotDiary(0);
            }
        }
    }

    /**
     * Returns true when a reply must be ignored. isRequsting is cleared before onRefresh is
     * called, because onRefresh and the load methods do nothing while a request is flagged.
     */
    private boolean discardStaleResponse() {
        if (!staleResponse) {
            return false;
        }
        staleResponse = false;
        isRequsting = false;
        onRefresh();
        return true;
    }

    /**
     * The argument is 0 on refresh, and the last loaded node's id on load-more. The page number
     * sent is always 1.
     */
    private void loadHotDiary(int uid) {
        if (!isRequsting) {
            isRequsting = true;
            hotDiaryPresenter.getHotDiaryList(uid, pageSize, 1);
        }
    }

    /**
     * The first argument is an item offset, not a page index.
     */
    private void loadSearchDiary(int page, String keyword) {
        if (!isRequsting) {
            isRequsting = true;
            diarySearchPresenter.getDiaryList(page, keyword);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5080:
                ToastUtil.makeToast(activity, R.string.sq_msg_been_lahei);
                break;
            case 5092:
                setComplete(false);
                break;
            case 5102:
                setComplete(true);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * A stale reply can reach this point through handleMessage, so the stale check runs here too.
     * A null mRecyclerView means the view was never built, and then nothing is updated. isdata
     * tells the empty view whether the load succeeded.
     */
    public void setComplete(boolean isdata) {
        if (discardStaleResponse()) {
            return;
        }
        if (mRecyclerView != null) {
            isRequsting = false;
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            if (searching) {
                timeLineAdapter.setList(searchDiaryNodes);
                emptyView.setEmptyView(isHeadFresh, searchDiaryNodes, isdata, 57);
            } else {
                timeLineAdapter.setList(hotDiaryNodes);
                emptyView.setEmptyView(isHeadFresh, hotDiaryNodes, isdata, 57);
            }
            timeLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * page is increased before the offset is computed. After the first page, page becomes 1 and
     * the offset is 20. In hot mode, the next request continues from the id of the last node
     * loaded, or from 0 if the list is empty.
     */
    @Override
    public void onLoadMore() {
        if (!isRequsting) {
            isHeadFresh = false;
            page++;
            if (searching) {
                loadSearchDiary(page * pageSize, keyword);
            } else {
                if (hotDiaryNodes != null && hotDiaryNodes.size() > 0) {
                    loadHotDiary(hotDiaryNodes.get(hotDiaryNodes.size() - 1).getSnsListNode().getId());
                } else {
                    loadHotDiary(0);
                }
            }
        }
    }

    private void initSkin2() {
        mapSkin.put(rootView.findViewById(R.id.sns_search_rec_lay), "rectangle_center_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);

        switch (event.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
        }

    }

    /**
     * 搜索结果 回调
     */
    @Override
    public void getDiaryListSucess(List<SnsNode> searchDiaryNodes) {
        // The hot list is cleared because search results replace it in the shared adapter. An
        // empty reply clears the results on refresh but keeps them on load-more, and each case
        // shows its own toast. A non-empty reply replaces the results on refresh or is appended on
        // load-more.
        if (discardStaleResponse()) {
            return;
        }
        this.hotDiaryNodes.clear();
        if (searchDiaryNodes == null || searchDiaryNodes.size() == 0) {
            if (isHeadFresh) {
                this.searchDiaryNodes.clear();
                ToastUtil.makeToast(activity, R.string.sq_data_norefresh);

            } else {
                ToastUtil.makeToast(activity, R.string.sq_data_nomore);
            }
        } else {
            if (isHeadFresh) {
                this.searchDiaryNodes.clear();
            }
            this.searchDiaryNodes.addAll(searchDiaryNodes);
        }
        // Finishes with isdata true even when the reply was empty. The stale flag was already
        // cleared above, so setComplete goes on.
        setComplete(true);
    }


    /**
     * 搜索失败
     */
    @Override
    public void getDiaryListFail() {
        // Drops any earlier results, so the empty view shows the failure state.
        if (discardStaleResponse()) {
            return;
        }
        this.searchDiaryNodes.clear();
        setComplete(false);
    }


    /**
     * 热门 回调
     */
    @Override
    public void getHotDiaryListSucess(List<SnsNode> hotDiaryNodes) {
        // Works like the search callback: search results are cleared, and refresh replaces the hot
        // list while load-more appends to it.
        if (discardStaleResponse()) {
            return;
        }
        this.searchDiaryNodes.clear();
        if (hotDiaryNodes == null || hotDiaryNodes.size() == 0) {
            if (isHeadFresh) {
                this.hotDiaryNodes.clear();
                ToastUtil.makeToast(activity, R.string.sq_data_norefresh);

            } else {
                ToastUtil.makeToast(activity, R.string.sq_data_nomore);
            }
        } else {
            if (isHeadFresh) {
                this.hotDiaryNodes.clear();
            }
            this.hotDiaryNodes.addAll(hotDiaryNodes);
        }

        setComplete(true);
    }


    /**
     * 热门失败
     */
    @Override
    public void getHotDiaryListFail() {
        // Clears the hot list and finishes with isdata false.
        if (discardStaleResponse()) {
            return;
        }
        this.hotDiaryNodes.clear();
        setComplete(false);
    }

}
