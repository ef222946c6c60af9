/*
 * Shows a topic list that is either recommended topics or the results of a keyword search. Both
 * kinds of request share one response handler, which tags each reply with a message code chosen by
 * the isSearching flag. handleMessage uses that code to replace or extend mTopicList or
 * mRecommendSearchTopicList. setComplete then binds whichever list matches the current mode to the
 * adapter and the empty view. The inherited isHeadFresh flag decides between refresh and append,
 * and it must be set before each request is sent, because the reply is read against it.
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 同学圈首页 -> 话题搜索
 */

public class SnsSearchTopicFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private PinkGroupTopicAdapter mAdapter;
    private TopicListResponseHandler topicListResponseHandler;
    /**
     * mTopicList is filled by recommendation replies (codes 5167 and 5168) and
     * mRecommendSearchTopicList by search replies (5125 and 5128); setComplete shows one or the
     * other by isSearching.
     */
    private ArrayList<TopicNode> mTopicList, mRecommendSearchTopicList;
    /**
     * Chooses both the message code posted by the response handler and the list setComplete shows;
     * it is true from a non-empty searchTopic call until the next empty one.
     */
    private boolean isSearching = false;

    private LinearLayout searchRecLayout;
    private int uid;
    private final int pageSize = 20;
    /**
     * Counts search pages already received for keyWord and rises only after a non-empty search
     * page, so an empty page makes the next load-more repeat the same offset.
     */
    private int pageIndex = 0;
    /**
     * Last non-empty search text, resent by onRefresh and onLoadMore while in search mode.
     */
    private String keyWord = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_search_topic, container, false);
            // initRMethod must run before initView, which attaches the adapter that initRMethod
            // creates.
            initResponseHandler();
            initRMethod();
            initView();
            applySkin();
        }
        // The cached view may still belong to the container of an earlier onCreateView call; it is
        // detached first, because Android refuses to add a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initResponseHandler() {
        // One handler instance serves both recommendation and search requests and cannot tell them
        // apart from the response, so it reads isSearching when the reply arrives to pick the
        // message code.
        topicListResponseHandler = new TopicListResponseHandler(getActivity()) {
            @Override
            public void onSuccess(HttpResponse response) {
                LogUtil.d(SnsSearchTopicFragment.this.TAG, "initResponseHandler->=");
                super.onSuccess(response);
                TopicNodes topicNodes = (TopicNodes) response.getObject();
                ArrayList<TopicNode> list = topicNodes.getTopics();
                // A missing or empty topic list posts the empty code (5128 for search, 5168 for
                // recommendations) with no payload.
                if (list != null && list.size() > 0) {
                    Message msg = SnsSearchTopicFragment.this.handler.obtainMessage();
                    if (isSearching) {
                        msg.what = 5125;

                    } else {
                        msg.what = 5167;
                    }
                    msg.obj = list;
                    SnsSearchTopicFragment.this.handler.sendMessage(msg);
                } else {
                    if (isSearching) {
                        SnsSearchTopicFragment.this.handler.sendEmptyMessage(5128);
                    } else {
                        SnsSearchTopicFragment.this.handler.sendEmptyMessage(5168);

                    }
                }
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                // Failure bypasses handleMessage and only ends loading, so the current list stays
                // in place and the empty view is told that the request failed.
                setComplete(false);
            }
        };

    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        mTopicList = new ArrayList<>();
        mRecommendSearchTopicList = new ArrayList<>();
        mAdapter = new PinkGroupTopicAdapter(activity);
        // 1搜索  2群会话 (不需要添加)  3话题  4我发布的
        mAdapter.setType(1);
        // The uid is read once here and reused by every later recommendation request.
        uid = MyPeopleNode.getPeopleNode().getUid();
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView = rootView.findViewById(R.id.rec_topic_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);//下拉刷新监听
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.isShowGroup(true);//显示群名称标签
        mAdapter.setMode(0);
        emptyView = rootView.findViewById(R.id.emptyView);
        searchRecLayout = rootView.findViewById(R.id.sns_search_rec_lay);

    }

    /**
     * 设置完成刷新、加载更多
     */
    public void setComplete(boolean isSearchSuccess) {
        // The adapter is rebound on each completion because handleMessage may have replaced the
        // list object instead of changing it in place.
        super.setComplete();
        if (isSearching) {
            mAdapter.setList(mRecommendSearchTopicList);
            emptyView.setEmptyView(isHeadFresh, mRecommendSearchTopicList, isSearchSuccess, 57);
        } else {
            mAdapter.setList(mTopicList);
            emptyView.setEmptyView(isHeadFresh, mTopicList, isSearchSuccess, 57);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void loadRecommendTopics(int uid, int pageOffset) {
        LogUtil.d(TAG, "getRecommendTopics");
        //0=刷新, 1=更多
        int type = isHeadFresh ? 0 : 1;
        // The offset is an item count, not a page number: onLoadMore passes the current size of
        // mTopicList.
        HttpClient.getInstance().enqueue(GroupBuild.getRecommendTopics(uid, pageOffset, type),
                topicListResponseHandler);
    }

    /**
     * 话题检索接口
     *
     * @param content 用于话题检索的内容
     */
    public void searchTopic(String content) {
        LogUtil.d(TAG, "searchTopic->content=" + content);
        // Empty text leaves search mode and reloads recommendations from offset 0 as a refresh;
        // searchRecLayout is looked up again if initView has not stored it yet.
        if (TextUtils.isEmpty(content)) {
            isSearching = false;
            if (searchRecLayout == null) {
                searchRecLayout = rootView.findViewById(R.id.sns_search_rec_lay);
            }
            searchRecLayout.setVisibility(View.VISIBLE);
            isHeadFresh = true;
            //获取推荐话题列表
            loadRecommendTopics(uid, 0);
            return;
        }
        // A refresh or a changed keyword restarts at page 0; otherwise the next page for the same
        // keyword is fetched. Example: after two non-empty pages for one keyword, pageIndex is 2
        // and the offset is 2 * 20 = 40.
        if (isHeadFresh || !content.equals(keyWord)) {
            pageIndex = 0;
            isHeadFresh = true;
        }
        mAdapter.setSearchKeyWord(true, content);
        int offSet = pageIndex * pageSize;
        // isSearching must be true before the reply arrives, because the shared handler reads it
        // at that point.
        isSearching = true;
        isRequsting = true;
        mRecyclerView.setRefreshing(true);
        keyWord = content;
        searchRecLayout.setVisibility(View.GONE);
        HttpClient.getInstance().enqueue(GroupBuild.searchTopic(offSet, content),
                topicListResponseHandler);
    }

    /**
     * 过滤非法话题的数据列表，内部gid为0说明为非法话题
     *
     * @param topicList 待筛选的话题目录
     * @return 过滤后的话题目录
     */
    private ArrayList<TopicNode> filterValidTopics(ArrayList<TopicNode> topicList) {
        // Returns a new list in every case, empty for null or empty input, so the result can be
        // assigned without a null check. Example: [gid 5, null, gid 0] yields [gid 5].
        ArrayList<TopicNode> newTopicList = new ArrayList<>();
        if (topicList == null || topicList.size() == 0) {
            return newTopicList;
        }
        for (int i = 0; i < topicList.size(); i++) {
            TopicNode node = topicList.get(i);
            if (node != null && node.getGid() != 0) {
                newTopicList.add(node);
            }
        }
        return newTopicList;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5167:
                // 如果是刷新则清空列表，重新添加
                ArrayList<TopicNode> newTopicList = (ArrayList<TopicNode>) msg.obj;
                // On refresh the reply list becomes mTopicList, and on load-more it is appended.
                // Either way the result is filtered, so only recommendation replies drop invalid
                // topics; search results are stored as received.
                if (isHeadFresh) {
                    mTopicList.clear();
                    mTopicList = newTopicList;
                } else {
                    mTopicList.addAll(newTopicList);
                }
                mTopicList = filterValidTopics(mTopicList);
                setComplete(true);
                break;
            case 5168:
                if (!isHeadFresh) {
                    // 如果非刷新，则提示没有更多内容
                    ToastUtil.makeToast(activity, activity.getResources().getString(R.string.sq_data_nomore));
                }
                setComplete(true);
                break;
            case 5125:
                ArrayList<TopicNode> newSearchList = (ArrayList<TopicNode>) msg.obj;
                // Search results are appended on load-more and replace the list on refresh;
                // pageIndex advances only here, after a non-empty page.
                if (!isHeadFresh) {
                    mRecommendSearchTopicList.addAll(newSearchList);
                } else {
                    mRecommendSearchTopicList.clear();
                    mRecommendSearchTopicList = newSearchList;
                }
                setComplete(true);
                pageIndex++;
                break;
            case 5128:
                // An empty refresh clears the old search results so that the empty view appears;
                // an empty load-more keeps them and only shows the no-more toast.
                if (isHeadFresh) {
                    mRecommendSearchTopicList.clear();
                } else {
                    ToastUtil.makeToast(activity, R.string.sq_data_nomore);
                }
                setComplete(true);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onRefresh() {
        LogUtil.d(TAG, "onRefresh->isSearch=" + isSearching);
        // Refresh is ignored while isRequsting is set, so pulling during a running search starts
        // no second request.
        if (!isRequsting) {
            isHeadFresh = true;
            if (!isSearching)
                loadRecommendTopics(uid, 0);
            else
                searchTopic(keyWord);
        }
    }

    @Override
    public void onLoadMore() {
        // isHeadFresh is cleared first so that searchTopic keeps pageIndex for an unchanged
        // keyword and the reply is appended.
        isHeadFresh = false;
        LogUtil.d(TAG, "onLoadMore->isSearch=" + isSearching);
        if (isSearching) {
            searchTopic(keyWord);
        } else {
            // The recommendation offset is the number of topics held after filtering; with 20
            // topics shown, the next request starts at 20.
            if (mTopicList != null && mTopicList.size() > 0) {
                loadRecommendTopics(uid, mTopicList.size());
            } else {
                loadRecommendTopics(uid, 0);
            }
        }
    }

    private void applySkin() {
        //设置搜索层皮肤
        mapSkin.put(rootView.findViewById(R.id.sns_search_rec_lay), "rectangle_top_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            // Event 5246 restarts the refresh indicator on the topic list.
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }
}
