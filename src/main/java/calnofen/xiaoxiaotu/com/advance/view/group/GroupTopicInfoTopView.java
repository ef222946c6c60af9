/*
 * Builds the upper half of a group or tribe topic screen, whose lower half lists chat comments.
 * The constructor inflates the layout and wires the tab controls; initData then fills the author
 * header, the title with pin and digest icons, the image strip, the vote options, and the first
 * comment's text, audio and link. The comment tabs (all, admin only, order) keep their mode in
 * public fields and pass them to an OnCommentClickListener. Views are collected in skinTags with a
 * style name, and SkinResourceUtil.changeSkin is applied to the whole map after each round of
 * additions.
 */
package calnofen.xiaoxiaotu.com.advance.view.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUrlStruct;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUrlStructs;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.VoteTopicListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * @Title: 群聊/部落话题，页面上半部分，下半部分为聊天信息Group Topic Info Top View
 * @PackageName calnofen.xiaoxiaotu.com.advance.view.group
 */
public class GroupTopicInfoTopView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for inflating, string lookups, dp conversion, dialogs and
     * starting activities.
     */
    private Context context;

    private SmileyImageView contentView;
    private PlayAudioView audioView;
    private LinearLayout voteLayout;
    private LinearLayout voteItemLayout;
    private TextView voteFinishTimeTv;
    private TextView totalVoteNumTv;
    private LinearLayout imageListLayout;
    private TextView allCommentTv;
    private RelativeLayout commentLayout;
    private ImageView tagIcon, portraitImage, abilityImage, vipImage;
    private TextView titleTv, nicknameTv, datetimeTv, viewNumView, actionTv, finishTimeTv, emptyCommentTv, onlyAdminTv, orderTv;
    private TopicNode topicNode;
    /**
     * Both icon spans are built once in initView and reused by every setTitle call.
     */
    private CustomImageSpan digestSpan, displaySpan;
    private SkinResourceUtil skinUtil;
    /**
     * Both start empty and are only overwritten when the first comment carries a link list, so
     * otherwise they keep whatever an earlier initData call stored.
     */
    private String urlAction = "", urlTitle = "";
    /**
     * Maps a view to a skin style name. initView adds the comment background and initData adds
     * each vote option; changeSkin receives the whole map each time it is called.
     */
    private Map<Object, String> skinTags = new HashMap<Object, String>();
    private View allCommentIndicator, adminIndicator;

    public int allCommentMode = 0;//0 全部评论  1 仅群主
    /**
     * Set to 0 by the all-comment tab and 1 by the admin-only tab; passed as the first argument of
     * every listener callback.
     */
    public int adminCommentMode = 0;//0 全部评论  1 仅群主
    /**
     * Starts at 0 and is flipped between 0 and 1 by the order and tag controls; passed as the
     * second argument of every listener callback.
     */
    public int orderMode; //1 正序  0 倒序
    /**
     * Copied from the node in initData and read by the vote confirmation callback at click time.
     */
    private int topicId;
    private boolean enabled;
    /**
     * May stay null; the vote confirmation checks it before calling.
     */
    private VoteTopicListener voteTopicListener;

    /**
     * Each constructor chains to the three-argument one, so initView runs exactly once whichever
     * one is used.
     */
    public GroupTopicInfoTopView(final Context context) {
        this(context, null);
    }

    public GroupTopicInfoTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTopicInfoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Creates the spans and skin helper, inflates the layout into this view, looks up the children
     * and registers this view as click listener for the all-comment, admin-only, tag and order
     * controls.
     */
    private void initView() {
        displaySpan = new CustomImageSpan(context, R.drawable.display, 2);
        digestSpan = new CustomImageSpan(context, R.drawable.digest, 2);
        skinUtil = new SkinResourceUtil(context);

        LayoutInflater.from(context).inflate(R.layout.pink_group_topic_info_top_view, this);
        allCommentTv = (TextView) findViewById(R.id.allComment);
        allCommentTv.setOnClickListener(this);

        commentLayout = (RelativeLayout) findViewById(R.id.commentLay);
        tagIcon = (ImageView) findViewById(R.id.tag);
        tagIcon.setOnClickListener(this);
        portraitImage = (ImageView) findViewById(R.id.sns_portrait);
        abilityImage = (ImageView) findViewById(R.id.sns_ability);
        nicknameTv = (TextView) findViewById(R.id.sns_nickname);
        datetimeTv = (TextView) findViewById(R.id.sns_datetime);
        vipImage = (ImageView) findViewById(R.id.vip_iv);
        contentView = (SmileyImageView) findViewById(R.id.tvContent);
        titleTv = (TextView) findViewById(R.id.tvTitle);
        audioView = (PlayAudioView) findViewById(R.id.mPlayAudioView);
        actionTv = (TextView) findViewById(R.id.tvAction);
        voteItemLayout = (LinearLayout) findViewById(R.id.sns_topic_vote_item_lay);
        voteLayout = (LinearLayout) findViewById(R.id.vote_lay);
        voteFinishTimeTv = (TextView) findViewById(R.id.vote_finish_time);
        totalVoteNumTv = (TextView) findViewById(R.id.total_vote_num_tv);
        finishTimeTv = (TextView) findViewById(R.id.tv_finish_time);
        imageListLayout = (LinearLayout) findViewById(R.id.llImageList);
        viewNumView = (TextView) findViewById(R.id.tvViewNum);
        emptyCommentTv = (TextView) findViewById(R.id.emptyCommentView);

        allCommentIndicator = findViewById(R.id.indicator);
        onlyAdminTv = (TextView) findViewById(R.id.onlyAdmin);
        onlyAdminTv.setOnClickListener(this);
        adminIndicator = findViewById(R.id.indicator1);
        tagIcon = (ImageView) findViewById(R.id.tag);

        orderTv = (TextView) findViewById(R.id.order);
        orderTv.setOnClickListener(this);

        // Sizes both tab underlines from the all-comment tab's measured width minus 20dp; at
        // density 2 with a 200px tab that gives 160px. The two left margins of 10dp and 34dp place
        // the underlines under their own tabs. The listener is not stored anywhere, so it stays
        // registered and runs before every draw.
        allCommentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allCommentIndicator.getLayoutParams();
                layoutParams.width = allCommentTv.getMeasuredWidth() - DensityUtils.dp2px(context, 20);
                layoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                allCommentIndicator.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) adminIndicator.getLayoutParams();
                layoutParams1.width = allCommentTv.getMeasuredWidth() - DensityUtils.dp2px(context, 20);
                layoutParams1.leftMargin = DensityUtils.dp2px(context, 34);
                adminIndicator.setLayoutParams(layoutParams1);

                // Returning true lets the current draw pass continue.
                return true;
            }
        });


        // The comment area background is tagged "white" and the skin is applied straight away, so
        // the first frame already matches the current skin.
        skinTags.put(findViewById(R.id.comment_white_lay), "white");
        skinUtil.changeSkin(skinTags);
    }

    /**
     * Null until setCommentClickListener is called; while null, tapping a tab changes neither the
     * mode fields nor the tab styling.
     */
    public OnCommentClickListener mCommentClickListener;

    /**
     * Every callback receives the current adminCommentMode first and orderMode second.
     */
    public interface OnCommentClickListener {
        void onClickOnlyAdminComment(int adminmode, int order);

        void onClickAllComment(int adminmode, int order);

        void onClickOrder(int adminmode, int order);
    }

    public void setCommentClickListener(OnCommentClickListener commentClickListener) {
        this.mCommentClickListener = commentClickListener;
    }

    /**
     * Toggles only the empty-comment hint, not the tab bar.
     */
    public void setAllCommentVisible(boolean isVisible) {
        if (isVisible)
            emptyCommentTv.setVisibility(VISIBLE);
        else
            emptyCommentTv.setVisibility(GONE);
    }

    public void setVoteTopicListener(VoteTopicListener voteTopicListener) {
        this.voteTopicListener = voteTopicListener;
    }

    /**
     * Shows the comment tab bar; nothing in this class hides it again.
     */
    public void showAllCommentTv() {
        commentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns at once on null. topicNode and topicId are assigned before setTitle runs, because
     * setTitle reads topicNode. The node is expected to carry a user node, since its fields are
     * read without a check.
     */
    public void initData(final TopicNode groupTopicListNode) {
        if (groupTopicListNode == null) return;
        topicNode = groupTopicListNode;
        topicId = groupTopicListNode.getTid();
        // The view count is formatted by StringUtil before being put into the sns_view_people
        // string.
        viewNumView.setText(context.getString(R.string.sns_view_people, StringUtil.getSwitchedNumString2(context, groupTopicListNode.getView_num())));
        SnsUserNode userNode = groupTopicListNode.getSnsUserNode();
        GlideImageLoader.create(portraitImage).loadCirclePortrait(userNode.getAvatar());
        // A portrait tap goes to onClick, which opens the profile for topicNode's uid.
        portraitImage.setOnClickListener(this);
        UserUtil.showNickname(context, nicknameTv, userNode.getNickname(),
                userNode.getIs_vip(), vipImage, userNode.getIs_year_vip());
        UserUtil.setAbilityImage(abilityImage, userNode.getAbility_level(),
                userNode.getVerified(), userNode.getIs_ability());

        datetimeTv.setText(CalendarUtil.timestampHourMinute(groupTopicListNode.getTime()));

        setTitle();
        setImageList(groupTopicListNode.getSnsAttachments());

        //投票
        final VoteNodess voteNode = groupTopicListNode.getVoteNodess();
        // isvoted and status fall back to 0 when the topic has no vote, and both are captured by
        // the option click handlers below. A status of 2 is treated as an expired vote.
        final int isvoted = voteNode != null ? voteNode.isvoted : 0;
        final int status = voteNode != null ? voteNode.status : 0;
        // The vote block appears only when the nested option list has at least one entry. Old
        // option rows are cleared first, so calling initData again does not duplicate them.
        if (voteNode != null && voteNode.voteNodes != null && voteNode.voteNodes.voteNodes != null && voteNode.voteNodes.voteNodes.size() > 0) {
            voteItemLayout.removeAllViews();
            voteLayout.setVisibility(View.VISIBLE);
            // A dateline above 0 shows both deadline labels; 0 or less hides them.
            if (voteNode.dateline > 0) {
                finishTimeTv.setVisibility(View.VISIBLE);
                voteFinishTimeTv.setVisibility(View.VISIBLE);
                String dateline = CalendarUtil.timestamp2Date(voteNode.dateline);
                voteFinishTimeTv.setText(dateline);
            } else {
                finishTimeTv.setVisibility(View.GONE);
                voteFinishTimeTv.setVisibility(View.GONE);
            }
            totalVoteNumTv.setText(context.getString(R.string.total_vote_num, voteNode.totalVoteNum));
            ArrayList<VoteNode> voteNodes = voteNode.voteNodes.voteNodes;
            for (int i = 0; i < voteNodes.size(); i++) {
                final VoteNode myVoteNode = voteNodes.get(i);
                // Each option row is inflated without a parent; it gets layout params when added
                // to voteItemLayout.
                View voteItem = LayoutInflater.from(context).inflate(R.layout.sns_topic_vote_item, null, false);
                TextView contentTv = (TextView) voteItem.findViewById(R.id.sns_topic_vote_content);
                TextView voteNumTv = (TextView) voteItem.findViewById(R.id.sns_topic_vote_num);
                RelativeLayout childLayout = (RelativeLayout) voteItem.findViewById(R.id.sns_topic_vote_child_lay);
                // Each option row's container is tagged "rectangle_bottom". The map is applied by
                // the changeSkin call at the end of the comment branch, so it runs here only when
                // the topic has comments.
                skinTags.put(voteItem.findViewById(R.id.sns_topic_vote_item_lay), "rectangle_bottom");
                // Per-option counts appear once the user has voted or the vote is over; for
                // example, isvoted 0 with status 2 still shows them.
                if (isvoted == 1 || status == 2) {//已经参加投票了或者投票过期，显示投票数
                    voteNumTv.setVisibility(View.VISIBLE);
                } else {
                    voteNumTv.setVisibility(View.GONE);
                }
                // The option's own flag marks the choice this user made with a highlight colour.
                if (myVoteNode.isvoted == 1) {//自己参加了此项投票
                    childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.isvote_item_bg));
                } else {//自己没有参加此项投票
                    childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }

                // The option node is stored as the row's tag and read back in the click handler.
                voteItem.setTag(myVoteNode);
                voteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler checks status first and isvoted second: an expired vote or
                        // an existing vote only shows a toast. Otherwise a confirm dialog shows
                        // vote_topic_sure, two spaces and the option text. The uid is read from
                        // MyPeopleNode when the row is tapped.
                        VoteNode node = (VoteNode) v.getTag();
                        final int uid = MyPeopleNode.getPeopleNode().getUid();
                        final int voteId = node.id;
                        final String message = context.getString(R.string.vote_topic_sure) + "  " + node.content;
                        if (status == 2) {
                            ToastUtil.makeToast(context, context.getString(R.string.vote_topic_expire));
                        } else {
                            if (isvoted == 1) {
                                ToastUtil.makeToast(context, context.getString(R.string.vote_topic_isvote));
                            } else {
                                NewCustomDialog.showDialog(context, R.string.dialog_notice, message, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                                    @Override
                                    public void onPositiveListener() {
                                        if (voteTopicListener != null) {
                                            // topicId is read when the dialog is confirmed, so it
                                            // reflects the latest initData call.
                                            voteTopicListener.voteTopic(uid, topicId, voteId);
                                        }
                                    }

                                    @Override
                                    public void onNegativeListener() {
                                    }
                                });
                            }
                        }
                    }
                });
                contentTv.setText(myVoteNode.content);
                voteNumTv.setText(context.getString(R.string.vote_num, myVoteNode.voteNum));
                voteItemLayout.addView(voteItem);
            }
        } else {
            voteLayout.setVisibility(View.GONE);
        }

        //得到評論
        if (groupTopicListNode.getTopicCommentNodes() != null && groupTopicListNode.getTopicCommentNodes().getCounts() != 0) {
            final TopicCommentNode topicCommentNode = groupTopicListNode.getTopicCommentNodes().getTopicCommentNodes().get(0);
            String content = topicCommentNode.getContent();//得到評論内容
            String contentError = context.getString(R.string.sns_audio_comment);
            // When the text equals the sns_audio_comment string, the text view is hidden and only
            // the audio row below can show.
            if (!contentError.equals(content)) {
                contentView.setVisibility(View.VISIBLE);
                // The text colour follows the skin's night mode.
                if (skinUtil.isNight()) {
                    contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
                } else {
                    contentView.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
                }
                // The emotion nodes let SmileyImageView render inline images inside the text.
                contentView.setText(content, topicCommentNode.getImageEmotionNodes());
            } else {
                contentView.setVisibility(GONE);
            }
            //若有录音，并显示录音
            SnsAttachments snsAttachments = topicCommentNode.getSnsVoiceList();
            // Hidden first so audio from a previous topic does not stay visible. Only the first
            // voice attachment is loaded into the player.
            audioView.setVisibility(GONE);
            if (snsAttachments != null) {
                ArrayList<SnsAttachment> voiceList = snsAttachments.getSnsAttachments();
                if (voiceList != null && voiceList.size() > 0) {
                    audioView.setVisibility(VISIBLE);
                    audioView.setDataSource(voiceList.get(0));
                }
            }

            SnsUrlStructs snsUrlStructs = topicCommentNode.getUrlStructs();
            // The link row is shown whenever the struct wrapper exists, even if its list is empty;
            // in that case the label uses the current urlTitle or falls back to topic_tolink.
            if (snsUrlStructs != null) {
                actionTv.setVisibility(View.VISIBLE);
                ArrayList<SnsUrlStruct> structs = snsUrlStructs.getSnsUrlStructs();
                if (structs != null && structs.size() > 0) {
                    // Each pass overwrites both fields, so after the loop they hold the values of
                    // the last struct.
                    for (int i = 0; i < structs.size(); i++) {
                        urlAction = structs.get(i).getUrl_action();
                        urlTitle = structs.get(i).getUrl_title();
                    }
                }
                if (!ActivityLib.isEmpty(urlTitle)) {
                    actionTv.setText(urlTitle);
                } else {
                    actionTv.setText(R.string.topic_tolink);
                }
                // The action is kept in the view's tag and read back on click, then handed to
                // ActionUtil.stepToWhere with an empty third argument.
                actionTv.setTag(urlAction);
                actionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String action = (String) v.getTag();
                        ActionUtil.stepToWhere(context, action, "");
                    }
                });
            } else {
                actionTv.setVisibility(View.GONE);
            }
            // Applies the map again so the vote rows added above receive their skin.
            skinUtil.changeSkin(skinTags);
        }

    }

    //显示图片列表，点击预览某张图片
    private void setImageList(SnsAttachments attachments) {
        // Hidden first and left hidden on a null or empty list, so an earlier topic's images do
        // not remain visible.
        imageListLayout.setVisibility(View.GONE);
        if (attachments == null || attachments.getSnsAttachments() == null || attachments.getSnsAttachments().size() == 0) {
            return;
        }
        imageListLayout.setVisibility(View.VISIBLE);
        // Clears rows from a previous call before adding new ones.
        imageListLayout.removeAllViews();
        ArrayList<SnsAttachment> attachmentList = attachments.getSnsAttachments();
        for (int i = 0; i < attachmentList.size(); i++) {
            SnsAttachment attachment = attachmentList.get(i);
            String info = attachment.getInfo();
            final String attachmentPath = attachment.getAttachmentPath();
            // info holds the image width and height separated by a comma. size is null when info
            // is empty, and then the image stays square.
            String[] size = TextUtils.isEmpty(info) ? null : info.split(",");
            final int index = i;

            // Each image is the screen width minus 30dp, and the height defaults to the same
            // value.
            int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30);
            int height = width;
            if (!TextUtils.isEmpty(info)) {
                if (size != null && size.length >= 2) {
                    // Scales the height to keep the source aspect ratio. For example, info
                    // "800,600" with a width of 1000 gives 600*1000/800 = 750. The product is
                    // computed as a float and truncated to int.
                    height = (int) ((float) Integer.valueOf(size[1]).intValue() * width / Integer.valueOf(size[0]).intValue());
                }
            }
            View view = LayoutInflater.from(context).inflate(R.layout.playback_room_image_item, null);
            RoundCornerImageView imageView = (RoundCornerImageView) view.findViewById(R.id.mImage);
            // A tap opens ViewAttachmentsActivity with the whole attachment list and this image's
            // index, so the viewer starts on the tapped image.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ViewAttachmentsActivity.class);
                    intent.putExtra("action_parm", attachmentList);
                    intent.putExtra("start_img", index);
                    context.startActivity(intent);
                }
            });

            //设置控件宽高
            XxtBitmapUtil.setViewLay(imageView, height, width);
            // The full image address is a fixed base address joined with the attachment path, and
            // a colour placeholder is shown while it loads.
            GlideImageLoader.create(imageView).loadImageForColorPlaceholder("http://img.photohost.example" + attachmentPath);
            imageListLayout.addView(view);
        }
    }

    /**
     * Only replaces the node; the title changes only when setTitle is called afterwards.
     */
    public void setTopicNode(TopicNode topicNode) {
        this.topicNode = topicNode;
    }

    /**
     * Builds the title with icon spans over leading spaces, one two-character slot per icon, where
     * the second space of each slot is the gap. There are four cases: a plain title; pinned only,
     * with the display icon at 0; digest only, with the digest icon at 0; or both. For example, a
     * pinned digest title "Hi" becomes "    Hi" with the display icon at 0 and the digest icon at
     * 2.
     */
    public void setTitle() {
        SpannableString spanString = null;
        if (topicNode.getDigest() == 0) {//不精华
            if (topicNode.getDisplay() > 0) {//置顶
                spanString = new SpannableString("  " + topicNode.getTitle());
                spanString.setSpan(displaySpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString = new SpannableString(topicNode.getTitle());
            }
        } else {//精华
            if (topicNode.getDisplay() > 0) {//置顶
                spanString = new SpannableString("    " + topicNode.getTitle());
                spanString.setSpan(displaySpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(digestSpan, 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString = new SpannableString("  " + topicNode.getTitle());
                spanString.setSpan(digestSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        titleTv.setText(spanString);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the portrait and the tab controls registered in initView and
        // initData.
        switch (v.getId()) {
            case R.id.sns_portrait:
                UserUtil.goUserInfoActivity(context, topicNode.getUid());
                break;
            // The tag and order controls share one toggle. orderMode 1 becomes 0 and 0 becomes 1,
            // each with its own label, and any other value is left as it is. The listener is then
            // called with the current modes; without a listener nothing changes.
            case R.id.tag:
            case R.id.order:
                if (mCommentClickListener != null) {
                    if (orderMode == 1) {
                        orderMode = 0;
                        orderTv.setText(context.getResources().getString(R.string.sns_group_info_old));
                    } else if (orderMode == 0) {
                        orderMode = 1;
                        orderTv.setText("倒序查看");
                    }
                    mCommentClickListener.onClickOrder(adminCommentMode, orderMode);
                }
                break;
            // Switches to all comments: mode 0, bold tab text and its underline shown. The other
            // underline uses INVISIBLE, so it keeps its space and the layout does not shift. The
            // current order is then reported.
            case R.id.allComment:
                if (mCommentClickListener != null) {
                    adminCommentMode = 0;
                    onlyAdminTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allCommentTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    allCommentIndicator.setVisibility(VISIBLE);
                    adminIndicator.setVisibility(INVISIBLE);
                    mCommentClickListener.onClickAllComment(adminCommentMode, orderMode);
                }
                break;
            // Mirror of the all-comment case with mode 1, the admin tab in bold and the admin
            // underline shown.
            case R.id.onlyAdmin:
                if (mCommentClickListener != null) {
                    adminCommentMode = 1;
                    onlyAdminTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    allCommentTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    allCommentIndicator.setVisibility(INVISIBLE);
                    adminIndicator.setVisibility(VISIBLE);
                    mCommentClickListener.onClickOnlyAdminComment(adminCommentMode, orderMode);
                }
                break;
        }
    }


}
