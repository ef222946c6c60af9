/*
 * Lists groups in one XRecyclerView, either all groups of the current user or the results of a
 * keyword search. Every request goes through HttpClient to the single allGroupsHandler. Based on
 * searching and isHeadFresh, that handler replaces or adds to groups or searchGroups, then calls
 * setComplete to show the active list. searchGroup is the entry point for keywords, and onRefresh
 * and onLoadMore repeat the request for the current mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.search.fragment;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsSearchGroupFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private View rootView;
    private SnsGroupChatAdapter groupAdapter;
    private GroupChatAllResponseHandler allGroupsHandler;
    private LinearLayout searchRecLay;
    private FrameLayout container;
    private LocalActivityManager localActivityManager;
    private ArrayList<GroupChatNode> groups = new ArrayList<>();
    private ArrayList<GroupChatNode> searchGroups = new ArrayList<>();
    private String keyword = "";
    private boolean searching = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler must exist before the first request, and the adapter before initView
        // attaches it, hence this order. The view is built only once and is detached from any old
        // parent before it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sns_search_group, container, false);
            initHandler();
            initViewData();
            initView();
            initSkin3();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setLocalActivityManager(LocalActivityManager localActivityManager) {
        this.localActivityManager = localActivityManager;
    }

    @Override
    public void initView() {
        super.initView();
        // 推荐群组
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.rec_group_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(groupAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        searchRecLay = (LinearLayout) rootView.findViewById(R.id.sns_search_rec_lay);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        groupAdapter = new SnsGroupChatAdapter(mActivity);
    }

    private void initHandler() {
        // On refresh, the list field is replaced by the server's list object. On load-more, the
        // new groups are copied into the existing list. An empty or null reply shows a "no more"
        // toast on load-more, and on refresh it clears only searchGroups.
        allGroupsHandler = new GroupChatAllResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupChatNodes groupChatNodes = (GroupChatNodes) response.getObject();
                ArrayList<GroupChatNode> newGroups = new ArrayList<>();
                if (groupChatNodes == null || groupChatNodes.getCounts() <= 0) {
                    if (!isHeadFresh) {
                        ToastUtil.makeToast(SnsSearchGroupFragment.this.activity,
                                SnsSearchGroupFragment.this.activity.getResources().getString(R.string.sq_data_nomore));
                    } else {
                        searchGroups.clear();
                    }
                } else {
                    // 传回数据列表，进行解析存储，界面显示刷新
                    if (isHeadFresh) {  // 下拉刷新
                        ArrayList<GroupChatNode> groupList = groupChatNodes.getGroups();
                        if (searching) {
                            searchGroups = groupList;
                        } else {
                            groups = groupList;
                        }
                    } else {  // 上拉加载
                        ArrayList<GroupChatNode> groupList = groupChatNodes.getGroups();
                        if (groupList != null && groupList.size() > 0) {
                            newGroups.addAll(groupList);
                        }
                        if (searching) {
                            searchGroups.addAll(newGroups);
                        } else {
                            groups.addAll(newGroups);
                        }
                    }
                }
                // setComplete is skipped when response.isCache() is true, so loading ends only
                // after a non-cache reply arrives.
                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode errorNode) {
                super.onFailure(errorNo, errorNode);
                // A failure leaves both lists as they are and reports no data to the empty view.
                setComplete(false);
            }
        };
    }


    /**
     * With empty content, it switches to all groups and requests from cursor 0. With a keyword, a
     * change of mode or keyword forces a refresh. Otherwise it keeps the isHeadFresh value set by
     * the caller, which is how onLoadMore pages through results.
     */
    public void searchGroup(String content) {
        LogUtil.d(TAG, "searchGroup->content=" + content);
        if (TextUtils.isEmpty(content)) {
            // 搜索内容为空时，重新 获取 全部群组内容
            searching = false;
            isHeadFresh = true;
            HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1,
                    1, 0), allGroupsHandler);
        } else {
            if (!searching || !content.equals(keyword)) {
                isHeadFresh = true;
            }
            // The cursor is the gid of the last search result, used only for load-more. Example:
            // isHeadFresh is false and the last gid is 123, so the request continues after 123. A
            // refresh uses 0.
            int gid = !isHeadFresh && searchGroups != null && searchGroups.size() > 0 ? searchGroups.get
                    (searchGroups.size() - 1).getGid() : 0;
            // Flags the request so onRefresh ignores pull-to-refresh while it is running.
            isRequsting = true;
            mRecyclerView.setRefreshing(true);
            this.keyword = content;
            searching = true;
            LogUtil.d(TAG, "searchGroup ->isSearch");
            HttpClient.getInstance().enqueue(GroupChatBuild.searchChatGroups(content, gid), allGroupsHandler);

        }
    }

    /**
     * Clears the request flag. The recommendation layout is shown only in all-groups mode, and the
     * list for that mode is given to the adapter and the empty view.
     */
    public void setComplete(boolean isdata) {
        super.setComplete();
        isRequsting = false;
        if (searching) {
            searchRecLay.setVisibility(View.GONE);
            groupAdapter.setData(searchGroups);
            emptyView.setEmptyView(isHeadFresh, searchGroups, isdata, 57);
        } else {
            searchRecLay.setVisibility(View.VISIBLE);
            groupAdapter.setData(groups);
            emptyView.setEmptyView(isHeadFresh, groups, isdata, 57);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // In search mode this reuses searchGroup. The keyword is unchanged and isHeadFresh is
        // true, so the search starts again from cursor 0.
        if (!isRequsting) {
            isHeadFresh = true;
            if (searching) {
                searchGroup(keyword);
            } else {
                LogUtil.d(TAG, "onRefresh ->!isSearch");
                HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1,
                        1, 0), allGroupsHandler);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // isHeadFresh is cleared first so the handler appends. In search mode, searchGroup sees
        // the same keyword and sends the last gid as the cursor. In all-groups mode, the request
        // continues from the last group's gid, or starts at 0 when nothing is loaded yet.
        isHeadFresh = false;
        if (searching) {
            searchGroup(keyword);
        } else {
            if (groups != null && groups.size() > 0) {
                LogUtil.d(TAG, "onLoadMore ->!isSearch size = 0");
                HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(
                        MyPeopleNode.getPeopleNode().getUid(), groups.get(groups.size() - 1).getGid(), 1, 1, 1),
                        allGroupsHandler);
            } else {
                LogUtil.d(TAG, "onLoadMore ->!isSearch");
                HttpClient.getInstance().enqueue(GroupChatBuild.allChatGroups(MyPeopleNode.getPeopleNode().getUid(), 0, 1,
                        1, 0), allGroupsHandler);
            }
        }
    }

    private void initSkin3() {
        // Links the recommendation layout to a skin key and applies the current skin.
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
}
