/*
 * Shows one anonymous comment with its child replies. From here the user can reply to it or to a
 * reply, delete their own replies, and see the parent's favorite count change. The activity reads
 * the parent node and a type from the intent and builds one presenter, which the list adapter and
 * the header view share. It also acts as the presenter's view, so each network result comes back
 * through a callback that updates the list, the input box or the header. The list held here is the
 * same object the presenter hands back, so inserts and removals made here also change the
 * presenter's list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyEditText;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 描述：    匿名的子回复
 */
public class AnonymousChildCommentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AnonymousChildCommentAdapter.ItemClickListener, AnonymousChildCommentContract.IView, XRecyclerView.LoadingListener {
    /**
     * Parent comment taken from the intent extra "object"; its body id and floor position address
     * every request, and its position and nickname make up the default input hint.
     */
    private AnonymousCommentNode node;
    private SmileyEditText inputEdit;

    private AnonymousChildCommentPresenter presenter;
    private AnonymousChildCommentAdapter adapter;
    private List<ChildCommentBean> childComments;
    private List<ChildCommentBean> localComments;
    private AnonymousChildCommentTopView topView;
    /**
     * Int extra "object2", 0 when absent; given to the adapter and sent as the payload of both
     * favorite events.
     */
    private int objectType;

    /**
     * Reply target set by tapping another user's comment: the prefix is put before the sent text
     * and the id goes with the request; "" and 0 are the values restored when no target is chosen.
     */
    private String replyPrefix = "";
    private int replyPositionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_child_comment_layout);
        // Order matters: initIntent must run first because the presenter, adapter and hint are all
        // built from node, and initView needs the adapter and header view made in initRMethod.
        initIntent();
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        node = (AnonymousCommentNode) getIntent().getSerializableExtra("object");
        objectType = getIntent().getIntExtra("object2",0);
    }

    @Override
    public void initRMethod() {
        childComments = new ArrayList<>();
        localComments = new ArrayList<>();
        presenter = new AnonymousChildCommentPresenter(this, this, node);
        adapter = new AnonymousChildCommentAdapter(this, node,objectType);
        adapter.setPresenter(presenter);
        topView = new AnonymousChildCommentTopView(this);
        topView.setPresenter(presenter);
        adapter.setListener(this);
    }


    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);

        // The header view goes in before the comments, so comment list index 0 appears at adapter
        // position 2, the offset used by the insert and remove calls below.
        mRecyclerView.addHeaderView(topView);
        mRecyclerView.setRefreshing(true);
        // Any touch on the list clears the reply target (see onTouch).
        mRecyclerView.setOnTouchListener(this);

        inputEdit = (SmileyEditText) findViewById(R.id.edt_input);
        // Caps input at 140 characters.
        inputEdit.setMaxLen(140);
        inputEdit.setTextSize(12);
        inputEdit.setIgnoreHeight(this);
        inputEdit.setHint(getString(R.string.comment_floor_hint, node.getPosition()) + " " + node.getNickname());
        inputEdit.setSendBtnOnClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sendComment();
            }
        });
    }

    private void sendComment(){
        // Trimmed, so whitespace-only input counts as empty and shows a toast instead of sending.
        if (ActivityLib.isEmpty(inputEdit.getText().toString().trim())){
            ToastUtil.makeToast(this,getString(R.string.ui_input_empty_hint));
        }else {
            // The request is asynchronous; replyPositionId is reset as soon as it is queued, so a
            // second send before the result arrives goes to the parent.
            presenter.postComment(replyPrefix + inputEdit.getText().toString().trim(), node.getBodyId(), node.getPosition(), replyPositionId);
            replyPositionId = 0;
        }
    }

    @Override
    public void initData() {
        topView.initData(node);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        presenter.getChildComments(true,0);
    }

    @Override
    public void onLoadMore() {
        // Paging is by the position id of the last loaded comment, not by page number; with an
        // empty list there is nothing to page from, so loading just completes.
        if (childComments.isEmpty()){
            setComplete();
            return;
        }
        // Passes the last comment's position id as the cursor, e.g. a list ending with id 57 asks
        // for what follows 57.
        presenter.getChildComments(false,childComments.get(childComments.size() - 1).getPositionId());
    }

    /**
     * Comments posted locally were already put at the head of the list; the loaded list is shown
     * as it is and the record of local posts is cleared.
     */
    @Override
    public void getChildCommentsSuccess(boolean refresh, List<ChildCommentBean> newChildComments) {
        // Adopts the presenter's list object; refresh and load-more both arrive here with the full
        // list so far.
        childComments = newChildComments;
        if (localComments != null && localComments.size()>0){
            localComments = new ArrayList<>();
        }
        adapter.setList(childComments);
        setComplete();
    }

    @Override
    public void getChildCommentsFail(boolean refresh) {
        setComplete();
    }

    @Override
    public void postCommentSuccess(AnonymousCommentNode comment) {
        inputEdit.hideBottomLayout();
        inputEdit.setText("");
        inputEdit.setHint(getString(R.string.comment_floor_hint, node.getPosition()) + " " + node.getNickname());

        // The posted comment is added to both lists: localComments records posts since the last
        // load, childComments shows it at once.
        localComments.add(0,comment.toChildComment());
        childComments.add(0,comment.toChildComment());
        // The new item is list index 0, which sits at adapter position 2, after the two leading
        // rows.
        adapter.notifyItemInserted(2);
        RxBus.getDefault().send(new RxBusEvent(35010,comment.toChildComment()));
    }


    @Override
    public void postCommentFail() {

    }

    @Override
    public void removeFavoriteCommentSuccess() {
        // Clamps at zero: a count of 0 would become -1, so it stays 0.
        node.setFavorites(node.getFavorites()-1<0 ? 0:node.getFavorites()-1);
        node.setMelike(false);
        topView.refreshFavor(node);

        RxBus.getDefault().send(new RxBusEvent(35012,objectType));

    }

    @Override
    public void favoriteCommentSuccess() {
        // Plus one only drops below zero if the int overflows, in which case the count is set to
        // 0.
        node.setFavorites(node.getFavorites()+1<0 ? 0:node.getFavorites()+1);
        node.setMelike(true);
        topView.refreshFavor(node);

        RxBus.getDefault().send(new RxBusEvent(35011,objectType));
    }

    @Override
    public void deleteChildCommentSuccess(int positionId, AnonymousCommentNode comment) {
        // Linear search by position id; only the first match is removed, and its row is at i + 2
        // because of the two leading rows.
        for(int i = 0;i<childComments.size();i++){
            if (childComments.get(i).getPositionId() == positionId){
                childComments.remove(i);
                adapter.notifyItemRemoved(i+2);
                break;
            }
        }
        // Broadcasts the deleted comment's position and the node the server returned.
        RxBus.getDefault().send(new RxBusEvent(35014,comment.getPosition(),comment));
    }


    @Override
    public void deleteChildCommentFail() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on the list closes the bottom panel and restores the parent as the reply target
        // and hint.
        inputEdit.hideBottomLayout();
        replyPositionId = 0;
        replyPrefix = "";
        inputEdit.setHint(getString(R.string.comment_floor_hint, node.getPosition()) + " " + node.getNickname());
        // Returning false leaves the touch unconsumed, so the list still scrolls.
        return false;
    }

    @Override
    public void onClickComment(ChildCommentBean childComment) {
        // Tapping your own comment offers deletion; tapping anyone else's makes it the reply
        // target, e.g. nickname "X" gives the prefix "<reply text> X:".
        if (childComment.is_me()){
            inputEdit.hideBottomLayout();
            presenter.showDeleteChildComment(childComment.getPositionId());
        }else {
            replyPositionId = childComment.getPositionId();
            replyPrefix = getString(R.string.sns_reply) + " " + childComment.getNickname() + ":";
            inputEdit.setIconLayoutGone();
            inputEdit.setHint(getString(R.string.sns_reply) + " "+childComment.getNickname());
        }
    }
}
