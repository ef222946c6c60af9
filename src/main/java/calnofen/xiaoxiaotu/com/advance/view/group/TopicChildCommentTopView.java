/*
 * Renders the first comment at the top of a topic's child-comment thread: author info, any reply
 * quote, images, voice clip, text, time and like state. The host calls initData with a
 * TopicCommentNode, and refreshFavor can later repaint only the like count and icon. Taps on the
 * avatar, the comment body and the like area are handled in onClick against the stored node.
 * Liking and unliking go through a presenter that must be set with setPresenter.
 */
package calnofen.xiaoxiaotu.com.advance.view.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.TopicChildCommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class TopicChildCommentTopView extends LinearLayout
        implements View.OnClickListener {

    private Context context;

    private ImageView portraitImage, likeImage, abilityImage;
    private TextView likeNumText, nicknameText, timeText;
    private PlayAudioView audioView;
    private SmileyImageView contentView;
    private ImageAttView imageAttView;
    private SmileyTextView repostContentText;
    /**
     * The node last passed to initData or refreshFavor. onClick reads it, so taps before any data
     * arrives are ignored.
     */
    private TopicCommentNode commentNode;
    private HashMap<Object, String> skinTagMap = new HashMap<>();
    private SkinResourceUtil skinResourceUtil;
    private TopicChildCommentPresenter presenter;

    /**
     * Must be called before the like area can be tapped; otherwise onClick dereferences a null
     * presenter.
     */
    public void setPresenter(TopicChildCommentPresenter presenter) {
        this.presenter = presenter;
    }

    public TopicChildCommentTopView(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public TopicChildCommentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    public TopicChildCommentTopView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        skinResourceUtil = new SkinResourceUtil(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.topic_child_comment_top_view,
                this);

        abilityImage = (ImageView) findViewById(R.id.ivAbility);
        portraitImage = (ImageView) findViewById(R.id.ivPortrait);
        nicknameText = (TextView) findViewById(R.id.tvNickname);
        timeText = (TextView) findViewById(R.id.tvTime);
        likeNumText = (TextView) findViewById(R.id.tvLikeNum);
        audioView = (PlayAudioView) findViewById(R.id.mPlayAudioView);
        contentView = (SmileyImageView) findViewById(R.id.mContent);
        imageAttView = (ImageAttView) findViewById(R.id.mImageAttView);
        likeImage = (ImageView) findViewById(R.id.ivLike);
        repostContentText = (SmileyTextView) findViewById(R.id.tvRepostContent);
        // The floor label from the shared comment layout is hidden because this top view never
        // shows a floor number.
        findViewById(R.id.tvFloor).setVisibility(GONE);
        portraitImage.setOnClickListener(this);
        findViewById(R.id.rlMaster).setOnClickListener(this);
        findViewById(R.id.rlLike).setOnClickListener(this);

        skinTagMap.put(findViewById(R.id.rlTopicCommentItem), "rectangle_center_selector");
        skinResourceUtil.changeSkin(skinTagMap);
    }

    public void initData(TopicCommentNode commentNode) {
        this.commentNode = commentNode;

        // If the node has no user info, every author and content field is left as inflated and
        // only the like state is refreshed below.
        SnsUserNode topicNode = commentNode.getSnsUserNode();
        if (topicNode != null) {
            UserUtil.showNickname(context, nicknameText, topicNode.getNickname(), topicNode.getIs_vip(), R.color.new_color3);
            GlideImageLoader.create(portraitImage).loadCirclePortrait(topicNode.getAvatar());
            UserUtil.setAbilityImage(abilityImage, topicNode.getAbility_level(), topicNode.getVerified(), topicNode.getIs_ability());
            // The repost quote is hidden by default and shown only when the comment both has extra
            // text and replies to a parent.
            repostContentText.setVisibility(GONE);
            if (!ActivityLib.isEmpty(commentNode.getExtra())) {
                // The quote is built from the reply-floor format string filled with the parent id
                // and the replied-to nickname, then has the extra text appended. For example, with
                // parentId 5 and extra "ok", the formatted floor text is followed by "ok", all
                // wrapped in curly quotes.
                if (commentNode.getParentId() > 0) {
                    String text = context.getString(R.string.sns_reply_floor_comment, commentNode.getParentId() , commentNode.getrNickname()) + commentNode.getExtra();
                    repostContentText.setVisibility(VISIBLE);
                    repostContentText.setSmileyText("“" + text + "”");
                }
            }

            SnsAttachments imageAtts = commentNode.getSnsAttachments();
            // When the node has no attachment container at all, imageAttView keeps whatever
            // visibility it had before. Only an empty or present list changes it.
            if (imageAtts != null) {
                ArrayList<SnsAttachment> attachments = imageAtts.getSnsAttachments();
                if (attachments != null && attachments.size() > 0) {
                    imageAttView.setVisibility(VISIBLE);
                    imageAttView.setParams(attachments);
                } else {
                    imageAttView.setVisibility(GONE);
                }
            }
            SnsAttachments soundAtts = commentNode.getSnsVoiceList();
            // Audio is hidden first, then shown with only the first voice attachment; any further
            // clips are ignored.
            audioView.setVisibility(GONE);
            if(soundAtts != null){
                ArrayList<SnsAttachment> attachments = soundAtts.getSnsAttachments();
                if(attachments != null && attachments.size() > 0){
                    audioView.setVisibility(VISIBLE);
                    audioView.setDataSource(attachments.get(0));
                }
            }
            String content = commentNode.getContent();
            // Comments whose content equals the audio-comment placeholder string hide the text
            // view, so only the voice player represents them.
            if (!context.getString(R.string.sns_audio_comment).equals(content)) {
                contentView.setVisibility(VISIBLE);
                contentView.setText(content, commentNode.getImageEmotionNodes());
            } else {
                contentView.setVisibility(GONE);
            }
            timeText.setText(CalendarUtil.getDateFormat(commentNode.getTime()));
        }

        // Runs even when the user node is null, so the like count and icon always match the node
        // passed in.
        refreshFavor(commentNode);
    }

    public void refreshFavor(TopicCommentNode commentNode) {
        this.commentNode = commentNode;
        int favoriteNum = commentNode.getFavorites();
        // A zero count hides the label; other counts are formatted by
        // StringUtil.getSwitchedNumString.
        if (favoriteNum != 0) {
            likeNumText.setVisibility(VISIBLE);
            likeNumText.setText(StringUtil.getSwitchedNumString(context, favoriteNum));
        } else {
            likeNumText.setVisibility(GONE);
        }
        // Only an is_favor value of 1 counts as liked; any other value shows the unliked icon.
        if (commentNode.getIs_favor() == 1) {
            likeImage.setImageResource(R.mipmap.praise_btn_after);
        } else {
            likeImage.setImageResource(R.mipmap.praise_btn_before);
        }
    }


    @Override
    public void onClick(View v) {
        // Guards every tap until initData or refreshFavor has stored a node.
        if (commentNode == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivPortrait:
                UserUtil.goUserInfoActivity(context,
                        commentNode.getUid());
                break;
            case R.id.rlMaster:
                StringUtil.copyText(context, commentNode.getContent());
                break;
            // Toggles by the current is_favor value. The view itself does not flip the icon; it is
            // repainted only when the host calls refreshFavor with the updated node.
            case R.id.rlLike:
                if (commentNode.getIs_favor() == 1) {
                    presenter.removeFavoriteTopic(commentNode, 0);
                } else {
                    presenter.favoriteTopic(commentNode, 0);
                }
                break;
        }

    }

}
