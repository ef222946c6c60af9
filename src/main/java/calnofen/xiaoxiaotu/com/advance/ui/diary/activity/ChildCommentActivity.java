/*
 * Shows the replies to one comment, which arrives as intent extra "object", together with that
 * comment's position in the caller's list as "object2". The presenter is created from the
 * comment's tid and author uid and is shared by the adapter and by the header ChildCommentTopView.
 * Pull-to-refresh and load-more go through presenter.getChildComments, and the presenter reports
 * back through the CommentContract.IView callbacks here. A reply posted from another screen comes
 * back through onActivityResult and is shown at once; it is also kept in pendingComments so it can
 * be dropped when the next page arrives. Changes are published on RxBus as events 38200 to 38204,
 * each tagged with the comment position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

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
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.ChildCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.CommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.diary.ChildCommentTopView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 回复列表
 */

public class ChildCommentActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener, CommentContract.IView {

    private CommentPresenter presenter;
    private List<ChildCommentBean> comments;//评论列表
    private ChildCommentAdapter adapter;//列表Adapter
    private NewCommentNode commentNode;//回复的评论
    private List<ChildCommentBean> pendingComments;//刚发出、尚未随列表刷新的回复

    /**
     * Index of the shown comment in the caller's list; it defaults to 0 when the extra is missing
     * and is passed to the adapter, the presenter and every bus event.
     */
    private int commentPosition;
    private ChildCommentTopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.child_comment_layout);
        // initIntent must run first, because initRMethod reads commentNode to build the presenter
        // and adapter, and initView needs both the adapter and topView to exist.
        initIntent();
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        commentNode = (NewCommentNode) getIntent().getSerializableExtra("object");
        commentPosition = getIntent().getIntExtra("object2", 0);
    }

    @Override
    public void initRMethod() {
        comments = new ArrayList<>();
        pendingComments = new ArrayList<>();
        presenter = new CommentPresenter(this, this, commentNode.getTid(), commentNode.getAuthor_uid());
        adapter = new ChildCommentAdapter(this, commentNode, commentPosition);
        adapter.setPresenter(presenter);

        topView = new ChildCommentTopView(this);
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
        // This is the only call in this class that starts a list load before the user acts.
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void initData() {

        // Fills the header with the parent comment; the replies themselves arrive through
        // getChildCommentsSuccess.
        topView.initData(commentNode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack://返回
                this.finish();
                break;
            case R.id.rlBottom://底部回复
                presenter.replyComment(commentNode);
                break;
            case R.id.ivMore://评论更多操作
                presenter.clickCommentView(commentNode, commentPosition);
                break;
            case R.id.diary_detail_portrait_lay:
                UserUtil.goUserInfoActivity(ChildCommentActivity.this, commentNode.getUid());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode; 1006 is the only result handled. When the
        // "object2" flag is false, nothing is inserted and the adapter is only notified.
        switch (resultCode) {
            case 1006:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        boolean flag = (Boolean) bundle.get("object2");
                        if (flag) {
                            ChildCommentBean comment = (ChildCommentBean) bundle.get("object");
                            // The new reply is put at the front of pendingComments, and only that
                            // reply is then inserted at the front of comments.
                            pendingComments.add(0, comment);

                            comments.add(0, comment);
                            // Event 38204 tells listeners that commentPosition gained this new
                            // reply.
                            RxBus.getDefault().send(new RxBusEvent(38204, commentPosition, comment));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for the first page, using 0 as the position id.
        presenter.getChildComments(commentNode, true, 0);
    }

    @Override
    public void onLoadMore() {
        // The position id of the last loaded reply is the cursor, so the next page continues after
        // it.
        presenter.getChildComments(commentNode, false, comments.get(comments.size() - 1).getPositionId());
    }

    @Override
    public void getChildCommentsSuccess(boolean refresh, List<ChildCommentBean> list) {

        // A refresh starts a new list object instead of clearing the old one; setList below hands
        // the new object to the adapter.
        if (refresh) {
            comments = new ArrayList<>();
        }
        if (list != null)
            comments.addAll(list);

        // Every element equal to a pending reply (by the bean's equals) is removed, and then the
        // pending list is cleared. Example: comments [R, A] after a local post of R, a load-more
        // page [B] and pending [R] give [R, A, B], which becomes [A, B].
        if (pendingComments != null && pendingComments.size() > 0) {
            comments.removeAll(pendingComments);
            pendingComments = new ArrayList<>();
        }
        adapter.setList(comments);
        setComplete();
    }

    @Override
    public void getChildCommentsFail(boolean refresh) {
        setComplete();
    }


    @Override
    public void getCommentListSuccess(boolean refresh, List<NewCommentNode> list) {

    }

    @Override
    public void getCommentListFail() {

    }

    @Override
    public void removeMyCommentSuccess(int position) {
        ChildCommentActivity.this.finish();
        // Deleting the parent comment closes this screen and reports the comment position through
        // event 38200.
        RxBus.getDefault().send(new RxBusEvent(38200, position));
    }

    @Override
    public void removeMyChildCommentSuccess(int position, NewCommentNode node, int cposition) {

        // cposition is the reply's index in comments, so the removal is by index; event 38201 then
        // carries the parent position and node.
        comments.remove(cposition);
        adapter.notifyDataSetChanged();
        RxBus.getDefault().send(new RxBusEvent(38201, position, node));

        setComplete();
    }

    @Override
    public void favoriteCommentSuccess(int position) {
        // The count is raised by one but kept at 0 or more; is_favor 1 marks the comment as
        // favored before the header redraws and event 38202 goes out.
        commentNode.setFavorites(commentNode.getFavorites() + 1 < 0 ? 0 : commentNode.getFavorites() + 1);
        commentNode.setIs_favor(1);

        topView.refreshFavor(commentNode);
        RxBus.getDefault().send(new RxBusEvent(38202, position));
    }

    @Override
    public void removeFavoriteCommentSuccess(int position) {
        // Lowering a count of 0 gives -1, which is clamped back to 0, so the count never drops
        // below zero here; event 38203 reports the change.
        commentNode.setFavorites(commentNode.getFavorites() - 1 < 0 ? 0 : commentNode.getFavorites() - 1);
        commentNode.setIs_favor(0);

        topView.refreshFavor(commentNode);
        RxBus.getDefault().send(new RxBusEvent(38203, position));
    }
}
