/*
 * Header view that shows one anonymous comment with its floor number and like state. It inflates
 * its layout into itself at construction. initData fills every field, and refreshFavor updates
 * only the like count and icon. A tap on the like area hands the comment's position and current
 * liked state to the presenter given through setPresenter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * 匿名子回复页的头部：被回复的那一楼评论，带楼层和赞
 */
public class AnonymousChildCommentTopView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * The comment last passed to initData or refreshFavor. Clicks read its position and liked
     * state.
     */
    private AnonymousCommentNode commentNode;
    /**
     * Stays null until setPresenter is called, and taps on the like area do nothing before then.
     */
    private AnonymousChildCommentPresenter presenter;

    private ImageView portraitView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView floorView;
    private SmileyTextView contentView;
    private ImageView likeImage;
    private TextView likeText;

    public AnonymousChildCommentTopView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setPresenter(AnonymousChildCommentPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // topView is this view itself.
        View topView = LayoutInflater.from(context).inflate(R.layout.anonymous_child_comment_top_view, this);
        portraitView = (ImageView) topView.findViewById(R.id.ivPortrait);
        nicknameView = (TextView) topView.findViewById(R.id.tvNickname);
        timeView = (TextView) topView.findViewById(R.id.tvTime);
        floorView = (TextView) topView.findViewById(R.id.tvFloor);
        contentView = (SmileyTextView) topView.findViewById(R.id.stvContent);
        likeImage = (ImageView) topView.findViewById(R.id.ivLike);
        likeText = (TextView) topView.findViewById(R.id.tvLike);
        topView.findViewById(R.id.rlLike).setOnClickListener(this);
    }

    /**
     * 显示这一楼的评论
     */
    public void initData(AnonymousCommentNode commentNode) {
        this.commentNode = commentNode;
        GlideImageLoader.create(portraitView).loadCirclePortrait(commentNode.getAvatar());
        nicknameView.setText(commentNode.getNickname());
        timeView.setText(CalendarUtil.getDateFormat(commentNode.getCreated_at()));
        // The floor text is built from the sns_floor format string filled with the comment's
        // position.
        floorView.setText(context.getString(R.string.sns_floor, commentNode.getPosition()));
        contentView.setSmileyText(commentNode.getContent());
        // The like state is drawn by the same method used for later updates, so both paths look
        // the same.
        refreshFavor(commentNode);
    }

    /**
     * 更新赞的数量和状态
     */
    public void refreshFavor(AnonymousCommentNode commentNode) {
        // Replaces the stored node, so the next tap sends the updated liked state rather than the
        // one from initData.
        this.commentNode = commentNode;
        int favorites = commentNode.getFavorites();
        // Zero likes shows the sq_praise label instead of a count. Any other number is formatted
        // by StringUtil.getSwitchedNumString.
        if (favorites != 0) {
            likeText.setText(StringUtil.getSwitchedNumString(context, favorites));
        } else {
            likeText.setText(context.getString(R.string.sq_praise));
        }
        if (commentNode.isMelike()) {
            likeImage.setImageResource(R.mipmap.praise_btn_after);
        } else {
            likeImage.setImageResource(R.mipmap.praise_btn_before);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until both the presenter and a comment are set.
        if (v.getId() == R.id.rlLike && presenter != null && commentNode != null) {
            // 传入当前状态，由 presenter 决定赞或取消赞，结果通过 refreshFavor 显示
            presenter.favoriteComment(commentNode.getPosition(), commentNode.isMelike());
        }
    }
}
