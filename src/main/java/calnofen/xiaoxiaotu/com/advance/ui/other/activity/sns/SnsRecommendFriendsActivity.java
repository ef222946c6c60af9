/*
 * Shows a pull-to-refresh list of recommended users that the user can follow or unfollow. Refresh
 * and load-more both go through loadRecommendUsers, whose network callback posts a message;
 * handleMessage then replaces (head refresh) or appends (load-more) the shared recommendUsers
 * list, and refreshList updates the hint, the empty view and the adapter. The inherited
 * isRequsting flag blocks overlapping loads and is cleared in refreshList, so a load that ends
 * anywhere else leaves later loads blocked. Follow and unfollow taps from the adapter call the
 * follow endpoints and set the inherited needRefresh flag on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsRecommendFriendsAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.RecommendUserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RecUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 为您推荐
 */
public class SnsRecommendFriendsActivity extends BaseActivity implements View.OnClickListener,
        SnsRecommendFriendsAdapter.OnSelecterBtnListener, MeFollowListener, RemoveFollowListener, XRecyclerView.LoadingListener {


    /**
     * Tag filter read from the launching intent, 0 when the extra is absent, and sent with every
     * recommendation request.
     */
    private int userSetTags = 0;
    /**
     * Page start sent as the second argument to loadRecommendUsers. Each load-more with a
     * non-empty list adds 20 (0, 20, 40 and so on). A pull-to-refresh sends 0 and resets this
     * value to 0.
     */
    private int offset = 0;//起始
    //recommend_user
    private SnsRecommendFriendsAdapter adapter;
    /**
     * Rows backing the adapter: replaced on a head refresh, appended to on load-more, and changed
     * in place when a row's showing flag is toggled or a follow succeeds.
     */
    private ArrayList<RecommendFollowUserNode> recommendUsers;
    /**
     * Last parsed response wrapper from either load message.
     */
    private RecommendFollowUserNodes recommendUserNodes;

    //跳过
    private ImageView skipView;
    //less_recommend_friends
    private TextView lessRecommendView;

    private String tag = SnsRecommendFriendsActivity.class.getSimpleName();

    /**
     * initIntent runs before initView, so userSetTags already holds the extra before any request
     * can read it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_recommend_friends);

        initIntent();
        initView();
    }

    @Override
    public void initIntent() {
        userSetTags = getIntent().getIntExtra("userSetTags", 0);
    }

    @Override
    public void initView() {
        // The adapter reports follow, unfollow and selection taps back to this activity through
        // the listeners set here and below.
        adapter = new SnsRecommendFriendsAdapter(this);
        adapter.setMeFollowListener(this);
        adapter.setRemoveFollowListener(this);

        mRecyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(adapter);

        skipView = (ImageView) findViewById(R.id.sns_recommend_skip);
        skipView.setOnClickListener(this);
        adapter.setSelecterBtnListener(this);
        lessRecommendView = (TextView) findViewById(R.id.sns_less_recommend_friends);
    }

    private void loadRecommendUsers(int count, int snsId) {
        LogUtil.d(tag,"SnsRecommendFriendsActivity==" + isRequsting);

        // A second load while one is pending only shows a "loading" toast and is dropped; the flag
        // is set true below and reset in refreshList after success or failure.
        if (isRequsting) {
            ToastUtil.makeToast(this, getString(R.string.sq_load_ing));
            return;
        }

        // A head refresh sends isNewMark 0 and a load-more sends 1.
        int isNewMark = isHeadFresh ? 0 : 1;
        isRequsting = true;

        HttpClient.getInstance().enqueue(
                RecommendUserBuild.getRecommentUsers(count, snsId, userSetTags, isNewMark),
                new RecUsersResponseHandler(this) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);

                        Message msg = handler.obtainMessage();
                        msg.obj = response.getObject();
                        // isHeadFresh is read when the response arrives, not when the request was
                        // sent, and picks 5167 (replace) or 5168 (append) in handleMessage.
                        msg.what = isHeadFresh ? 5167 : 5168;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode resNode) {
                        super.onFailure(statusCode, resNode);

                        // A failed load with nothing on screen shows the empty view; refreshList
                        // still runs to stop the loading indicator and clear isRequsting.
                        if (recommendUsers == null || recommendUsers.size() == 0) showEmptyView();
                        refreshList(recommendUsers);
                    }
                }
        );
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Replaces the list; if the wrapper is null the previous list is kept, while a wrapper
            // holding a null list makes recommendUsers null, and refreshList then shows the empty
            // view.
            case 5167:
                recommendUserNodes = (RecommendFollowUserNodes) msg.obj;
                if (recommendUserNodes != null)
                    recommendUsers = recommendUserNodes.getRecommendFollowUserNodes();
                refreshList(recommendUsers);
                break;
            case 5168:
                recommendUserNodes = (RecommendFollowUserNodes) msg.obj;
                // Appends the new page, creating the list on first use; a null page leaves the
                // list as it was.
                ArrayList<RecommendFollowUserNode> recommendTmpUser = new ArrayList<RecommendFollowUserNode>();
                if (recommendUserNodes != null) {
                    recommendTmpUser = recommendUserNodes.getRecommendFollowUserNodes();
                    if (recommendTmpUser != null) {
                        if (recommendUsers == null) recommendUsers = new ArrayList<RecommendFollowUserNode>();
                        recommendUsers.addAll(recommendTmpUser);
                    }
                }
                refreshList(recommendUsers);
                break;
            // Codes 5100 and 5101 end the load through refreshList, 5100 with a no-more-data toast
            // as well; 5092 only shows a network-error toast.
            case 5092:
                ToastUtil.makeToast(this, getString(R.string.sq_ui_err_net));
                break;
            case 5100:
                ToastUtil.makeToast(this, R.string.sq_data_nomore);
                refreshList(recommendUsers);
                break;
            case 5101:
                refreshList(recommendUsers);
                break;
        }
        // Every message, handled or not, is also passed to the base class handler.
        return super.handleMessage(msg);
    }

    private void refreshList(ArrayList<RecommendFollowUserNode> users) {
        // Ends the refresh or load indicator first, whatever the result.
        super.setComplete();

        if (users != null ) {
            // The "few recommendations" hint shows only when exactly one user is listed; an empty
            // list hides it, and a null list shows the empty view instead.
            if(users.size() > 0 && users.size() < 2){
                lessRecommendView.setVisibility(View.VISIBLE);
            }else{
                lessRecommendView.setVisibility(View.GONE);
            }
        }else{
            showEmptyView();
        }

        isRequsting = false;
        isFirst = false;
        // A load-more with no users leaves the adapter as is; a head refresh calls showList, which
        // still skips a null or empty list, so a refresh returning zero users keeps the old rows
        // on screen.
        if (isHeadFresh || users != null && users.size() != 0) showList(users);
    }

    public void showEmptyView() {
        // The empty view is looked up on each call and made visible; nothing in this class hides
        // it again.
        RemindTipView emptyRemind = (RemindTipView)findViewById(R.id.comment_empty_remind);
        emptyRemind.setVisibility(View.VISIBLE);
        emptyRemind.setTopImage(R.mipmap.no_content);
        emptyRemind.setFirstLine(getResources().getString(R.string.sns_search_tag_empty_text));
    }

    private void showList(ArrayList<RecommendFollowUserNode> users) {
        if (users != null && users.size() > 0) {
            adapter.setList(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_recommend_skip:
                finish();
                break;
        }
    }

    /**
     * 设置选中与不选中
     *
     * @param postion
     */
    @Override
    public void setSelecterBtnListener(int postion) {
        // postion must be a valid index into recommendUsers; its showing flag is flipped and the
        // whole list is bound to the adapter again.
        if (recommendUsers == null || recommendUsers.size() <= 0) return;
        if (recommendUsers.get(postion).getShowing()) {
            recommendUsers.get(postion).setShowing(false);
            adapter.setList(recommendUsers);
            adapter.notifyDataSetChanged();
        } else {
            recommendUsers.get(postion).setShowing(true);
            adapter.setList(recommendUsers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Always requests the first 20 users and replaces the list with them.
        isHeadFresh = true;
        // Resetting here makes the next load-more start at 20.
        offset = 0;
        loadRecommendUsers(20, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // With rows present, offset grows before the call, e.g. 0 then 20 then 40; with no rows
        // the request starts at 0 and offset is left unchanged.
        if(recommendUsers != null && recommendUsers.size() > 0){
            offset += 20;
            loadRecommendUsers(20, offset);
        }else{
            loadRecommendUsers(20, 0);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    ///////////关注其他人的回调
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onMeFollowListener(int uid, int followSourceType) {
        // When the "has_click_follows" preference is false and no follows are recorded, the tap
        // opens the recommend-friends screen instead of sending a follow request.
        boolean clickFollows = SPUtil.getBoolean(this,"has_click_follows");
        int followTimes = MyPeopleNode.getPeopleNode().getMeFollowTimes();
        if(!clickFollows && followTimes == 0){
            ActionUtil.goRecommendFriends(this);
        }else{
            HttpClient.getInstance().enqueue(FollowBuild.meFollow(uid, followSourceType), new MeFollowResponseHandler(this) {
                @Override
                public void onSuccess(HttpResponse res) {
                    super.onSuccess(res);

                    // The response object is a Boolean success flag, and ex_object carries the uid
                    // that was followed.
                    boolean isComplete = (Boolean) res.getObject();
                    if (isComplete) {
                        needRefresh = true;
                        int followuid = (Integer) res.getEx_object();

                        if (recommendUsers != null && recommendUsers.size() > 0) {
                            // Every row with that uid is marked showing; the loop does not stop at
                            // the first match.
                            for (int i = 0; i < recommendUsers.size(); i++) {
                                RecommendFollowUserNode usernode = recommendUsers.get(i);
                                if (usernode != null && usernode.getUid() == followuid) {
                                    usernode.setShowing(true);
                                    recommendUsers.set(i, usernode);
                                }
                            }
                            showList(recommendUsers);

                            /**
                             * 需要调用个人信息的接口，查看用户被关注的次数
                             */
                            HttpClient.getInstance().enqueue(UserBuild
                                    .getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid()),
                                    new GetUserInfoResponseHandler(SnsRecommendFriendsActivity.this));
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseNode resNode) {
                    super.onFailure(statusCode, resNode);

                    // Reuses the load-failure path, so refreshList also clears isRequsting and
                    // stops the loading indicator.
                    if (recommendUsers == null || recommendUsers.size() == 0) showEmptyView();
                    refreshList(recommendUsers);
                }
            });
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///////////取消关注其他人的回调
    ///////////////////////////////////////////////////////////////////////////////
    @Override
    public void onRemoveFollowListener(int uid, int followSourceType) {
        // On success only needRefresh is set; the row's showing flag is not changed here.
        HttpClient.getInstance().enqueue(FollowBuild.removeMeFollow(uid, followSourceType), new RemoveFollowResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);

                boolean isComplete = (Boolean) res.getObject();
                if (isComplete) {
                    needRefresh = true;
                }
            }
        });
    }
}
