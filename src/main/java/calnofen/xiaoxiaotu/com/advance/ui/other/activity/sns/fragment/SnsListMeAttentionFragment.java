/*
 * Shows the signed-in user's follow feed in an XRecyclerView with pull-to-refresh and load-more,
 * and switches among three EmptyRemindView placeholders for the list, not-logged-in and no-network
 * states. onCreateView inflates the layout once, then initView wires the adapter, header and
 * scroll listener, and updateViewData either starts a head load through initRMethod or clears the
 * list and shows a placeholder. loadFeedList enqueues the request, and its handler replaces or
 * appends messageNodes depending on the inherited isHeadFresh flag before updating the empty view
 * and adapter. RxBus events and listener code 20008 re-enter these same paths, and scroll state
 * drives the optional gift-ad callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsMessageAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UserFeedListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.DynamicTopView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**sns通用我的关注
 */
public class SnsListMeAttentionFragment extends BaseFragment implements View.OnClickListener,
        OnListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener
{
    private Button topButton;
    private EmptyRemindView emptyView;
    private EmptyRemindView secEmptyView;
    private EmptyRemindView notLoginEmptyView;
    private DynamicTopView topView;
    private SnsMessageAdapter adapter;
    private GiftAdMoveCallBack giftAdMoveCallBack;//广告位的移动的回调接口
    private RefreshGiftAdCallBack refreshGiftAdCallBack;//广告位刷新的回调接口

    /**
     * Backing list handed to the adapter via setList; a head refresh swaps in the response list
     * itself, while load-more appends to it.
     */
    private List<SnsMessageNode> messageNodes = new ArrayList<>();
    private View rootView;

    private String tag = "SnsListMeAttentionFragment";
    /**
     * Passed to the empty views by updateEmptyView; onFailure sets it to false.
     */
    private boolean isLoadOk = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and loaded only on the first call; later calls reuse the same
        // rootView, so initView and updateViewData run once per fragment instance.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.sns_list_me_attention, container, false);
            initView();
            updateViewData();
        }

        // A reused view may still be attached to the container of an earlier call, and a View can
        // have only one parent, so adding it again without this removal would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();   //把view从父容器中移除掉
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView()
    {
        findEmptyViews();
        // Registration under 20008 routes refresh(20008) to updateViewData; onDestroy removes it.
        ListenerNode.getListenerNode().registerListener(20008, this);
        topButton = (Button) rootView.findViewById(R.id.sns_list_me_attention_topbtn);
        topButton.setOnClickListener(this);

        adapter = new SnsMessageAdapter(activity,true);
        adapter.setRecyclerViewItemClickListener(this);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.sns_list_me_attention_xlv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // The refresh indicator stays on until setComplete is called after a request or in the
        // logged-out branch.
        mRecyclerView.setRefreshing(true);

        // Header whose topic unread count is updated when call receives event 11001.
        topView = new DynamicTopView(activity);
        mRecyclerView.addHeaderView(topView);

        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity,true,true,new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The ad moves in only when scrolling reaches the idle state and moves out on any
                // other state; nothing happens if no callback was set.
                if (giftAdMoveCallBack != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        giftAdMoveCallBack.moveIn();
                    } else {
                        giftAdMoveCallBack.moveOut();
                    }
                }
            }
        }));
    }

    public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
        this.giftAdMoveCallBack = giftAdMoveCallBack;
    }

    /**设置广告位刷新回调接口 */
    public void setRefreshAdCallBack(RefreshGiftAdCallBack refreshGiftAdCallBack) {
        this.refreshGiftAdCallBack = refreshGiftAdCallBack;
    }

    private void findEmptyViews()
    {
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.viewStub);
        notLoginEmptyView = (EmptyRemindView) rootView.findViewById(R.id.notLoginViewStub);
        secEmptyView = (EmptyRemindView) rootView.findViewById(R.id.secViewStub);
    }

    @Override
    public void updateViewData()
    {
        if (FApplication.checkLoginAndToken())
        {
            if (notLoginEmptyView != null)
            {
                notLoginEmptyView.setVisibility(View.GONE);
            }
            // Logged in: hide the not-logged-in view and start a head load from lastId 0.
            initRMethod();
        }
        else
        {
            // Logged out: clear the data and give the adapter a fresh empty list so stale items
            // from an earlier session are not drawn.
            if (messageNodes != null)
            {
                messageNodes.clear();
            }

            if (adapter != null)
            {
                adapter.setList(new ArrayList<SnsMessageNode>());
                adapter.notifyDataSetChanged();
            }

            if (NetUtils.isConnected(activity))
            {
                showNoLoginView();
            }
            else
            {
                showNoNetView();
            }
        }
    }

    private void showNoNetView()
    {
        // Only the not-logged-in view is hidden here; secEmptyView keeps its current visibility.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoNetEmptyView(true, messageNodes);
        notLoginEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerListener call in initView, so a destroyed fragment no longer
        // receives 20008.
        ListenerNode.getListenerNode().unRegisterListener(20008);
    }

    private void showNoLoginView()
    {
        // Hides both data placeholders so only the login prompt is visible.
        notLoginEmptyView.setVisibility(View.VISIBLE);
        notLoginEmptyView.setNoLoginEmptyView(isHeadFresh, messageNodes);
        emptyView.setVisibility(View.GONE);
        secEmptyView.setVisibility(View.GONE);
    }

    /**初始化方法
     *
     */
    @Override
    public void initRMethod() {
        // Marks a first head refresh, so loadFeedList replaces the list rather than appending.
        isFirst = true;
        isHeadFresh = true;
        loadFeedList(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        }
    }

    /**加载关注列表
     *
     */
    private void loadFeedList(int lastId)
    {
        // auid is the current user's uid; the last request argument is 0 for a head refresh and 1
        // for load-more, and lastId is the id cursor (0 means start).
        int auid = MyPeopleNode.getPeopleNode().getUid();
        int uid = isHeadFresh ? 0:1;
        //执行请求
        HttpClient.getInstance().enqueue(CommonBuild.getUserFeedList(auid, true, false, lastId, uid),new UserFeedListResponseHandler(activity)
        {
            @Override
            public void onSuccess(HttpResponse response)
            {
                super.onSuccess(response);
                @SuppressWarnings("unchecked")
                ArrayList<SnsMessageNode> nodes = (ArrayList<SnsMessageNode>) response.getObject();

                // With data, a head refresh replaces the list and load-more appends; for example,
                // 20 items followed by a load-more returning 10 gives 30.
                if (nodes != null && nodes.size() > 0)
                {
                    if (isHeadFresh)
                    {
                        messageNodes = nodes;
                    }
                    else
                    {
                        if (messageNodes == null)
                        {
                            messageNodes = new ArrayList<SnsMessageNode>();
                        }
                        messageNodes.addAll(nodes);
                    }
                    updateEmptyView();
                    adapter.setList(messageNodes);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // An empty head refresh clears the list and updates the placeholder; an empty
                    // load-more only shows a "no more data" toast and keeps the list.
                    if (isHeadFresh)
                    {
                        messageNodes.clear();
                        adapter.setList(messageNodes);
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                    }
                    else
                    {
                        ToastUtil.makeToast(activity, activity.getString(R.string.sq_data_nomore));
                    }
                }
                // A response flagged as cache leaves the indicator running; only a non-cache
                // response ends it.
                if(!response.isCache())
                {
                    setComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode pinkJSONObject)
            {
                super.onFailure(statusCode, pinkJSONObject);
                // Failure is recorded for the empty view and the indicator is ended, but
                // messageNodes and the adapter are left as they were.
                isLoadOk = false;
                updateEmptyView();
                setComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Logged out, no request is sent, so setComplete must be called here to stop the
        // indicator; the ad refresh runs in both branches.
        if (FApplication.checkLoginAndToken())
        {
            isHeadFresh = true;
            loadFeedList(0);
        }
        else
        {
            if (NetUtils.isConnected(activity))
            {
                showNoLoginView();
            }
            else
            {
                showNoNetView();
            }
            setComplete();
        }
        if (refreshGiftAdCallBack != null) {
            refreshGiftAdCallBack.refreshGiftAd();
        }
    }

    @Override
    public void onLoadMore() {
        // The id of the last item is the paging cursor, e.g. last id 1234 requests
        // loadFeedList(1234); with an empty list it requests from 0, but still as load-more, so
        // results are appended.
        isHeadFresh = false;
        if (messageNodes != null && messageNodes.size() > 0)
        {
            SnsMessageNode node = messageNodes.get(messageNodes.size() - 1);
            if (node != null)
            {
                loadFeedList(node.getId());
            }
        }
        else
        {
            loadFeedList(0);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key unconsumed.
        return false;
    }



    private void updateEmptyView()
    {
        // A nonzero "me_follow" int in the "tempa" prefs selects secEmptyView with code 19; zero
        // selects emptyView with code 20, and the other one is hidden.
        int isRelative = SPUtil.getInt(activity,"tempa","me_follow");
        if (isRelative != 0){
            secEmptyView.setEmptyView(isHeadFresh, messageNodes,isLoadOk,19);
            secEmptyView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(isHeadFresh, messageNodes,isLoadOk,20);
            secEmptyView.setVisibility(View.GONE);
        }
        notLoginEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void call(RxBusEvent event) {
        // 20122 reskins the adapter, 5246 reloads when logged in or else shows the login prompt,
        // and 11001 copies the new topic comment count from the PushNode into the header.
        switch (event.getWhat())
        {
            case 20122:
                changeSkin();
                break;
            case 5246:
                if (FApplication.checkLoginAndToken()){
                    initRMethod();
                }else {
                    showNoLoginView();
                }
                break;
            case 11001:
                PushNode pushNode = (PushNode) event.getObject();
                if (pushNode != null && topView != null){
                    topView.setTopicUnReadNum(pushNode.getNewTopicComment());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(int m)
    {
        // Only code 20008 is handled; it re-runs the login check and load.
        switch (m)
        {
            case 20008:
                updateViewData();
                break;
            default:
                break;
        }
    }

    private void changeSkin() {
        adapter.changeSkin();
    }


    @Override
    public void finishListener(int m) {

    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // position indexes messageNodes directly; out-of-range positions are ignored.
        if (messageNodes != null && position < messageNodes.size() && position >= 0)
        {
            SnsMessageNode messageNode = messageNodes.get(position);
            if (messageNode != null)
            {
                // Type 16 opens a user page by rUid, using the my_info page when that uid is the
                // current user; other types open the item's SnsListNode wrapped in a new SnsNode,
                // and nothing happens if it is null.
                if (messageNode.getType()==16)
                {
                    if (MyPeopleNode.getPeopleNode().getUid() == messageNode.getrUid()){
                        ActionUtil.goActivity("pinksns://user/my_info", activity);
                    }else {
                        ActionUtil.goActivity("pinksns://user/info?uid="+messageNode.getrUid(), activity);
                    }
                }
                else
                {
                    SnsListNode snsListNode=messageNode.getSnsListNode();
                    if (snsListNode != null)
                    {
                        SnsNode node = new SnsNode();
                        node.setSnsListNode(snsListNode);
                        ActionUtil.goActivity(mActivity, node);
                    }
                }
            }
        }
    }
}
