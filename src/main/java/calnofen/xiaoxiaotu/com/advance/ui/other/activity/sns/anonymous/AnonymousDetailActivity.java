/*
 * Shows one anonymous card, identified by the bodyId extra, with its comments drawn as a column of
 * danmu views. The presenter loads the card and the comment list and reports back through the
 * ICommentView callbacks, which update comments and either rebuild or append views. While the
 * screen is resumed, a handler message asks for comments past the last floor every five seconds.
 * Each reply, success or failure, schedules the next request, and onPause cancels it. Posting,
 * deleting and the like events from RxBus keep comments and the shown views in step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.AnonymousPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.AnonymousDanmuView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * 匿名卡片详情：卡片内容和它的评论弹幕。停留在页面上时定时取新评论，可发评论，
 * 自己的卡片可删除，别人的卡片可举报。
 */
public class AnonymousDetailActivity extends BaseActivity implements View.OnClickListener,
        AnonymousContract.ICommentView {

    /** 轮询新评论的间隔 */
    private static final long POLLING_INTERVAL = 5000;
    /**
     * Message code for the polling request; handleMessage handles only this code itself.
     */
    private static final int POLLING_COMMENT = 35007;

    /**
     * Card id from the intent, 0 when the extra is absent. Every presenter call here uses it.
     */
    private int bodyId;
    /**
     * Null until getCardSuccess runs, so the more button does nothing before then.
     */
    private AnonymousNode card;
    private AnonymousPresenter presenter;
    /**
     * Kept in display order. The last entry's position is where polling resumes, and positions
     * identify comments for dedupe, delete and likes.
     */
    private List<AnonymousCommentNode> comments = new ArrayList<>();

    private View colorView;
    private ImageView backgroundView;
    private SmileyTextView contentView;
    private TextView nicknameView;
    private ImageView portraitView;
    private LinearLayout commentLayout;
    private SmileyEditText inputEdit;
    /**
     * True between onResume and onPause. A reply that arrives while paused does not schedule
     * another poll.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_detail_layout);
        bodyId = getIntent().getIntExtra("bodyId", 0);
        presenter = new AnonymousPresenter(this, this);
        initView();
        presenter.getCardDetail(bodyId);
        // Requests the first comment list together with the card detail.
        presenter.getAnonymousCommentList(true, 0, 0, bodyId);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        colorView = findViewById(R.id.vCardColor);
        backgroundView = (ImageView) findViewById(R.id.ivCardBackground);
        contentView = (SmileyTextView) findViewById(R.id.tvCardContent);
        nicknameView = (TextView) findViewById(R.id.tvCardNickname);
        portraitView = (ImageView) findViewById(R.id.ivCardPortrait);
        commentLayout = (LinearLayout) findViewById(R.id.llComments);
        inputEdit = (SmileyEditText) findViewById(R.id.edt_input);
        // The input limits comments to 140 characters.
        inputEdit.setMaxLen(140);
        inputEdit.setIgnoreHeight(this);
        inputEdit.setSendBtnOnClickListenr(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
    }

    private void sendComment() {
        String content = inputEdit.getText().toString().trim();
        // The content is trimmed first, so input of only spaces counts as empty.
        if (ActivityLib.isEmpty(content)) {
            ToastUtil.makeToast(this, getString(R.string.ui_input_empty_hint));
        } else {
            // The input is not cleared here; postCommentSuccess clears it once the server accepts
            // the comment.
            presenter.postComment(content, bodyId, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Removing any pending message first keeps a single polling chain, even if onResume runs
        // again before the message fires.
        handler.removeMessages(POLLING_COMMENT);
        handler.sendEmptyMessageDelayed(POLLING_COMMENT, POLLING_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Dropping the pending message stops polling. A request already sent still answers, but it
        // does not reschedule because resumed is false.
        handler.removeMessages(POLLING_COMMENT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == POLLING_COMMENT) {
            // 以最后一条评论的楼层取之后的新评论
            int lastPosition = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getPosition();
            presenter.getPollingAnonymousComment(bodyId, lastPosition);
            // No new message is queued here. The next one is scheduled only when the presenter
            // reports success or failure, so polls never overlap.
            return true;
        }
        return super.handleMessage(msg);
    }

    private void schedulePolling() {
        // Does nothing while paused; onResume restarts the chain.
        if (resumed) {
            handler.removeMessages(POLLING_COMMENT);
            handler.sendEmptyMessageDelayed(POLLING_COMMENT, POLLING_INTERVAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMore:
                if (card != null) {
                    // Compares the current user's uid, as a string, with the card's uid, and
                    // passes the result to the presenter together with the card content.
                    boolean isOwn = String.valueOf(MyPeopleNode.getPeopleNode().getUid()).equals(card.getUid());
                    presenter.reportAnonymous(bodyId, card.getContent(), isOwn);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getCardSuccess(AnonymousNode anonymousNode) {
        card = anonymousNode;
        if (card == null) {
            return;
        }
        contentView.setSmileyText(card.getContent());
        nicknameView.setText(card.getNickname());
        GlideImageLoader.create(portraitView).loadCirclePortrait(card.getAvatar());
        // Only the value "image" uses a picture background. Every other type draws a top-left to
        // bottom-right gradient from bg_value_new.
        if ("image".equals(card.getBg_type())) {
            colorView.setVisibility(View.GONE);
            backgroundView.setVisibility(View.VISIBLE);
            GlideImageLoader.create(backgroundView).loadImageNoPlaceholder(card.getBg_value());
        } else {
            backgroundView.setVisibility(View.GONE);
            colorView.setVisibility(View.VISIBLE);
            String colorStr = card.getBg_value_new();
            // A missing value, or one without a comma, falls back to the first palette entry. The
            // part before the comma is the start color.
            if (TextUtils.isEmpty(colorStr) || !colorStr.contains(",")) {
                colorStr = ImgResArray.getAnonymousColor()[0];
            }
            String[] colors = colorStr.split(",");
            colorView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{ColorUtil.parseColor(colors[0]), ColorUtil.parseColor(colors[1])}));
        }
    }

    @Override
    public void getCardFail() {
    }

    @Override
    public void getCommentListSuccess(boolean isRefresh, List<AnonymousCommentNode> anonymousCommentNodes, int total) {
        // Replaces the whole list; isRefresh and total are not used. A null list shows no
        // comments.
        comments = anonymousCommentNodes == null ? new ArrayList<AnonymousCommentNode>() : anonymousCommentNodes;
        showComments();
    }

    @Override
    public void getCommentListFail(boolean isRefresh) {
    }

    @Override
    public void getPollingCommentListSuccess(List<AnonymousCommentNode> anonymousCommentNodes) {
        // Each node goes through addComment, so floors already shown are skipped.
        for (AnonymousCommentNode node : anonymousCommentNodes) {
            addComment(node);
        }
        // Rescheduled only after this reply, so the five-second wait counts from the end of one
        // poll to the start of the next.
        schedulePolling();
    }

    @Override
    public void getPollingCommentListFail() {
        schedulePolling();
    }

    @Override
    public void postCommentSuccess(AnonymousCommentNode anonymousCommentNode) {
        // The input is cleared only on success, so a failed post keeps the typed text.
        inputEdit.setText("");
        inputEdit.hideBottomLayout();
        // If polling has already added this floor, addComment skips it.
        addComment(anonymousCommentNode);
        // Event 35017 is sent after each successful post.
        RxBus.getDefault().send(new RxBusEvent(35017));
    }

    @Override
    public void postCommentFail() {
    }

    @Override
    public void favoriteCommentSuccess(int position) {
        // Changes only the view; comments itself is changed by updateLike on events 35008 and
        // 35009.
        AnonymousDanmuView view = findDanmu(position);
        if (view != null) {
            view.favoriteComment();
        }
    }

    @Override
    public void removeFavoriteCommentSuccess(int position) {
        AnonymousDanmuView view = findDanmu(position);
        if (view != null) {
            view.removeFavoriteComment();
        }
    }

    @Override
    public void deleteCardSuccess(int anonymousId) {
        // Broadcasts the deleted card's id with event 35001 before closing the page.
        RxBus.getDefault().send(new RxBusEvent(35001, anonymousId));
        finish();
    }

    @Override
    public void deleteCardFail() {
    }

    @Override
    public void deleteCommentSuccess(int position) {
        // Removes only the first comment with that floor, then rebuilds every view from the list.
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getPosition() == position) {
                comments.remove(i);
                break;
            }
        }
        showComments();
    }

    @Override
    public void deleteCommentFail() {
    }

    @Override
    public void deleteChildCommentSuccess(int parentId, AnonymousCommentNode anonymousCommentNode) {
    }

    @Override
    public void deleteChildCommentFail() {
    }

    private void showComments() {
        // Rebuilds from scratch, so the views match comments after a replace or a delete.
        commentLayout.removeAllViews();
        for (AnonymousCommentNode node : comments) {
            appendDanmu(node);
        }
    }

    private void addComment(AnonymousCommentNode node) {
        if (node == null) {
            return;
        }
        // 轮询和自己发出的评论可能重复，同一楼层只显示一次
        for (AnonymousCommentNode comment : comments) {
            if (comment.getPosition() == node.getPosition()) {
                return;
            }
        }
        // The node is appended to both the list and the layout, so the two keep the same order.
        comments.add(node);
        appendDanmu(node);
    }

    private void appendDanmu(AnonymousCommentNode node) {
        AnonymousDanmuView danmuView = new AnonymousDanmuView(this);
        danmuView.setDanmu(node);
        commentLayout.addView(danmuView);
    }

    /**
     * Searches the layout's children, not comments. It returns the first view whose position
     * matches, or null when that comment is not shown.
     */
    private AnonymousDanmuView findDanmu(int position) {
        for (int i = 0; i < commentLayout.getChildCount(); i++) {
            View child = commentLayout.getChildAt(i);
            if (child instanceof AnonymousDanmuView && ((AnonymousDanmuView) child).getPosition() == position) {
                return (AnonymousDanmuView) child;
            }
        }
        return null;
    }

    @Override
    public void call(RxBusEvent event) {
        // Base handling runs first. Events 35008 and 35009 carry a comment position as an Integer,
        // which is unboxed by the cast.
        super.call(event);
        switch (event.getWhat()) {
            case 35008:
                updateLike((int) event.getObject(), true);
                break;
            case 35009:
                updateLike((int) event.getObject(), false);
                break;
            default:
                break;
        }
    }

    /**
     * 弹幕上点的赞同步到评论数据
     */
    private void updateLike(int position, boolean liked) {
        for (AnonymousCommentNode node : comments) {
            if (node.getPosition() == position) {
                node.setMelike(liked);
                // The count never goes below zero. For example, 3 becomes 4 on a like, and 0 stays
                // 0 on an unlike.
                node.setFavorites(Math.max(0, node.getFavorites() + (liked ? 1 : -1)));
                break;
            }
        }
    }
}
