/*
 * Shows the current user's own topic comments in a pull-to-refresh list, folding each run of
 * status-1 comments into a single placeholder row. onRefresh and onLoadMore set isHeadFresh and
 * call loadComments, whose response handler posts a message to the handler. handleMessage then
 * replaces or extends the raw comments list and passes a folded copy to showComments, which
 * updates the empty view and the adapter. The raw list in comments and the folded list in the
 * adapter are kept apart: paging cursors come from the raw list, while item clicks map positions
 * through a freshly folded copy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.GroupTopicInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTopicCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicCommentNodesResponseHandler;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyTopicCommentsActivity extends BaseActivity implements View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener, XRecyclerView.LoadingListener {
    /**
     * Receives the folded list, so its rows include fold placeholders and do not line up
     * one-to-one with comments.
     */
    private SnsTopicCommentAdapter adapter;

    //------------------------- 成员变量 ---------------------------
    private ArrayList<TopicCommentNode> comments;
    /**
     * Read once in initRMethod, so every later request uses the uid of the user at creation time.
     */
    private int uid;

    //------------------------- 生命周期方法 -----------------
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);
        // initRMethod must run before initView, because initView hands the adapter created there
        // to the recycler view.
        initRMethod();
        initView();
    }

    @Override
    public void initRMethod() {
        uid = MyPeopleNode.getPeopleNode().getUid();
        adapter = new SnsTopicCommentAdapter(this, 2);
        comments = new ArrayList<TopicCommentNode>();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.sns_my_comments);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // onCreate sends no request itself; loading goes through the onRefresh and onLoadMore
        // callbacks of this listener.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        findViewById(R.id.ivBack).setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
    }

    /**
     * prev and references go straight to GroupBuild.getMyCommentsList: onRefresh sends 0 and 0,
     * and onLoadMore sends the last raw comment's id and the raw count. Results are delivered
     * through the handler rather than applied inside the callback.
     */
    private void loadComments(int uid, int prev, int references) {
        HttpClient.getInstance().enqueue(GroupBuild.getMyCommentsList(uid, prev, references),
                new TopicCommentNodesResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            handler.sendEmptyMessage(53);
                            return;
                        }

                        TopicCommentNodes topicCommentNodes = (TopicCommentNodes) response.getObject();
                        // A page whose count is 0 is treated like no response, so message 53 only
                        // updates the empty view and leaves the adapter untouched.
                        if (topicCommentNodes == null || topicCommentNodes.getCounts() == 0) {
                            handler.sendEmptyMessage(53);
                            return;
                        }
                        Message msg = handler.obtainMessage();
                        msg.obj = topicCommentNodes.getTopicCommentNodes();
                        // isHeadFresh is read when the response arrives, so a refresh or load-more
                        // started in between decides whether this page replaces or extends the
                        // list.
                        msg.what = isHeadFresh ? 51 : 52;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int code, ResponseNode response) {
                        super.onFailure(code, response);
                        // On failure the list kept so far is passed back folded, so existing rows
                        // stay and only the empty view shows the failed state.
                        showComments(foldFloor(comments), false);

                    }
                });

    }

    //------------------------- 界面加载完毕后，显示数据 -----------------
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 51://刷新
                // A refresh replaces the raw list with the new page, dropping everything loaded
                // earlier.
                comments = (ArrayList<TopicCommentNode>) msg.obj;
                showComments(foldFloor(comments), true);
                break;
            case 52://加载更多
                ArrayList<TopicCommentNode> tmpComments = (ArrayList<TopicCommentNode>) msg.obj;
                // Here the raw page is appended to comments, so comments stays the raw list
                // while the adapter is shown the folded list.
                comments.addAll(tmpComments);
                showComments(foldFloor(comments), true);
                break;
            // 5101 behaves like 53: the empty view gets no list and the adapter keeps its rows.
            case 5101:
                showComments(null, true);
                break;
            case 5102:
                // 5102 carries a whole raw list. The adapter is set here and then set again inside
                // showComments with a second folded copy.
                comments = (ArrayList<TopicCommentNode>) msg.obj;
                adapter.setList(foldFloor(comments));
                adapter.notifyDataSetChanged();
                showComments(foldFloor(comments), true);
                break;
            case 53: //无数据
                showComments(null, true);
                break;

        }
        // The base handler still receives every message after the local cases.
        return super.handleMessage(msg);
    }

    private void showComments(ArrayList<TopicCommentNode> comments, boolean loadSuccess) {
        // setComplete runs first, so the refresh or load-more state ends on every path, including
        // the early return below.
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, comments, loadSuccess, 26);
        // A null or empty list returns before setList, so rows already in the adapter stay on
        // screen.
        if (comments == null || comments.size() == 0) {
            return;
        }
        adapter.setList(comments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        loadComments(uid, 0, 0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // The cursor is the last element of comments, which holds the raw server rows.
        if (comments != null && comments.size() > 0) {
            TopicCommentNode commentNode = comments.get(comments.size() - 1);
            // Example: with 20 raw rows whose last has id 900, the call is loadComments(uid, 900,
            // 20). Status-1 rows count toward the 20 even though they show as one folded row.
            loadComments(uid, commentNode.getId(), comments.size());
        } else {
            loadComments(uid, 0, 0);
        }

    }

    //打开主题详情
    private void openTopic(TopicNode topicNode) {
        Intent intent = new Intent();
        intent.setClass(this, GroupTopicInfoActivity.class);
        // GroupTopicInfoActivity receives only the topic id, under the extra key tid.
        intent.putExtra("tid", topicNode.getTid());
        startActivity(intent);

    }

    //------------------------- 公共类方法 ------------------------------
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        // Back is consumed, which stops the framework's default back handling; other keys get the
        // default handling.
        if (this.getParent() != null) {
            // When this activity is hosted inside a parent activity, the key is also forwarded to
            // the parent before this activity's own result is chosen.
            this.getParent().onKeyDown(keyCode, event);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 将连续的 status 为 1 的评论折叠成一个折叠楼层节点
     */
    public ArrayList foldFloor(ArrayList<TopicCommentNode> inputTopicCommentNodes) {

        // Example: statuses 0,1,1,0,1 give c0, a fold node of 2, c3, a fold node of 1. Each fold
        // node is a new TopicCommentNode carrying only the run length, and an empty input returns
        // an empty list.
        ArrayList<TopicCommentNode> topicCommentNodes = new ArrayList<TopicCommentNode>();

        int likeNum = 0;

        int count = inputTopicCommentNodes.size();

        for (int i = 0; i < count; i++) {

            TopicCommentNode inputTopicCommentNode = inputTopicCommentNodes.get(i);

            // Status-1 rows are only counted; they are never added themselves.
            if (inputTopicCommentNode.getStatus() == 1) {
                likeNum++;
            } else {
                if (likeNum > 0) {
                    TopicCommentNode topicCommentNode = new TopicCommentNode();
                    topicCommentNode.setFold_floor(likeNum);
                    topicCommentNodes.add(topicCommentNode);
                    likeNum = 0;
                }

                //添加评论
                topicCommentNodes.add(inputTopicCommentNode);
            }
            // Flushes a run that reaches the end of the input, since no later row remains to
            // trigger the flush above.
            if (i == (count - 1) && likeNum > 0) {
                TopicCommentNode topicCommentNode = new TopicCommentNode();
                topicCommentNode.setFold_floor(likeNum);
                topicCommentNodes.add(topicCommentNode);
                likeNum = 0;
            }


        }

        return topicCommentNodes;
    }

    //--------------------- 监听方法 ----------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                closeActivity();
                break;
            default:
                break;

        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position 0 is taken as the header row, so item n maps to the folded list's item n - 1;
        // position equal to size still passes the first check.
        if (comments == null || position > comments.size()) {
            return;
        }
        // The folded list is rebuilt on each click so positions line up with the folded rows built
        // from comments.
        ArrayList<TopicCommentNode> shown = foldFloor(comments);
        if (position <= 0 || position > shown.size()) {
            return;
        }
        TopicNode topicNode = new TopicNode();
        // For a fold node, this is whatever tid a new TopicCommentNode holds, since foldFloor sets
        // only the fold count on it.
        topicNode.setTid(shown.get(position - 1).getTid());
        openTopic(topicNode);
    }

    @Override
    public void onLongClick(View v, int position) {

    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // Event 5246 reloads from the first page through onRefresh.
            case 5246:
                onRefresh();
                break;
        }
    }


}
