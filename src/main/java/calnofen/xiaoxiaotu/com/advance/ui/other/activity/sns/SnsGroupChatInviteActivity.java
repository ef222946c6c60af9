/*
 * Lists the signed-in user's fans in pages so they can be invited to a group chat. onCreate builds
 * the response handler first, reads the group id, creates the adapter around an empty list, wires
 * the recycler, then calls initRMethod. Pages come back to followHandler, which replaces
 * followNodes when the response mode is 0 and appends otherwise, and setComplete ends loading and
 * updates the empty view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatInviteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/***
 * 群聊邀请用户界面
 *
 */
public class SnsGroupChatInviteActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    private int uid;
    private int groupId;
    /**
     * Starts as an empty list shared with the adapter; replaced whenever a mode-0 page arrives.
     */
    private ArrayList<FollowNode> followNodes;

    private SnsGroupChatInviteAdapter inviteAdapter;
    private FollowResponseHandler followHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);
        // The adapter must exist before initView sets it on the recycler, and the handler before
        // any request.
        initResponseHandler();
        initIntent();
        initVariable();
        initView();
        initRMethod();
    }


    @Override
    public void initIntent() {
        try {
            // A missing key yields 0, and missing extras throw and are logged, leaving the adapter
            // with group id 0.
            groupId = getIntent().getExtras().getInt("gid");// 群聊ID
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.sq_gc_invite_newmember);

        mRecyclerView = (XRecyclerView) this.findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(inviteAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);

        findViewById(R.id.ivBack).setOnClickListener(this);
        // Must be found before any response reaches setComplete, which uses it.
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }


    @Override
    public void initVariable() {
        uid = MyPeopleNode.getPeopleNode().getUid();
        followNodes = new ArrayList<FollowNode>();

        inviteAdapter = new SnsGroupChatInviteAdapter(this, groupId);
        inviteAdapter.setData(followNodes);
    }

    public void setComplete(ArrayList<FollowNode> messageNodes, boolean iscomplete) {
        // Clears the request flag, ends loading, then shows or hides the empty view from the list
        // and completion flag.
        isRequsting = false;
        super.setComplete();
        emptyView.setEmptyView(true, messageNodes, iscomplete, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // First page: cursor 0, 20 items, mode 0.
        HttpClient.getInstance().enqueue(FollowBuild.getFansList(uid, 0, 20, 0), followHandler);
    }

    @Override
    public void onLoadMore() {
        // The cursor is the last loaded fan's id, not a count: if the last id is 137, the next
        // page is asked for after 137 with mode 1.
        if (followNodes != null && followNodes.size() > 0) {
            HttpClient.getInstance().enqueue(
                    FollowBuild.getFansList(uid, followNodes.get(followNodes.size() - 1).id, 20, 1),
                    followHandler);
        } else {
            HttpClient.getInstance().enqueue(FollowBuild.getFansList(uid, 0, 20, 0), followHandler);
        }
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();

        followHandler = new FollowResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                ArrayList<FollowNode> nodes = (ArrayList<FollowNode>) response.getObject();
                if (nodes != null && nodes.size() > 0) {

                    // Mode 0 means a first page, so it replaces the list; other modes append.
                    if (response.getMode() == 0) {
                        followNodes = (ArrayList<FollowNode>) response.getObject();
                        inviteAdapter.setData(followNodes);
                        inviteAdapter.notifyDataSetChanged();
                    } else {
                        followNodes.addAll(nodes);
                        inviteAdapter.setData(followNodes);
                        inviteAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page completes the list so the empty view can show; an empty
                    // later page only toasts.
                    if (response.getMode() == 0) {
                        setComplete(followNodes, true);
                    } else {
                        ToastUtil.makeToast(SnsGroupChatInviteActivity.this, getString(R.string.sq_data_nomore));
                    }
                }
                // Cached responses leave loading on until the network response arrives.
                if (!response.isCache()) {
                    setComplete(followNodes, true);
                }
            }

            @Override
            public void onFailure(int flag, ResponseNode error_response) {
                super.onFailure(flag, error_response);
                // Passes false so the empty view reflects an incomplete load.
                setComplete(followNodes, false);
            }
        };
    }
}
