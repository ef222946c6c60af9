/*
 * Shows group lists in one of two modes chosen by the "object" argument. One mode is the signed-in
 * user's followed groups, fetched whole by initData; the other is a category's groups, paged by
 * loadGroups with the last group's id as cursor. Both paths finish in setComplete, which redraws
 * the adapter and then updates either the create and empty-group layouts or the shared empty view.
 * RxBus events refresh the list or flip one group's follow flag in place, and scroll state goes to
 * an optional GiftAdMoveCallBack. getScrollableView hands the RecyclerView to the enclosing
 * scrollable container.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.CreatePinkGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Serves as the click handler for both create buttons, as the container that exposes the list for
 * scrolling, and as the list's refresh and load-more listener.
 */
public class SnsPinkGroupChildFragment extends ScrollAbleFragment implements View.OnClickListener,
        ScrollableHelper.ScrollableContainer, XRecyclerView.LoadingListener {
    private View rootView;
    /**
     * Shared by both modes; replaced by initData or a head refresh, appended to by load more.
     */
    private List<PinkGroupBean> groups;
    private RelativeLayout createLayout;
    private int categoryId;
    private static final String CID_KEY = "cid";
    private PinkGroupAdapter adapter;
    /**
     * True when the "object" argument is true: the list then shows followed groups instead of a
     * category.
     */
    private boolean myGroupMode = false;
    private LinearLayout emptyGroupLayout;
    /**
     * Optional; when null, scroll state changes are not reported.
     */
    private GiftAdMoveCallBack giftAdMoveCallBack;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.sns_pink_group_child_fragment, container, false);
            // getArguments() is dereferenced directly, so an arguments bundle is required.
            if (getArguments().containsKey(CID_KEY)) {
                categoryId = getArguments().getInt(CID_KEY);
            }
            if (getArguments().containsKey("object")) {
                myGroupMode = getArguments().getBoolean("object");
            }
            initRMethod();
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        adapter = new PinkGroupAdapter(activity);
        adapter.setType(2);
        groups = new ArrayList<PinkGroupBean>();
    }

    /**
     * May be set at any time; the scroll listener reads the field on each state change.
     */
    public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
        this.giftAdMoveCallBack = giftAdMoveCallBack;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        // The pause listener wraps the inner listener, whose scroll-state changes drive
        // giftAdMoveCallBack.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity,true,true,new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (giftAdMoveCallBack != null) {
                    // An idle list calls moveIn; dragging or settling calls moveOut.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        giftAdMoveCallBack.moveIn();
                    } else {
                        giftAdMoveCallBack.moveOut();
                    }
                }
            }
        }));
        createLayout = (RelativeLayout) rootView.findViewById(R.id.rlCreate);
        rootView.findViewById(R.id.ivCreate2).setOnClickListener(this);
        emptyGroupLayout = (LinearLayout) rootView.findViewById(R.id.llEmptyMyGroup);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        // The followed list is fetched in one piece, so load more is turned off and the data is
        // requested at once rather than through the refreshing state.
        if (myGroupMode) {
            createLayout.setVisibility(View.VISIBLE);
            createLayout.setOnClickListener(this);
            mRecyclerView.setLoadingMoreEnabled(false);
            adapter.isMime();
            initData();
        } else {
            mRecyclerView.setRefreshing(true);
        }

    }

    @Override
    public void initData() {
        // Without login no request is made: the refresh is ended, the create entry is hidden and
        // the no-login empty view is shown.
        if (!FApplication.checkLoginAndToken()) {
            super.setComplete(); //设置加载完成
            emptyView.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.GONE);
            emptyView.setNoLoginEmptyView(true,null);
        } else {
            emptyView.setVisibility(View.GONE);
            HttpClient.getInstance().enqueue(GroupBuild.getMyFollowGroups(), new BaseResponseHandler<PinkGroupBeans>(activity, PinkGroupBeans.class) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // Unlike loadGroups there is no count check, so an empty result replaces the
                    // list, while a null result keeps the previous groups.
                    PinkGroupBeans ls = (PinkGroupBeans) response.getObject();
                    if (ls != null) {
                        groups = ls.getGroups();
                    }
                    setComplete(true);
                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    super.onFailure(statusCode, responseNode);
                    setComplete(false);
                }
            });
        }
    }

    /**
     * gid is the paging cursor: 0 restarts the category, otherwise it is the last group's id.
     * isHeadFresh decides between replacing and appending.
     */
    private void loadGroups(int gid) {
        HttpClient.getInstance().enqueue(GroupBuild.getGroupsByCategory(categoryId, gid), new BaseResponseHandler<PinkGroupBeans>(activity, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans ls = (PinkGroupBeans) response.getObject();
                if (ls != null && ls.getCounts() > 0) {
                    if (isHeadFresh) {
                        groups = ls.getGroups();
                    } else {
                        groups.addAll(ls.getGroups());
                    }
                }
                setComplete(true);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                setComplete(false);

            }
        });
    }

    public void setComplete(boolean success) {
        super.setComplete(); //设置加载完成
        isRequsting = false; //设置是否正在请求数据
        if (adapter != null) {
            adapter.setList(groups);
            adapter.notifyDataSetChanged();
        }

        // In my-group mode the success flag is not used, and the layouts change only on a head
        // refresh: with groups the create entry shows, with none the empty-group layout shows
        // instead.
        if (myGroupMode) {
            if (isHeadFresh) {
                if (null != groups && groups.size() != 0) {
                    createLayout.setVisibility(View.VISIBLE);
                    emptyGroupLayout.setVisibility(View.GONE);
                } else {
                    createLayout.setVisibility(View.GONE);
                    emptyGroupLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // In category mode the empty view is updated after every load, so failures and
            // empty results are shown as well.
            if (emptyView != null) {
                emptyView.setEmptyView(isHeadFresh, groups, success, 40);
            }
        }
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // My-group mode always fetches the whole followed list again; category mode restarts from
        // cursor 0.
        if (myGroupMode) {
            initData();
        } else {
            loadGroups(0);
        }
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The cursor is the last group's id. Example: 20 groups whose last id is 345 give
        // loadGroups(345).
        if (groups != null && groups.size() > 0) {
            int lastIndex = groups.size() - 1;
            int last = groups.get(lastIndex).getId();
            loadGroups(last);
        } else {
            loadGroups(0);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            // Events 5246, 20117 and 20118 all reload from the start.
            case 5246:
                onRefresh();
                break;
            case 20117:
            case 20118:
                //刷新我的粉团
                onRefresh();
                break;
            case 38423:// 我的粉团--取消关注小组
                // In my-group mode an unfollow fetches the followed list again; in category mode
                // only the matching group's follow flag is cleared in place.
                if (this.myGroupMode) {
                    // 刷新我的粉团
                    initData();
                } else {
                    try {
                        // The object must be an Integer gid; a wrong type or null is caught below
                        // and only printed. Only the first group with that gid is updated.
                        int gid = (int) rxBusEvent.getObject();
                        if (null == groups || groups.size() == 0) {
                            // An empty list has nothing to mark; return ends call, and no work
                            // follows the switch.
                            return;
                        }
                        for (int i = 0; i < groups.size(); i++) {
                            PinkGroupBean groupBean = groups.get(i);
                            if (groupBean.getGid() == gid) {
                                groupBean.setIs_followed(0);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 38424:// 关注小组
                // Mirror of the unfollow case: fetch again in my-group mode, otherwise set the
                // matching group's follow flag to 1.
                if (this.myGroupMode) {
                    // 我的粉团--刷新我的粉团
                    initData();
                } else {
                    try {
                        int gid = (int) rxBusEvent.getObject();
                        if (null == groups || groups.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < groups.size(); i++) {
                            PinkGroupBean groupBean = groups.get(i);
                            if (groupBean.getGid() == gid) {
                                groupBean.setIs_followed(1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getScrollableView() {
        // Null until initView has run; the scrollable container reads this view.
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ivCreate2:
            case R.id.rlCreate:
                // Creating a group is allowed only when the current user's is_ability flag equals
                // 1; otherwise a limit message is shown.
                if (MyPeopleNode.getPeopleNode().getIs_ability() == 1) {
                    intent = new Intent(mActivity, CreatePinkGroupActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.makeToast(mActivity, mActivity.getString(R.string.create_group_limit));
                }
                break;
            default:
                break;
        }
    }
}
