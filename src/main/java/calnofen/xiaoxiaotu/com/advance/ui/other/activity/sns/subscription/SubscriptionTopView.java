/*
 * Renders the header of a subscription post's detail screen as a RelativeLayout. It covers the
 * title, the author row with follow state, the styled content, original/source marks, audio, link
 * cards, a vote block, a video thumbnail, image attachments and a reward strip. The constructors
 * inflate the layout and cache child views once in initView. The host then calls setPresenter,
 * setDiaryNode (which runs setTopicTv and upDateFollow) and setSubscriptionReward. Those calls
 * store diaryNode, snsUser and rewardBeans, which onClick and the long-press listener read later,
 * so the binding calls must come before the user taps. Follow taps go to SubscriptionPresenter,
 * long presses to CommentPresenter, and confirmed votes to voteListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SnsUrlStructView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * The view is its own click listener for the child views registered in initView, and onClick tells
 * them apart by view id.
 */
public class SubscriptionTopView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private SubscriptionRewardUserBeans rewardBeans;
    private SkinResourceUtil skinResourceUtil;
    /**
     * Keys are vote item views and values are skin keys. The map is only ever added to, so each
     * changeSkin call reapplies the skin to every vote item registered so far.
     */
    private HashMap<Object, String> skinMap = new HashMap<>();
    private TextView viewNumberTv, timeTv, nicknameTv, topicNameTv, sourceTv, voteFinishTimeTv, videoViewTimeTv, videoTimeTv, totalVoteNumTv, finishTimeTv, followTv, rewardNumberTv;
    private RelativeLayout followRl, topicRl, voteRl, videoRl, videoLayout, rewardLayout, rewardUserRl;
    private ImageView portraitIv, originalIv, videoThumbIv, videoStartIv, vipIv, followIv;
    private LinearLayout voteLayout, voteItemLayout;
    private SmileyImageView contentView;
    private SmileyTextView titleTv;
    /**
     * Resolved once in initView and opened when the vip badge is clicked by a logged-in user.
     */
    private String vipAction;
    /**
     * Set by upDateFollow; the follow branch of onClick reads its follow flag to choose between
     * follow and unfollow.
     */
    private SnsUserNode snsUser;
    private LinearLayout rewardUserLayout;
    /**
     * rewardUserMaxCount caps how many reward avatars fit in one row; the two sizes are pixel
     * dimensions of each avatar slot, all computed in initView.
     */
    private int rewardUserMaxCount, rewardAvatarHeight, rewardAvatarWidth;
    private SnsUrlStructView urlStructView;
    /**
     * Captured at construction and compared with the post author's uid to hide the follow button
     * on the user's own post.
     */
    private int myUid;
    private ImageAttView imageAttView;
    private PlayAudioView audioView;
    /**
     * The last node bound. It stays null until setDiaryNode or upDateFollow runs, and the
     * long-press, user row and topic click handlers check it before use.
     */
    private DiaryNode diaryNode;
    /**
     * Both presenters stay null until setPresenter; the follow click and the long-press copy call
     * them without a null check.
     */
    private SubscriptionPresenter subscriptionPresenter;
    private CommentPresenter commentPresenter;

    /**
     * The one- and two-argument constructors delegate down with null attrs and style 0, so
     * initView runs once per instance whichever constructor is used.
     */
    public SubscriptionTopView(Context context) {
        this(context, null);
    }

    public SubscriptionTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscriptionTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Must be called before the user can tap follow or long-press the top block.
     */
    public void setPresenter(SubscriptionPresenter subscriptionPresenter, CommentPresenter commentPresenter) {
        this.subscriptionPresenter = subscriptionPresenter;
        this.commentPresenter = commentPresenter;
    }

    /**
     * Inflates the layout into this view and caches its children. Every id looked up here must
     * exist in subscription_top_view, because the results are cast and given listeners straight
     * away.
     */
    private void initView() {
        myUid = MyPeopleNode.getPeopleNode().getUid();
        vipAction = ActionUtil.getVipAction(context);
        skinResourceUtil = new SkinResourceUtil(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly, which is why
        // findViewById on this view finds them.
        inflater.inflate(R.layout.subscription_top_view, this);
        titleTv = (SmileyTextView) findViewById(R.id.title_tv);
        portraitIv = (ImageView) findViewById(R.id.portrait_iv);
        nicknameTv = (TextView) findViewById(R.id.nickname_tv);
        vipIv = (ImageView) findViewById(R.id.vip_iv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        viewNumberTv = (TextView) findViewById(R.id.view_number_tv);
        followRl = (RelativeLayout) findViewById(R.id.follow_rl);
        followRl.setOnClickListener(this);
        contentView = (SmileyImageView) findViewById(R.id.subscription_content);
        originalIv = (ImageView) findViewById(R.id.original_iv);
        sourceTv = (TextView) findViewById(R.id.source_tv);
        topicRl = (RelativeLayout) findViewById(R.id.topic_rl);
        topicNameTv = (TextView) findViewById(R.id.sns_topic_name);
        topicRl.setOnClickListener(this);
        voteLayout = (LinearLayout) findViewById(R.id.vote_lay);
        voteFinishTimeTv = (TextView) findViewById(R.id.vote_finish_time);
        totalVoteNumTv = (TextView) findViewById(R.id.total_vote_num_tv);
        finishTimeTv = (TextView) findViewById(R.id.tv_finish_time);
        voteItemLayout = (LinearLayout) findViewById(R.id.sns_topic_vote_item_lay);
        voteRl = (RelativeLayout) findViewById(R.id.vote_rl);
        videoRl = (RelativeLayout) findViewById(R.id.video_rl);
        videoThumbIv = (ImageView) findViewById(R.id.sns_detail_thumb);
        videoStartIv = (ImageView) findViewById(R.id.sns_detail_start);
        imageAttView = (ImageAttView) findViewById(R.id.image_att_view);
        audioView = (PlayAudioView) findViewById(R.id.play_audio_view);
        // Only the listener is registered here; no field is kept, and onClick handles it by id.
        findViewById(R.id.user_rl).setOnClickListener(this);
        videoLayout = (RelativeLayout) findViewById(R.id.sns_detail_video_lay);
        videoViewTimeTv = (TextView) findViewById(R.id.video_view_time_tv);
        videoTimeTv = (TextView) findViewById(R.id.video_time_tv);
        followIv = (ImageView) findViewById(R.id.follow_iv);
        followTv = (TextView) findViewById(R.id.follow_tv);
        LinearLayout topLl = (LinearLayout) findViewById(R.id.top_rl);
        // A long press on the top block offers to copy the post's text through the comment
        // presenter, but only once a node has been bound.
        topLl.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (diaryNode != null) {
                    commentPresenter.showCopyDialog(diaryNode.getContent());
                }
                // Returns false, so the long press is reported to the framework as not consumed.
                return false;
            }
        });
        //订阅打赏
        rewardLayout = (RelativeLayout) findViewById(R.id.rlSubscriptionReward);
        findViewById(R.id.ivReward).setOnClickListener(this);
        rewardNumberTv = (TextView) findViewById(R.id.tvRewardUserNumber);
        findViewById(R.id.rlRewardUserNumber).setOnClickListener(this);
        findViewById(R.id.ivRewardArrow).setOnClickListener(this);
        findViewById(R.id.tvReward).setOnClickListener(this);
        rewardUserLayout = (LinearLayout) findViewById(R.id.llRewardUser);
        rewardUserRl = (RelativeLayout) findViewById(R.id.rlRewardUser);
        // Avatar slots are 43dp wide and 35dp high. The row gets the screen width minus 100dp, and
        // integer division gives the count. For example, a 1080px screen at density 3 gives (1080
        // - 300) / 129 = 6 avatars.
        rewardAvatarHeight = DensityUtils.dp2px(context, 35);
        rewardAvatarWidth = DensityUtils.dp2px(context, 43);
        rewardUserMaxCount = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 100)) / rewardAvatarWidth;
        urlStructView = (SnsUrlStructView) findViewById(R.id.snsUrlStructView);
    }

    /**
     * Shows the first topic's name in topicRl or hides it. If the topic node or its list is null,
     * it returns without touching topicRl, which keeps its current visibility; the later null
     * checks only run when both exist.
     */
    private void setTopicTv(DiaryNode diaryNode) {
        if (diaryNode.getDiaryTopicNodes() == null || diaryNode.getDiaryTopicNodes().getListNodes() == null)
            return;
        DiaryTopicNode diaryTopicNode = diaryNode.getDiaryTopicNodes();
        if (diaryTopicNode == null) {
            topicRl.setVisibility(View.GONE);
            return;
        }
        List<DiaryTopicMode> topicNodeList = diaryTopicNode.getListNodes();
        // An empty list, or a null first entry, hides the topic row; otherwise only the first
        // topic's name is shown.
        if (topicNodeList != null && topicNodeList.size() > 0) {
            DiaryTopicMode diaryTopicMode = topicNodeList.get(0);
            if (diaryTopicMode == null) {
                topicRl.setVisibility(View.GONE);
                return;
            }
            topicRl.setVisibility(View.VISIBLE);
            topicNameTv.setText(diaryTopicMode.getName());
        } else {
            topicRl.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the node and refreshes the nickname, vip badge and follow button. It is public so the
     * host can call it again after a follow change. When the author node is null it returns before
     * touching any view, but diaryNode is still replaced.
     */
    public void upDateFollow(DiaryNode diaryNode) {
        this.diaryNode = diaryNode;
        snsUser = diaryNode.getSnsUserNode();
        if (snsUser == null) {
            return;
        }
        UserUtil.showNickname(context, nicknameTv, snsUser.getNickname(), snsUser.getIs_vip(), vipIv, snsUser.getIs_year_vip(), R.color.new_color3);
        // The follow button is hidden on the user's own post. Otherwise an is_mefollow of 1 hides
        // the plus icon and shows the is_subscribe text, and any other value shows the icon and
        // the subscribe text.
        if (myUid == diaryNode.getUid()) {
            followRl.setVisibility(View.GONE);
        } else {
            followRl.setVisibility(View.VISIBLE);
            if (snsUser.getIs_mefollow() == 1) {
                followIv.setVisibility(GONE);
                followTv.setText(context.getString(R.string.is_subscribe));
            } else {
                followIv.setVisibility(VISIBLE);
                followTv.setText(context.getString(R.string.subscribe));
            }
        }
    }

    /**
     * Main binding step. A null node is ignored and the previous content stays. Otherwise it
     * fills, in order: topic, title, author and follow state, view count, avatar, time, content,
     * original mark, audio, link cards, votes, video and images.
     */
    public void setDiaryNode(final DiaryNode diaryNode, SnsNode snsNode) {
        if (diaryNode == null)
            return;
        this.diaryNode = diaryNode;
        setTopicTv(diaryNode);
        String title = diaryNode.getTitle();
        // With no title, the abbreviation stands in, cut to 30 characters; a 45-character
        // abbreviation keeps its first 30. The abbreviation must be non-null here because its
        // length is read.
        if (ActivityLib.isEmpty(title)) {
            title = diaryNode.getAbbreviation();
            if (title.length() > 30) {
                title = title.substring(0, 30);
            }
        }
        titleTv.setSmileyText(title);
        upDateFollow(diaryNode);
        viewNumberTv.setText(context.getString(R.string.sns_view_people, diaryNode.getViewTimes()));
        if (diaryNode.getSnsUserNode() != null) {
            GlideImageLoader.create(portraitIv).loadCirclePortrait(diaryNode.getSnsUserNode().getAvatar());
        }
        timeTv.setText(CalendarUtil.timestampHourMinute(diaryNode.getSaveTime()));

        // Sizes below 12 fall back to 14. For example, 0 gives 14, while 12 and 18 are kept.
        int textSize = diaryNode.getTextSize();
        if (textSize < 12) {
            textSize = 14;
        }
        contentView.setTextSize(textSize);
        contentView.setTextColor(diaryNode.getTextColor());

        // Empty content shows a placeholder string. Otherwise the emotion, voice, link and video
        // nodes are passed with the text so the content view can render them inline.
        if (ActivityLib.isEmpty(diaryNode.getContent())) {
            contentView.setText(context.getString(R.string.sq_ui_err_nocont));
        } else {
            contentView.setText(diaryNode.getContent(), diaryNode.getImageEmotionNodes(), diaryNode.getVoiceNodes(), diaryNode.getLinkNodes(), diaryNode.getVideoNodes());
        }
        // "1" shows the original badge. Any other non-empty value except "0" is treated as a
        // source name shown after the origin label, so "abc" shows the label, a space and "abc".
        // For null or "0" the source label is left as it was.
        String original = diaryNode.getOriginal();
        if ("1".equals(original)) {
            originalIv.setVisibility(VISIBLE);
        } else {
            originalIv.setVisibility(GONE);
            if (!TextUtils.isEmpty(original) && !"0".equals(original)) {
                sourceTv.setVisibility(VISIBLE);
                sourceTv.setText(context.getString(R.string.origin) + " " + original);
            }
        }
        // Only the first voice attachment is bound to the audio player; with none, the player is
        // hidden.
        if (diaryNode.getSnsVoiceList() != null && diaryNode.getSnsVoiceList().getSnsAttachments() != null && diaryNode.getSnsVoiceList().getSnsAttachments().size() > 0) {
            ArrayList<SnsAttachment> snsAttachments0 = diaryNode.getSnsVoiceList().getSnsAttachments();
            audioView.setVisibility(VISIBLE);
            audioView.setDataSource(snsAttachments0.get(0));
        } else {
            audioView.setVisibility(GONE);
        }
        UrlStructNodes urlStructNodes = diaryNode.getUrlStructNodes();
        urlStructView.setUrlStructNodes(urlStructNodes, false);

        // The vote block appears only when the whole nested chain down to the option list is
        // non-null and non-empty. The body id, the user's voted flag and the poll status are
        // captured as finals for the click handlers.
        final VoteNodess voteNodess = diaryNode.getVoteNodess();
        if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null && voteNodess.voteNodes.voteNodes.size() > 0) {
            final int bodyId = diaryNode.getBodyId();
            final int voted = voteNodess.isvoted;
            final int status = voteNodess.status;
            // Clears old options first so that binding again does not duplicate them.
            voteItemLayout.removeAllViews();
            voteRl.setVisibility(VISIBLE);
            voteLayout.setVisibility(VISIBLE);
            // A positive dateline shows the end date with its label; zero or a negative value
            // hides both.
            if (voteNodess.dateline > 0) {
                finishTimeTv.setVisibility(View.VISIBLE);
                voteFinishTimeTv.setVisibility(VISIBLE);
                voteFinishTimeTv.setText(CalendarUtil.timestamp2Date(voteNodess.dateline));
            } else {
                finishTimeTv.setVisibility(GONE);
                voteFinishTimeTv.setVisibility(View.GONE);
            }
            totalVoteNumTv.setText(context.getString(R.string.total_vote_num, voteNodess.totalVoteNum));
            ArrayList<VoteNode> voteNodes = voteNodess.voteNodes.voteNodes;
            for (int i = 0; i < voteNodes.size(); i++) {
                VoteNode voteNode = voteNodes.get(i);
                // Inflated with no parent, so the item gets default layout params when addView
                // adds it.
                View voteItemView = LayoutInflater.from(context).inflate(R.layout.sns_topic_vote_item, null, false);
                TextView voteContentTv = (TextView) voteItemView.findViewById(R.id.sns_topic_vote_content);
                TextView voteNumTv = (TextView) voteItemView.findViewById(R.id.sns_topic_vote_num);
                RelativeLayout voteItemLl = (RelativeLayout) voteItemView.findViewById(R.id.sns_topic_vote_child_lay);
                RelativeLayout voteButton = (RelativeLayout) voteItemView.findViewById(R.id.sns_topic_vote_bt);
                skinMap.put(voteItemView.findViewById(R.id.sns_topic_vote_item_lay), "rectangle_bottom");
                skinResourceUtil.changeSkin(skinMap);
                // Vote buttons show only when the user has not voted and the status is not 2;
                // otherwise per-option counts show. For example, voted 0 with status 1 gives
                // buttons, while voted 1 or status 2 gives counts.
                if (voted != 1 && status != 2) {
                    voteNumTv.setVisibility(View.GONE);
                    voteButton.setVisibility(View.VISIBLE);
                } else {
                    voteNumTv.setVisibility(View.VISIBLE);
                    voteButton.setVisibility(View.GONE);
                }
                // An option's own isvoted flag tints the option the user picked.
                if (voteNode.isvoted == 1) {
                    voteItemLl.setBackgroundColor(ContextCompat.getColor(context, R.color.isvote_item_bg));
                } else {
                    voteItemLl.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                // The tag carries the option, so the click handler reads the clicked option from
                // the view it receives.
                voteItemView.setTag(voteNode);
                voteItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-out user is sent to LoginSreen with from set to 2. Otherwise
                        // status 2 shows the expired toast, a voted flag of 1 shows the
                        // already-voted toast, and anything else opens a confirm dialog whose
                        // positive button calls voteListener. Status and voted are the values
                        // captured at bind time, so they only change when setDiaryNode runs again.
                        if (!FApplication.checkLoginAndToken()) {
                            Intent loginIntent = new Intent(context, LoginSreen.class);
                            loginIntent.putExtra("from", 2);
                            context.startActivity(loginIntent);
                        } else {
                            VoteNode voteNode = (VoteNode) view.getTag();
                            // The uid is read at click time rather than taken from myUid, so a
                            // login done after construction is used.
                            final int uid = MyPeopleNode.getPeopleNode().getUid();
                            final int voteId = voteNode.id;
                            String tips = context.getString(R.string.vote_topic_sure) + "  " + voteNode.content;
                            if (status == 2) {
                                ToastUtil.makeToast(context, context.getString(R.string.vote_topic_expire));
                            } else {
                                if (voted == 1) {
                                    ToastUtil.makeToast(context, context.getString(R.string.vote_topic_isvote));
                                } else {
                                    NewCustomDialog.showDialog(context, R.string.dialog_notice, tips, NewCustomDialog.DIALOG_TYPE.TIP,
                                            new DialogListener.DialogInterfaceListener() {
                                                @Override
                                                public void onPositiveListener() {
                                                    voteListener(uid, bodyId, voteId);
                                                }

                                                @Override
                                                public void onNegativeListener() {

                                                }
                                            });
                                }
                            }
                        }
                    }
                });
                voteContentTv.setText(voteNode.content);
                voteNumTv.setText(context.getString(R.string.vote_num, voteNode.voteNum));
                voteItemLayout.addView(voteItemView);
            }
        } else {
            voteLayout.setVisibility(GONE);
            voteRl.setVisibility(GONE);
        }
        // Only the first video attachment is shown. Its playback URL is the media host followed by
        // the attachment path.
        if (diaryNode != null && diaryNode.getSnsVideoList() != null && diaryNode.getSnsVideoList().getSnsAttachments() != null && diaryNode.getSnsVideoList().getSnsAttachments().size() > 0) {
            final ArrayList<SnsAttachment> snsAttachments = diaryNode.getSnsVideoList().getSnsAttachments();
            videoLayout.setVisibility(VISIBLE);
            final SnsAttachment attachment0 = snsAttachments.get(0);
            final String videoUrl = "http://media.diaryapp.example" + attachment0.getAttachmentPath();
            // The attachment info is a comma-separated string, and its third field is the
            // thumbnail path. For example, "a,b,c" gives "c". With fewer than three fields the
            // path is empty, and only the image host is loaded. A null info counts as no fields.
            String[] picInfoAttr = attachment0.getInfo() == null ? new String[0] : attachment0.getInfo().split(",");
            String videoThumbIvUrl = picInfoAttr.length >= 3 ? picInfoAttr[2] : "";
            int photoViewTimes = diaryNode.getViewTimes();
            // The view count is formatted by StringUtil.getSwitchedNumString before being put into
            // the video_view_time string.
            videoViewTimeTv.setText(context.getString(R.string.video_view_time, StringUtil.getSwitchedNumString(context, photoViewTimes)));
            videoTimeTv.setText(VideoUtils.getVideoTime(attachment0));
            GlideImageLoader.create(videoThumbIv).loadImage("http://img.diaryapp.example" + videoThumbIvUrl);
            // The start icon and the thumbnail both open the same full-screen player with the
            // built URL and an empty title.
            videoStartIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
                }
            });
            videoThumbIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
                }
            });
        } else {
            videoLayout.setVisibility(GONE);
        }
        // The image grid gets the whole attachment list. If the container itself is null, the
        // grid's visibility is left unchanged.
        SnsAttachments snsAttachments = diaryNode.getSnsAttachments();
        if (snsAttachments != null) {
            ArrayList<SnsAttachment> snsAttachments0 = snsAttachments.getSnsAttachments();
            if (snsAttachments0 != null && snsAttachments0.size() > 0) {
                imageAttView.setVisibility(VISIBLE);
                imageAttView.setParams(snsAttachments0);
            } else {
                imageAttView.setVisibility(GONE);
            }
        }
    }

    //订阅打赏
    public void setSubscriptionReward(final SubscriptionRewardUserBeans beans) {
        // Stores the beans for the reward clicks in onClick; beans must be non-null. A
        // reward_status of 0, or an empty main_url, hides the whole reward block.
        this.rewardBeans = beans;
        if (beans.getReward_status() == 0 || TextUtils.isEmpty(beans.getMain_url())) {
            rewardLayout.setVisibility(GONE);
            return;
        }
        rewardLayout.setVisibility(VISIBLE);
        List<SubscriptionRewardUserBean> users = beans.getUsers();
        // With no reward users only the avatar row is hidden; the block stays visible and the
        // count text is not updated.
        if (users == null || users.size() == 0) {
            rewardUserRl.setVisibility(GONE);
            return;
        }
        // Counts above 99 display as "99+", so 150 shows "99+" and 99 shows "99".
        int rewardNum = beans.getReward_num();
        if (rewardNum > 99) {
            rewardNumberTv.setText("99+");
        } else {
            rewardNumberTv.setText(String.valueOf(rewardNum));
        }
        rewardUserRl.setVisibility(VISIBLE);
        rewardUserLayout.removeAllViews();
        //一行共显示几个头像
        for (int i = 0; i < users.size(); i++) {
            if ((rewardUserMaxCount - 1) < i) {
                break;
            }
            final SubscriptionRewardUserBean rewardUser = users.get(i);
            // This local shadows the author avatar field; each reward avatar opens its own user's
            // profile when tapped.
            ImageView portraitIv = new ImageView(context);
            portraitIv.setLayoutParams(new ViewGroup.LayoutParams(rewardAvatarWidth, rewardAvatarHeight));
            // In a 43 by 35dp slot, FIT_START scales a square avatar to 35 by 35dp at the start
            // edge, leaving 8dp that spaces the avatars apart.
            portraitIv.setScaleType(ImageView.ScaleType.FIT_START);
            portraitIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtil.goUserInfoActivity(context, rewardUser.getUid());
                }
            });
            GlideImageLoader.create(portraitIv).loadCirclePortrait(rewardUser.getUser().getAvatar());
            rewardUserLayout.addView(portraitIv);
        }
    }

    /**
     * Sends the vote request built by GroupBuild.voteSns through the shared HttpClient. On success
     * the result object is read as a boolean, and true posts an RxBus event with code 26039 for
     * its subscribers. Failures are left to the base handler.
     */
    public void voteListener(int uid, int bodyId, int voteId) {
        HttpClient.getInstance().enqueue(GroupBuild.voteSns(uid, bodyId, voteId, null), new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean bool = (boolean) response.getObject();
                if (bool) {
                    RxBus.getDefault().send(new RxBusEvent(26039));
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode response) {
                super.onFailure(errorNo, response);
            }
        });
    }

    /**
     * Dispatches clicks by view id. The vip badge opens vipAction for a logged-in user and the
     * login screen otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_iv:
                if (FApplication.checkLoginAndToken()) {
                    ActionUtil.stepToWhere(context, vipAction, "");
                } else {
                    ActionUtil.goLogin("", context);
                }
                break;
            case R.id.user_rl:
                if (diaryNode != null)
                    UserUtil.goUserInfoActivity(context, diaryNode.getUid());
                break;
            // Follow or unfollow is chosen from the current flag in snsUser, and the presenter
            // performs the request.
            case R.id.follow_rl:
                if (snsUser.getIs_mefollow() == 1) {
                    subscriptionPresenter.infoRemoveFollowSubscription();
                } else {
                    subscriptionPresenter.infoFollowSubscription();
                }
                break;
            // Opening the topic list requires login. The first topic's id is passed as the gid
            // extra to PinkGroupTopicListActivity.
            case R.id.topic_rl:
                Intent intent = new Intent();
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                    return;
                }
                if (diaryNode != null && diaryNode.getDiaryTopicNodes() != null) {
                    intent.putExtra("gid", diaryNode.getDiaryTopicNodes().getListNodes().get(0).getId());
                    intent.setClass(context, PinkGroupTopicListActivity.class);
                    context.startActivity(intent);
                }
                break;
            // Both reward controls open main_url once the user is logged in; rewardBeans must
            // already be set by setSubscriptionReward.
            case R.id.ivReward:
            case R.id.tvReward:
                final String main_url = rewardBeans.getMain_url();
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    ActionUtil.stepToWhere(context, main_url, "");
                }
                break;
            // The reward user list opens only when list_url is non-empty and the user is logged
            // in.
            case R.id.rlRewardUserNumber:
            case R.id.ivRewardArrow:
                final String list_url = rewardBeans.getList_url();
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", context);
                } else {
                    if (!TextUtils.isEmpty(list_url)) {
                        ActionUtil.stepToWhere(context, list_url, "");
                    }
                }
                break;
        }
    }
}
