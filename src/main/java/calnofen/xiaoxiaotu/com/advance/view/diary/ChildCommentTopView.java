/*
 * Renders the header of a comment thread by inflating a fixed layout into this LinearLayout and
 * binding one NewCommentNode to it. initViews runs from every constructor: it finds the child
 * views, registers click targets, and applies the skin and night text colour. Callers then call
 * setPresenter and initData; refreshFavor can be called again on its own to update only the like
 * count and icon. Taps go back out through the shared presenter and commentNode fields. A tap on
 * the master area asks the presenter for a copy dialog, a tap on the like area asks it to like or
 * unlike, and a tap on the portrait opens the author's profile.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Quotede;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * Both click targets registered in initViews use this class as their OnClickListener; the master
 * area has its own anonymous listener instead.
 */
public class ChildCommentTopView extends LinearLayout implements OnClickListener {
    /**
     * The last node passed to initData or refreshFavor; it stays null until one of them runs, and
     * the click handlers dereference it.
     */
    private NewCommentNode commentNode;
    private ImageView abilityImage;
    private TextView nicknameView;
    private ImageView portraitImage;
    private ImageView sexImage;
    private SmileyImageView contentImage;

    private TextView datetimeView;
    private ImageAttView imageAttView;
    private ImageView likeImage;
    private TextView likeText;
    private RelativeLayout likeLayout;
    private Context context;
    /**
     * Maps views to skin resource names; SkinResourceUtil.changeSkin applies them, and only the
     * master area is registered.
     */
    private HashMap<Object, String> skinTargets = new HashMap<>();
    private TextView spareText;
    private RelativeLayout masterLayout;
    private LinearLayout commentLayout;
    private PlayAudioView audioView;
    private SkinResourceUtil skinUtil;
    /**
     * Must be set before any tap on the master or like area, because both handlers call it without
     * a null check.
     */
    private CommentPresenter presenter;
    private SmileyTextView repostContent;

    public ChildCommentTopView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChildCommentTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public ChildCommentTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 设置评论列表的Presenter
     */
    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 初始化所有的view
     */
    private void initViews() {
        // Created before inflation because both the skin pass and the night-colour check below
        // depend on it.
        skinUtil = new SkinResourceUtil(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so topView is this view.
        View topView = inflater.inflate(R.layout.child_comment_top_view, this);
        abilityImage = (ImageView) topView.findViewById(R.id.diary_detail_ability);
        nicknameView = (TextView) topView.findViewById(R.id.diary_detail_nickname);
        portraitImage = (ImageView) topView.findViewById(R.id.diary_detail_portrait);
        sexImage = (ImageView) topView.findViewById(R.id.sns_detail_identify_sex);

        contentImage = (SmileyImageView) topView.findViewById(R.id.diary_detail_content);
        repostContent = (SmileyTextView) topView.findViewById(R.id.diary_detail_repost_content);
        datetimeView = (TextView) topView.findViewById(R.id.diary_detail_datetime);
        imageAttView = (ImageAttView) topView.findViewById(R.id.diary_detail_img);
        likeImage = (ImageView) topView.findViewById(R.id.diary_detail_like_img);
        likeText = (TextView) topView.findViewById(R.id.diary_detail_like_tv);
        likeLayout = (RelativeLayout) topView.findViewById(R.id.diary_detail_like_lay);
        audioView = (PlayAudioView) topView.findViewById(R.id.diary_detail_audio_view);
        spareText = (TextView) topView.findViewById(R.id.diary_detail_spares);
        topView.findViewById(R.id.diary_detail_portrait_lay).setOnClickListener(this);
        topView.findViewById(R.id.diary_detail_like_lay).setOnClickListener(this);

        skinTargets.put(topView.findViewById(R.id.rlMaster), "rectangle_center_selector");
        // The comment area is forced transparent here rather than skinned, so the header's own
        // background shows through.
        topView.findViewById(R.id.llComment).setBackgroundColor(Color.TRANSPARENT);
        skinUtil.changeSkin(skinTargets);
        topView.findViewById(R.id.rlMaster).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads commentNode at tap time, so it copies the content of the node bound most
                // recently.
                presenter.showCopyDialog(commentNode.getContent());
            }
        });

        // The night colour is applied once at construction; a theme change later is not reflected
        // in an existing view.
        if (skinUtil.isNight()) {
            contentImage.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
        }
    }

    /**
     * 加载该项的View内容
     *
     * @param commentNode 节点
     */
    public void initData(NewCommentNode commentNode) {
        this.commentNode = commentNode;
        SnsUserNode userNode = commentNode.getSnsUserNode();
        // With no user node, only refreshFavor below runs, and every other view keeps what it
        // showed before.
        if (userNode != null) {
            UserUtil.showNickname(context, nicknameView, userNode.getNickname(), userNode.getIs_vip());
            contentImage.setText(commentNode.getContent(), commentNode.getImageEmotionNodes());
            datetimeView.setText(CalendarUtil.getDateFormat(commentNode.getTime()));
            GlideImageLoader.create(portraitImage).loadCirclePortrait(userNode.getAvatar());
            UserUtil.setAbilityImage(abilityImage, userNode.getAbility_level(), userNode.getVerified(), userNode.getIs_ability());
            UserUtil.setSexImage(sexImage, userNode.getSex());
            //图片附件
            SnsAttachments snsAttachments = commentNode.getSnsAttachments();
            // When the attachment container is null, imageAttView keeps its previous visibility;
            // only a present but empty list hides it.
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> attachments = snsAttachments.getSnsAttachments();
                if (attachments != null && attachments.size() > 0) {
                    imageAttView.setVisibility(VISIBLE);
                    //设置图片附件参数
                    imageAttView.setParams(attachments);
                } else {
                    imageAttView.setVisibility(GONE);
                }
            }

            //语音附件
            SnsAttachments snsVoices = commentNode.getSnsVoiceList();
            // Reset to GONE first so a reused view never shows a previous node's audio; only the
            // first voice attachment is played.
            audioView.setVisibility(GONE);
            if (snsVoices != null) {
                ArrayList<SnsAttachment> attachments = snsVoices.getSnsAttachments();
                if (attachments != null && attachments.size() > 0) {
                    audioView.setVisibility(VISIBLE);
                    audioView.setDataSource(attachments.get(0));
                }
            }
            Quotede quotede = commentNode.getQuotede();
            if (quotede != null) {
                repostContent.setVisibility(VISIBLE);
                String repString = "";
                // A positive parent id gives the floor-reply form: for parent id 3, the
                // sns_reply_floor_comment format gets 3 and the quoted nickname, then the quoted
                // content is appended, and the whole text is wrapped in curly quotes. A parent id
                // of 0 or less gives "<sq_label with nickname>: <content>" instead.
                if (quotede.getParentId() > 0) {
                    StringBuilder repostBuilder = new StringBuilder();
                    repostBuilder.append("\u201c");
                    repString = context.getString(R.string.sns_reply_floor_comment, quotede.getParentId(), quotede.getSnsUserNode().getNickname());
                    repostBuilder.append(repString);
                    repostBuilder.append(quotede.getContent());
                    repostBuilder.append("\u201d");
                    repString = repostBuilder.toString();
                } else {
                    repString = context.getString(R.string.sq_label, quotede.getSnsUserNode().getNickname()) + ": " + quotede.getContent();
                }
                repostContent.setSmileyText(repString);
            } else {
                repostContent.setVisibility(GONE);
            }
            //楼层等设置
            if (commentNode.getPosition() > 0) {
                spareText.setVisibility(VISIBLE);
                likeLayout.setVisibility(VISIBLE);
                spareText.setText(context.getString(R.string.sns_floor, commentNode.getPosition()));
            } else {
                spareText.setVisibility(VISIBLE);
                likeLayout.setVisibility(GONE);
            }
        }
        // Runs even without a user node, so the like count and icon always match the node that was
        // passed in.
        refreshFavor(commentNode);
    }

    /**
     * 更新赞的显示
     *
     * @param commentNode 节点
     */
    public void refreshFavor(NewCommentNode commentNode) {
        this.commentNode = commentNode;
        int favorites = commentNode.getFavorites();
        // A non-zero count goes through StringUtil.getSwitchedNumString for display; zero shows
        // the sq_praise label instead of "0".
        if (favorites != 0) {
            likeText.setText(StringUtil.getSwitchedNumString(context, favorites));
        } else {
            likeText.setText(context.getString(R.string.sq_praise));
        }
        // Only the value 1 counts as liked; any other value shows the unliked icon.
        if (commentNode.getIs_favor() == 1) {
            likeImage.setImageResource(R.mipmap.praise_btn_after);
        } else {
            likeImage.setImageResource(R.mipmap.praise_btn_before);
        }
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.diary_detail_portrait_lay:
                UserUtil.goUserInfoActivity(context, commentNode.getUid());
                break;
            case R.id.diary_detail_like_lay: {
                int isFavor = commentNode.getIs_favor();
                boolean isFavorite = (isFavor == 1);
                // Sends the floor position and the current liked state; the view does not change
                // itself here and changes only when refreshFavor is called with an updated node.
                presenter.favoriteComment(commentNode.getPosition(), isFavorite);
                break;
            }
            default:
                break;
        }
    }
}
