/*
 * Searches for users by numeric id and otherwise lists recommended users to follow, each in its
 * own recycler view: userRecyclerView holds search results and mRecyclerView holds
 * recommendations. Network replies post message codes to the inherited handler, and handleMessage
 * updates searchResults or recommendFollowUsers. finishLoading then stops both lists' spinners,
 * shows the view for the current mode and binds the matching empty view. isSearchMode selects the
 * mode, and the inherited isHeadFresh chooses between refresh and append for recommendations.
 * Follow taps from the recommendation adapter come back through onMeFollowListener, which marks
 * followed users and redraws the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.fragment;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SearchUserInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SearchUserAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsRecommendUserAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.RecommendUserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SearchBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RecUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SearchUserResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 同学圈 -> 主页 -> 搜索 -> 搜用户
 * **/
public class SnsSearchUserFragment extends BaseFragment implements MeFollowListener, XRecyclerView.LoadingListener {

    private View rootView;
    /**
     * Recommendation list shown in mRecyclerView; it is replaced on refresh (5167), appended on
     * load-more (5168) and updated in place after a follow.
     */
    private ArrayList<RecommendFollowUserNode> recommendFollowUsers = new ArrayList<>();
    /**
     * Replaced only on refresh, and sent over RxBus with code 20140 each time showRecommendUsers
     * draws a non-empty list.
     */
    private ArrayList<RecommendFollowUserNode> officialUsers = new ArrayList<>();            //官方账号
    private ArrayList<SearchUserInfoNode> searchResults = new ArrayList<>();
    private XRecyclerView userRecyclerView;
    private SearchUserAdapter searchUserAdapter;
    private SnsRecommendUserAdapter recommendUserAdapter;
    private LinearLayout searchRecLayout;
    /**
     * Offset of the last recommendation page requested; onLoadMore adds 20 before each request,
     * and a refresh reply resets it to 0.
     */
    private int pageOffset = 0;
    /**
     * Last non-empty search text; onRefresh resends it while isSearchMode is true.
     */
    private String searchKeyword = "";
    private boolean isSearchMode = false;
    /**
     * Sent as the type argument of each recommendation request; nothing in this class changes it
     * from 0.
     */
    private int recommendType = 0;
    private LocalActivityManager localActivityManager;
    private FrameLayout contentFrame;
    /**
     * Last recommendation reply; a null reply leaves the current lists unchanged.
     */
    private RecommendFollowUserNodes recommendNodes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_search_user, container, false);
            loadSnsTags();
            // initView must run before initData, which attaches adapters to the recycler views
            // that initView looks up.
            initView();
            initData();
            applySkin();
        }
        {
            // The cached view may still have a parent from an earlier onCreateView call; Android
            // refuses to add it again until it is detached.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void loadSnsTags() {
        MyPeopleNode myPeopleNode = MyPeopleNode.getPeopleNode();
        myPeopleNode.getSnsTagListNode().getSnsTagNodes();
    }

    @Override
    public void initData() {
        super.initData();
        searchUserAdapter = new SearchUserAdapter(activity);
        recommendUserAdapter = new SnsRecommendUserAdapter(activity);
        recommendUserAdapter.setMeFollowListener(this);
        userRecyclerView.setAdapter(searchUserAdapter);
        mRecyclerView.setAdapter(recommendUserAdapter);
    }

    public void setLocalActivityManager(LocalActivityManager localActivityManager) {
        this.localActivityManager = localActivityManager;
    }

    @Override
    public void initView() {
        super.initView();
        userRecyclerView = (XRecyclerView) rootView.findViewById(R.id.user_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        userRecyclerView.setLayoutManager(manager);
        userRecyclerView.setVisibility(View.VISIBLE);
        // The search list has pull-to-refresh and load-more turned off, and only mRecyclerView
        // gets the loading listener, so onRefresh and onLoadMore come from the recommendation
        // list.
        userRecyclerView.setPullRefreshEnabled(false);
        userRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.user_recomend_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);//下拉刷新监听
        searchRecLayout = rootView.findViewById(R.id.sns_search_rec_lay);
        mRecyclerView.setRefreshing(true);
        emptyView = rootView.findViewById(R.id.emptyView);
    }

    /**
     * 搜索用户
     * @param content 用于搜索用户的关键字
     *
     */
    public void searchUser(String content) {
        LogUtil.d(TAG, "searchUser->toSearch=" + content);

        // Empty text returns to recommendation mode and clears old results, but only once
        // searchRecLayout exists; before initView this branch does nothing.
        if (TextUtils.isEmpty(content)) {
            if (searchRecLayout != null) {
                searchRecLayout.setVisibility(View.VISIBLE);
                isSearchMode = false;

                if (userRecyclerView != null) {
                    userRecyclerView.setVisibility(View.GONE);
                }

                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);

                }
                if (searchResults != null) {
                    searchResults.clear();
                }
                searchUserAdapter.setList(searchResults);
                searchUserAdapter.notifyDataSetChanged();
            }
        } else {
            // Text that ActivityLib.isNumeric rejects shows an error toast and sends no request,
            // because searches are by user id.
            if (!ActivityLib.isNumeric(content)) {
                ToastUtil.makeToast(activity, R.string.sq_ui_search_uid_err);
                return;
            }
            // searchKeyword is saved before parsing, so a value that Long.valueOf rejects, for
            // example more digits than a long holds, is stored but never requested.
            searchKeyword = content;
            long searchUid;
            try {
                searchUid = Long.valueOf(content);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (userRecyclerView != null) {
                userRecyclerView.setVisibility(View.VISIBLE);
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                // isRequsting blocks onRefresh until finishLoading clears it.
                isRequsting = true;
                userRecyclerView.setRefreshing(true);
            }
            isSearchMode = true;
            HttpClient.getInstance().enqueue(
                    SearchBuild.fetchUserInfo(searchUid),
                    new SearchUserResponseHandler(activity) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            ArrayList<SearchUserInfoNode> results = (ArrayList<SearchUserInfoNode>) response.getObject();

                            // A null or empty result list posts 5126 instead of 5124.
                            if (SnsSearchUserFragment.this.handler != null && results != null && results.size() > 0) {
                                Message msg = SnsSearchUserFragment.this.handler.obtainMessage();
                                msg.what = 5124;
                                msg.obj = results;
                                SnsSearchUserFragment.this.handler.sendMessage(msg);
                            } else {
                                SnsSearchUserFragment.this.handler.sendEmptyMessage(5126);
                            }
                        }

                        @Override
                        public void onFailure(int code, ResponseNode responseNode) {
                            // The failure path ends loading, so isRequsting is cleared and the
                            // refresh spinner stops.
                            super.onFailure(code, responseNode);
                            finishLoading(false);
                        }
                    });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5124:
                // A hit replaces the result list with the reply list and rebinds the adapter
                // before finishLoading updates the empty view.
                searchResults = (ArrayList<SearchUserInfoNode>) msg.obj;
                searchUserAdapter.setList(searchResults);
                searchUserAdapter.notifyDataSetChanged();
                finishLoading(true);
                break;
            case 5126:
                // 此为搜用户结果为空时
                searchResults.clear();
                searchUserAdapter.setList(searchResults);
                searchUserAdapter.notifyDataSetChanged();

                // This toast depends on isHeadFresh, which searchUser never sets, so it follows
                // whichever refresh or load-more ran last.
                if (!isHeadFresh) {
                    ToastUtil.makeToast(activity, activity.getResources().getString(R.string.nomore_loading));
                }
                finishLoading(true);
                break;
            case 5168:
                // Load-more reply: its nodes are appended to recommendFollowUsers, and a null
                // reply counts as no more data and shows the toast on a load-more.
                recommendNodes = (RecommendFollowUserNodes) msg.obj;
                if (recommendNodes != null) {
                    ArrayList<RecommendFollowUserNode> nodes = recommendNodes.getRecommendFollowUserNodes();
                    if (nodes != null) {
                        if (recommendFollowUsers == null) {
                            recommendFollowUsers = new ArrayList<>();
                        }
                        recommendFollowUsers.addAll(nodes);
                    }
                } else {
                    if (!isHeadFresh) {
                        ToastUtil.makeToast(activity, activity.getResources().getString(R.string.nomore_loading));

                    }
                }
                finishLoading(true);
                break;
            case 5167:
                // Refresh reply: both lists are replaced by the reply's lists and pageOffset goes
                // back to 0, so the next load-more asks for offset 20.
                recommendNodes = (RecommendFollowUserNodes) msg.obj;
                if (recommendNodes != null) {
                    recommendFollowUsers = recommendNodes.getRecommendFollowUserNodes();
                    officialUsers = recommendNodes.getRecommendOfficialUserNodes();
                }
                pageOffset = 0;
                finishLoading(true);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onRefresh() {
        // Ignored while a search is running; recommendation requests never set isRequsting, so
        // they do not block a refresh.
        if (!isRequsting) {
            isHeadFresh = true;
            if (isSearchMode) {
                searchUser(searchKeyword);
            } else {
                loadRecommendUsers(20, 0);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more applies to recommendations only. Example: after a refresh pageOffset is 0, so
        // successive load-mores request offsets 20, 40 and 60; with an empty list, offset 0 is
        // requested and pageOffset is left unchanged.
        if (!isSearchMode) {
            isHeadFresh = false;
            if (recommendFollowUsers != null && recommendFollowUsers.size() > 0) {
                pageOffset = pageOffset + 20;
                loadRecommendUsers(20, pageOffset);
            } else {
                loadRecommendUsers(20, 0);
            }
        }
    }

    /**
     * 获取为你推荐用户列表
     *
     * @param count  请求的推荐用户数量
     * @param offSet 用于对推荐用户内容进行offSet
     */
    private void loadRecommendUsers(int count, int offSet) {
        //0=刷新, 1=更多
        int flag = isHeadFresh ? 0 : 1;

        HttpClient.getInstance().enqueue(RecommendUserBuild.getRecommentUsers(count, offSet,
                recommendType, flag), new RecUsersResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Message msg = SnsSearchUserFragment.this.handler.obtainMessage();
                msg.obj = response.getObject();
                // The message code is chosen from isHeadFresh as it stands when the reply arrives,
                // not when the request was sent.
                msg.what = isHeadFresh ? 5167 : 5168;
                SnsSearchUserFragment.this.handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                finishLoading(false);
            }
        });
    }

    /**
     * 完成刷新、加载更多操作
     *
     * @param isSearchSuccess 请求是否成功
     */
    private void finishLoading(boolean isSearchSuccess) {
        super.setComplete();
        // Everything after the inherited setComplete waits for initView, since userRecyclerView is
        // null until then.
        if (userRecyclerView != null) {
            isRequsting = false;
            userRecyclerView.refreshComplete();
            userRecyclerView.loadMoreComplete();
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
            // Visibility and the empty view follow isSearchMode, so a reply of either kind redraws
            // the current mode; in recommendation mode the list is also pushed to the adapter
            // here.
            if (isSearchMode) {
                searchRecLayout.setVisibility(View.GONE);
                userRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                emptyView.setEmptyView(isHeadFresh, searchResults, isSearchSuccess, 57);
            } else {
                searchRecLayout.setVisibility(View.VISIBLE);
                userRecyclerView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setEmptyView(isHeadFresh, recommendFollowUsers, isSearchSuccess, 57);
                showRecommendUsers(recommendFollowUsers);
            }
        }
    }

    /**
     * 回调函数，在用户关注某用户或取关某用户成功后更新用户信息
     */
    @Override
    public void onMeFollowListener(int uid, int followStatus) {
        // Before the first follow, while the has_click_follows preference is false and the follow
        // count is 0, the user is sent to the recommend-friends screen and no follow request is
        // made.
        boolean isMustGuide = SPUtil.getBoolean(activity, "has_click_follows");
        int size = MyPeopleNode.getPeopleNode().getMeFollowTimes();
        if (!isMustGuide && size == 0) {
            ActionUtil.goRecommendFriends(activity);
        } else {
            HttpClient.getInstance().enqueue(FollowBuild.meFollow(uid, followStatus),
                    new MeFollowResponseHandler(activity) {
                        @Override
                        public void onSuccess(HttpResponse response) {
                            super.onSuccess(response);
                            boolean isOK = (Boolean) response.getObject();
                            // On success the uid in the extra object is matched against the
                            // recommendation list and each matching node is marked as showing. If
                            // the list is non-empty, it is then redrawn and the current user's
                            // info is fetched again.
                            if (isOK) {
                                int followUid = (Integer) response.getEx_object();
                                if (recommendFollowUsers != null && recommendFollowUsers.size() > 0) {
                                    for (int i = 0; i < recommendFollowUsers.size(); i++) {
                                        RecommendFollowUserNode node = recommendFollowUsers.get(i);
                                        if (node != null && node.getUid() == followUid) {
                                            node.setShowing(true);
                                            recommendFollowUsers.set(i, node);
                                        }
                                    }
                                    showRecommendUsers(recommendFollowUsers);
                                    int owner = MyPeopleNode.getPeopleNode().getUid();
                                    HttpClient.getInstance().enqueue(
                                            UserBuild.getUserInfo(owner, owner),
                                            new GetUserInfoResponseHandler(SnsSearchUserFragment.this.activity));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, ResponseNode responseNode) {
                            super.onFailure(code, responseNode);
                            // A failed follow reuses finishLoading, which also redraws the current
                            // mode and its empty view.
                            finishLoading(false);
                        }
                    });
        }
    }

    /**
     * 显示推荐用户列表
     */
    private void showRecommendUsers(ArrayList<RecommendFollowUserNode> nodes) {
        // A null or empty list leaves the adapter's previous content in place; otherwise the
        // official accounts are broadcast with code 20140 before the adapter is rebound.
        if (nodes != null && nodes.size() > 0) {
            RxBus.getDefault().send(new RxBusEvent(20140, officialUsers));

            recommendUserAdapter.isActiveUser(true);
            recommendUserAdapter.setList(nodes);
            recommendUserAdapter.notifyDataSetChanged();
        }
    }

    private void applySkin() {
        //设置搜索层皮肤
        mapSkin.put(rootView.findViewById(R.id.sns_search_rec_lay), "rectangle_center_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            // Event 5246 restarts the refresh indicator on the recommendation list.
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }
}
