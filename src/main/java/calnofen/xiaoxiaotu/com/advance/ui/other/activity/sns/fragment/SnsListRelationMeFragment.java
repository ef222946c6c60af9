/*
 * Shows feed items related to the signed-in user in an XRecyclerView, with one EmptyRemindView
 * that switches among login, no-network and no-data states. onCreateView inflates once and runs
 * initView and updateViewData; updateViewData starts a head load through initRMethod when logged
 * in, otherwise it clears the list. loadFeedList's handler replaces or appends messageNodes based
 * on the inherited isHeadFresh flag. Both success and failure end in setComplete(boolean), which
 * also runs notLogin to recheck the empty view. onResume reloads when PushNode reports new like
 * counts, and RxBus events re-run updateViewData.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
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
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**sns通用与我相关
 */
public class SnsListRelationMeFragment extends BaseFragment implements View.OnClickListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener
{
    private SnsMessageAdapter adapter;
    private EmptyRemindView emptyView;
    private GiftAdMoveCallBack giftAdMoveCallBack;//广告位的移动的回调接口
    private RefreshGiftAdCallBack refreshGiftAdCallBack;//广告位刷新的回调接口
    private Button topButton;

    /**
     * Backing list for the adapter; initView resets it, a head refresh replaces it with the
     * response list, and load-more appends to it.
     */
    private List<SnsMessageNode> messageNodes = new ArrayList<>();
    private View rootView;

    private String tag = "SnsListMeAttentionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.sns_list_relation_me, container, false);

            initView();
            updateViewData();
        }

        // A reused view can still be attached to an earlier container; a View allows only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();   //把view从父容器中移除掉
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void setGiftAdMoveCallBack(GiftAdMoveCallBack mz) {
        this.giftAdMoveCallBack = mz;
    }

    /**设置广告位刷新回调接口 */
    public void setRefreshAdCallBack(RefreshGiftAdCallBack mz) {
        this.refreshGiftAdCallBack = mz;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the top on every resume while logged in and the PushNode like count is
        // above zero.
        PushNode pushNode = PushNode.getPushNode();
        boolean isLogin = FApplication.checkLoginAndToken();
        if (isLogin && pushNode.getNewLikeMeTimes() > 0)
        {
            isHeadFresh = true;
            loadFeedList(0);
        }
    }

    @Override
    public void initView()
    {
        findEmptyViews();

        topButton = (Button) rootView.findViewById(R.id.sns_list_relation_me_topbtn);
        topButton.setOnClickListener(this);

        adapter = new SnsMessageAdapter(activity,false);
        adapter.setRecyclerViewItemClickListener(this);

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.sns_list_relation_me_xlv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // The indicator stays on until setComplete runs.
        mRecyclerView.setRefreshing(true);

        messageNodes = new ArrayList<>();

        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity,true,true,new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle scroll moves the ad in and any other state moves it out, only when a
                // callback was set.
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

    private void findEmptyViews()
    {
        // This single view serves every placeholder state and starts hidden.
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.notLoginStub);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void initRMethod()
    {
        isHeadFresh = true;
        loadFeedList(0);
    }

    @Override
    public void updateViewData()
    {
        // Logged in: hide the placeholder and start a head load; logged out: clear the data and,
        // since no request is sent, end the indicator directly.
        if (FApplication.checkLoginAndToken())
        {
            emptyView.setVisibility(View.GONE);
            this.initRMethod();
        }
        else
        {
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
            super.setComplete();
        }
    }

    private void loadFeedList(int lastId)
    {
        int auid = MyPeopleNode.getPeopleNode().getUid();
        // The last request argument is 0 for a head refresh and 1 for load-more; lastId is the id
        // cursor.
        int uid = isHeadFresh ? 0:1;
        //执行请求
        HttpClient.getInstance().enqueue(CommonBuild.getUserFeedList(auid, false, true, lastId, uid),new UserFeedListResponseHandler(activity)
        {
            @Override
            public void onSuccess(HttpResponse response)
            {
                super.onSuccess(response);
                @SuppressWarnings("unchecked")
                ArrayList<SnsMessageNode> nodes = (ArrayList<SnsMessageNode>) response.getObject();

                if (nodes != null && nodes.size() > 0)
                {
                    // A head refresh with data replaces the list and notifies listeners 20073 and
                    // 20074; load-more appends, e.g. 20 items plus 10 gives 30.
                    if (isHeadFresh)
                    {
                        messageNodes = nodes;
                        // 通知监听者刷新
                        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20073));
                        ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20074));
                    }
                    else
                    {
                        messageNodes.addAll(nodes);
                    }
                    adapter.setList(messageNodes);
                    adapter.notifyDataSetChanged();
                }
                else if(!response.isCache())
                {
                    if (isHeadFresh)
                    {
                        messageNodes = new ArrayList<>();
                        adapter.setList(messageNodes);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        ToastUtil.makeToast(activity, activity.getString(R.string.sq_data_nomore));
                    }
                }
                // Cached responses leave the indicator running; only network results and failures
                // reach setComplete.
                if(!response.isCache())
                {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorMess)
            {
                super.onFailure(statusCode, errorMess);
                setComplete(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.login_btn:
                // Records the login click event before opening the login screen.
                PinkClickEvent.onEvent(activity, "msg_btn_login");
                Intent intent=new Intent(activity,LoginSreen.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public void changed(int i,int k) {
        // Posts a Message with what = i and obj = k (boxed as Integer) to the inherited handler.
        Message message=handler.obtainMessage();
        message.what=i;
        message.obj=k;
        handler.sendMessage(message);
    }


    /**未登陆
     *
     */
    public void notLogin()
    {
        // The placeholder is made visible first; the branches then choose which state it shows.
        emptyView.setVisibility(View.VISIBLE);

        if (FApplication.checkLoginAndToken())
        {
            showNoDataView();
        }
        else
        {
            // Logged out: the list is emptied in place (created if null) and the adapter gets its
            // own empty list.
            if (messageNodes == null)
            {
                messageNodes = new ArrayList<SnsMessageNode>();
            }
            messageNodes.clear();

            if (adapter != null)
            {
                adapter.setList(new ArrayList<SnsMessageNode>());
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
        // Ends the refresh indicator in both branches.
        super.setComplete();
    }

    private void showNoDataView()
    {
        emptyView.setVisibility(View.VISIBLE);
        // Shows the no-data state and passes the current list to the view.
        emptyView.setNoDataEmptyView(true, messageNodes);
    }

    private void showNoNetView()
    {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoNetEmptyView(true, messageNodes);
    }


    private void showNoLoginView()
    {
        emptyView.setVisibility(View.VISIBLE);
        // Passes isHeadFresh and the list so the view gets the same inputs as the other
        // placeholder states.
        emptyView.setNoLoginEmptyView(isHeadFresh,messageNodes);
    }

    public void setComplete(boolean flag) {
        // Ends the indicator and then rechecks the placeholder via notLogin.
        super.setComplete();
        notLogin();
    }

    @Override
    public void onRefresh() {
        // Refresh goes through updateViewData, so a logged-out pull-to-refresh clears the list
        // instead of requesting; the ad refresh runs either way.
        LogUtil.d(tag, "onRefresh");
        updateViewData();
        if (refreshGiftAdCallBack != null) {
            refreshGiftAdCallBack.refreshGiftAd();
        }
    }

    @Override
    public void onLoadMore() {
        // Pages from the last item's id, e.g. last id 1234 requests loadFeedList(1234); an empty
        // list requests from 0 and still appends.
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

    @Override
    public void call(RxBusEvent event) {
        // 20122 reskins the adapter; 20009, 20082, 20117 and 20118 all re-run the login check and
        // reload.
        switch (event.getWhat())
        {
            case 20122:
                changeSkin();
                break;
            case 20009:
            case 20082:
            case 20117:
            case 20118:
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
    public void onRecyclerViewItemClick(View view, int position) {
        // position is used directly as an index into messageNodes.
        SnsMessageNode messageNode = messageNodes.get(position);
        if (messageNode != null)
        {
            int type = messageNode.getType();
            // Types 16 and 25 open a user page by eUid (the attention fragment uses rUid); other
            // types open the item's SnsListNode wrapped in a new SnsNode, and nothing happens if
            // it is null.
            if (type==16 || type == 25)
            {
                ActionUtil.goActivity("pinksns://user/info?uid="+messageNode.geteUid(), activity);
            }
            else
            {
                SnsListNode snsListNode = messageNode.getSnsListNode();
                if (snsListNode!=null)
                {
                    SnsNode node=new SnsNode();
                    node.setSnsListNode(snsListNode);
                    ActionUtil.goActivity(mActivity,node);
                }
            }
        }
    }
}
