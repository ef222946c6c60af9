/*
 * Shows the second-level replies under one top-level topic comment, with that comment drawn as a
 * header view above the reply list. onCreate reads the intent extras first because the presenter,
 * adapter and header are all built from the comment and topic they carry, then wires the views and
 * fills the header. The presenter fetches pages through getChildComments and reports back through
 * the IView callbacks, which replace the adapter's list and end the refresh or load-more state.
 * Replies posted from another screen come back through onActivityResult, and favorite changes
 * update the shared comment node, the header and any RxBus listeners.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.TopicChildCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.TopicChildCommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.TopicChildCommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.group.TopicChildCommentTopView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class TopicChildCommentActivity extends BaseActivity implements View.OnClickListener,
        TopicChildCommentContract.IView, XRecyclerView.LoadingListener {
    private TopicChildCommentPresenter presenter;
    private TopicChildCommentAdapter adapter;

    /**
     * The same node is handed to the presenter, the adapter and the header, and the favorite
     * callbacks change its count and flag in place.
     */
    private TopicCommentNode commentNode;//一级评论
    /**
     * Index of this comment in the caller's list, 0 when the extra is missing; it is passed to the
     * adapter and presenter and sent with every RxBus event so the receiver can find the matching
     * row.
     */
    private int position;
    /**
     * The replies currently shown; each successful fetch replaces this list as a whole.
     */
    private List<ChildCommentBean> childComments;
    /**
     * Replies added locally since the last fetch, kept so their copies can be dropped from the
     * next fetched list.
     */
    private List<ChildCommentBean> newComments;

    private TopicChildCommentTopView topView;

    private TopicNode topicNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topic_child_comment_layout);
        // Must run before initRMethod, which builds the presenter and adapter from commentNode and
        // topicNode.
        initIntent();
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        commentNode = (TopicCommentNode) intent.getSerializableExtra("object");
        position = intent.getIntExtra("object2", 0);
        topicNode = (TopicNode) intent.getSerializableExtra("object3");
    }

    @Override
    public void initRMethod() {
        childComments = new ArrayList<>();
        newComments = new ArrayList<>();
        presenter = new TopicChildCommentPresenter(this, this, commentNode,topicNode);
        adapter = new TopicChildCommentAdapter(this, commentNode, position);
        adapter.setPresenter(presenter);

        topView = new TopicChildCommentTopView(this);
        topView.setPresenter(presenter);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        findViewById(R.id.rlBottom).setOnClickListener(this);

        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addHeaderView(topView);
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void initData() {
        topView.initData(commentNode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.rlBottom:
                presenter.comment(commentNode, position);
                break;
            case R.id.ivMore:
                presenter.clickCommentView(commentNode, position);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode rather than requestCode, so any screen that returns 1006 is
        // handled here; the toast shows whenever extras are present, even when the result is not a
        // floor comment.
        switch (resultCode) {
            case 1006:
                if (data != null && data.getExtras() != null) {
                    if (data.getBooleanExtra("isFloorComment", false)) {
                        ChildCommentBean bean = (ChildCommentBean) data.getSerializableExtra("object");
                        // The new comment goes to the front of newComments, and only that
                        // comment is then prepended to the list.
                        newComments.add(0, bean);
                        childComments.add(0, bean);
                        RxBus.getDefault().send(new RxBusEvent(38419, position, bean));
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtil.makeToast(this, getString(R.string.comment_topic_success));
                }

                break;

        }

    }

    @Override
    public void onRefresh() {
        presenter.getChildComments(true, 0);
    }

    @Override
    public void onLoadMore() {
        // Pages by cursor: the positionId of the last loaded reply marks where the next page
        // starts, so at least one reply must already be loaded.
        presenter.getChildComments(false, childComments.get(childComments.size() - 1).getPositionId());
    }

    //取消收藏成功
    @Override
    public void removeFavoriteTopicSuccess() {
        // Decrements without going below zero: 5 becomes 4, and 0 stays 0.
        commentNode.setFavorites(commentNode.getFavorites() - 1 < 0 ? 0 : commentNode.getFavorites() - 1);
        commentNode.setIs_favor(0);
        topView.refreshFavor(commentNode);
        RxBus.getDefault().send(new RxBusEvent(38418, position));
    }

    //收藏成功
    @Override
    public void favoriteTopicSuccess() {
        // The +1 goes negative only when the count is Integer.MAX_VALUE and overflows; that case
        // is stored as 0.
        commentNode.setFavorites(commentNode.getFavorites() + 1 < 0 ? 0 : commentNode.getFavorites() + 1);
        commentNode.setIs_favor(1);
        topView.refreshFavor(commentNode);
        RxBus.getDefault().send(new RxBusEvent(38417, position));
    }

    //获取二级评论列表成功
    @Override
    public void getChildCommentsSuccess(boolean isRefresh, List<ChildCommentBean> mCommentTmps) {
        // isRefresh is not checked here; the list from the presenter becomes the whole shown list
        // for both refresh and load-more.
        this.childComments = mCommentTmps;
        if (newComments != null && newComments.size() > 0) {
            // Removes every fetched element equal (by equals) to a locally added reply, then
            // clears the tracking list, so only the first fetch after a post is filtered.
            this.childComments.removeAll(newComments);
            newComments = new ArrayList<>();
        }
        adapter.setList(childComments);
        setComplete();
    }

    //获取二级评论列表失败
    @Override
    public void getChildCommentsFail(boolean isRefresh) {
        // Only ends the loading state; the list already shown is kept.
        setComplete();
    }

}
