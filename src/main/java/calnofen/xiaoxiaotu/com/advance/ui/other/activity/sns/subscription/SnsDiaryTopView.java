/*
 * Renders the header of a single diary post inside a detail screen: author row, pin and badge
 * marks, title, text body, voice, video, images, vote options, mood, location and weather. The
 * constructors inflate a fixed layout and cache its child views, and `setDiaryNode` then fills
 * them from one `DiaryNode`, storing that node and the author id in fields for the click handlers
 * to read. Clicks on the source, VIP mark, topic and member card check login first and either open
 * a screen or route to login. Voting goes from an option tap through a confirm dialog to
 * `voteListener`, which posts the vote and announces success on the `RxBus` rather than redrawing
 * the options itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSameCityActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UrlStructNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip.VipCardDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip.VipSourceActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.ad.AdView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SnsUrlStructView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 说说头部总布局
 */
public class SnsDiaryTopView extends RelativeLayout implements View.OnClickListener {
    /**
     * Supplies the copy dialog used by the long-click handler set up in `initViews`;
     * `setPresenter` has to be called before that long click fires while a diary is bound.
     */
    private CommentPresenter presenter;
    private TextView newCommentText;
    private RelativeLayout statusLayout;
    private SkinResourceUtil skinUtil;
    /**
     * Copied from the bound diary on each `setDiaryNode` so the user-info row click can open that
     * author's profile.
     */
    private int authorUid;
    /**
     * Maps views to skin resource keys for `SkinResourceUtil.changeSkin`; `updateSkin` and every
     * vote option add entries, and the whole map is passed on each call, so earlier entries are
     * applied again each time.
     */
    private HashMap<Object, String> skinMap = new HashMap<>();
    private Context context;
    private DiaryNode diaryNode;
    /**
     * Resolved by `getFont` on every bind and applied to both the title and the body text.
     */
    private Typeface font;
    private TextView titleText;
    private View detailLine;
    private LinearLayout detailDisplayLayout;
    private SmileyImageView contentView;
    private ImageView portraitImage;
    private ImageView abilityImage;
    private TextView nicknameText;
    private ImageView vipImage;
    private ImageView sexImage;
    private TextView datetimeText;
    private TextView topicNameText;
    private RelativeLayout videoLayout;
    private ImageView videoThumb;
    private ImageView videoPlayIcon;
    private ImageView originalIcon;
    private TextView originalText;
    private ImageAttView imageAttView;
    private LinearLayout voteLayout;
    private ImageView voteIcon;
    private LinearLayout voteItemLayout;
    private TextView voteFinishTimeText;
    private TextView totalVoteNumText;
    private TextView finishTimeText;
    private TextView sourceText;
    private RelativeLayout diaryTopLayout;
    private ImageView topicImage;
    private PlayAudioView audioView;
    private View locationView;
    private TextView locationText;
    private SnsNode snsNode;
    private TextView weatherText;
    private ImageView emotionIcon;
    private SnsUrlStructView urlStructView;
    private RelativeLayout adLayout;
    private AdView adView;
    private RelativeLayout rlComment;
    private TextView viewTimeText;

    /**
     * The other two constructors delegate here, so `initViews` runs exactly once per instance
     * whichever one is used; `context` is stored first because `initViews` reads it.
     */
    public SnsDiaryTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public SnsDiaryTopView(Context context) {
        this(context, null);
    }

    public SnsDiaryTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Caches all child views, sizes the video frame and card badge, and wires click listeners; the
     * video size is computed up front because it only depends on the screen.
     */
    private void initViews() {
        // Video width is screen width minus 16dp on each side, height keeps 16:9, e.g. a 1080px
        // screen at density 3 gives 1080 - 96 = 984 wide and 984 * 9 / 16.0 = 553.5, truncated to
        // 553.
        int videoWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16 * 2);
        int videoHeight = (int) (videoWidth * 9 / 16.0f);
        skinUtil = new SkinResourceUtil(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the plain `findViewById` calls below resolve.
        mInflater.inflate(R.layout.sns_diary_top_view, SnsDiaryTopView.this);

        newCommentText = (TextView) findViewById(R.id.new_comment_tv);
        newCommentText.setOnClickListener(this);

        diaryTopLayout = (RelativeLayout) findViewById(R.id.diary_top_rl);

        findViewById(R.id.sns_user_brief_info_lay).setOnClickListener(this);
        cardImage = (ImageView) findViewById(R.id.card_iv);
        // Fixes the member card badge at 20dp and 73dp, passed in the same order as the video
        // frame call further down passes height then width.
        XxtBitmapUtil.setViewLay(cardImage, DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 73));

        cardImage.setOnClickListener(this);

        portraitImage = (ImageView) findViewById(R.id.sns_portrait);
        abilityImage = (ImageView) findViewById(R.id.sns_ability);
        nicknameText = (TextView) findViewById(R.id.sns_nickname);
        vipImage = (ImageView) findViewById(R.id.vip_iv);
        vipImage.setOnClickListener(this);
        sexImage = (ImageView) findViewById(R.id.sns_identify_sex);
        datetimeText = (TextView) findViewById(R.id.sns_datetime);
        sourceText = (TextView) findViewById(R.id.source_tv);
        sourceText.setOnClickListener(this);
        statusLayout = (RelativeLayout) findViewById(R.id.status_check);

        detailDisplayLayout = (LinearLayout) findViewById(R.id.diary_detail_display);

        titleText = (TextView) findViewById(R.id.diary_title_tv);
        detailLine = findViewById(R.id.sns_diary_detail_line);
        audioView = (PlayAudioView) findViewById(R.id.play_audio_view);
        contentView = (SmileyImageView) findViewById(R.id.diary_content_view);

        topicNameText = (TextView) findViewById(R.id.sns_topic_name);
        topicNameText.setOnClickListener(this);
        topicImage = (ImageView) findViewById(R.id.ivTopic);
        topicImage.setOnClickListener(this);

        videoLayout = (RelativeLayout) findViewById(R.id.sns_detail_video_lay);
        videoThumb = (ImageView) findViewById(R.id.sns_detail_thumb);
        videoPlayIcon = (ImageView) findViewById(R.id.sns_detail_start);
        // The video frame gets the precomputed 16:9 size, so every post's video area has the same
        // shape regardless of the video.
        XxtBitmapUtil.setViewLay(videoLayout, videoHeight, videoWidth);
        imageAttView = (ImageAttView) findViewById(R.id.image_att_view);
        voteLayout = (LinearLayout) findViewById(R.id.vote_lay);
        voteFinishTimeText = (TextView) findViewById(R.id.vote_finish_time);
        totalVoteNumText = (TextView) findViewById(R.id.total_vote_num_tv);
        finishTimeText = (TextView) findViewById(R.id.tv_finish_time);
        voteItemLayout = (LinearLayout) findViewById(R.id.sns_topic_vote_item_lay);
        voteIcon = (ImageView) findViewById(R.id.sns_vote_iv);
        emotionIcon = (ImageView) findViewById(R.id.emotion_iv);
        locationView = findViewById(R.id.sns_diary_detail_location);
        locationView.setOnClickListener(this);
        locationText = (TextView) locationView.findViewById(R.id.snsLocationTagInfo);
        weatherText = (TextView) findViewById(R.id.sns_weather_info);

        // This local shadows the `diaryTopLayout` field: the field is the pinned marker layout,
        // while this is the top content block that receives the long press.
        LinearLayout diaryTopLayout = (LinearLayout) findViewById(R.id.top_rl);
        diaryTopLayout.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Copying only happens once a diary is bound; returning false reports the long
                // press as not consumed.
                if (diaryNode != null) {
                    presenter.showCopyDialog(diaryNode.getContent());
                }
                return false;
            }
        });

        // Must stay after the `diaryTopLayout` field is assigned above, because `updateSkin` puts
        // that field into the skin map as a key.
        updateSkin();

        urlStructView = (SnsUrlStructView) findViewById(R.id.snsUrlStructView);
        adLayout = (RelativeLayout) findViewById(R.id.rlAd);
        adView = (AdView) findViewById(R.id.adView);
        // Tells the ad view which ad slot it represents.
        adView.setAdType(EnumConst.AdPosition.DIARY);
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        viewTimeText = (TextView) findViewById(R.id.tvViewTime);
        originalIcon = (ImageView) findViewById(R.id.ivOriginal);
        originalText = (TextView) findViewById(R.id.tvOriginal);
    }

    /**
     * 皮肤
     */
    protected void updateSkin() {
        // Each entry pairs a view with a skin resource name; `changeSkin` then applies the whole
        // map, including the rounded article background.
        skinMap.put(findViewById(R.id.user_rl), "sns_choozen_bg");
        skinMap.put(diaryTopLayout, "white");
        //圆角背景
        skinMap.put(findViewById(R.id.rlRoundArticle), "pink_timeline_article_bg");
        skinUtil.changeSkin(skinMap);
    }

    /**
     * A null node returns at once and leaves the previously bound content on screen; otherwise
     * every section below is refreshed from the new node in order.
     */
    public void setDiaryNode(DiaryNode diaryNode, SnsNode snsNode) {
        if (diaryNode == null) {
            return;
        }
        this.diaryNode = diaryNode;
        this.snsNode = snsNode;
        SnsUserNode userNode = diaryNode.getSnsUserNode();
        authorUid = diaryNode.getUid();
        // Must follow the assignment of `this.diaryNode`, because `getFont` reads the font id from
        // that field.
        font = getFont();

        // 设置置顶显隐
        updateDiaryTop(diaryNode.getIs_diarytop());
        // 设置说说头像下的会员卡
        if (diaryNode.getVip() != null && !ActivityLib.isEmpty(diaryNode.getVip().getCardbg())) {
            // The card shows only when the post carries VIP data with a non-empty card background;
            // otherwise it is hidden so a stale card from an earlier bind disappears.
            cardImage.setVisibility(View.VISIBLE);
            GlideImageLoader.create(cardImage).loadImageNoPlaceholder(diaryNode.getVip().getCardbg());
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // 设置头像用户信息
        GlideImageLoader.create(portraitImage).loadCirclePortrait(userNode.getAvatar());
        // A verified user always gets the badge with the fixed level 999, taking precedence over
        // the ability flag; otherwise `is_ability` 0 hides it and 1 shows it with the user's own
        // level, e.g. verified 0, ability 1, level 3 shows level 3. Any other ability value leaves
        // the visibility as it was.
        if (userNode.getVerified() != 0) {
            abilityImage.setVisibility(View.VISIBLE);
            UserUtil.setAbilityImage(abilityImage, 999);
        } else if (userNode.getIs_ability() == 0) {
            abilityImage.setVisibility(View.GONE);
        } else if (1 == userNode.getIs_ability()) {
            abilityImage.setVisibility(View.VISIBLE);
            UserUtil.setAbilityImage(abilityImage, userNode.getAbility_level());
        }
        UserUtil.showNickname(context, nicknameText, userNode.getNickname(), userNode.getIs_vip(), vipImage, userNode.getIs_year_vip());
        // Hidden first so that a sex value of 2 leaves it hidden; any other value shows the
        // matching icon.
        sexImage.setVisibility(View.GONE);
        if (2 != userNode.getSex()) {
            sexImage.setVisibility(View.VISIBLE);
            UserUtil.setSexImage(sexImage, userNode.getSex());
        }
        datetimeText.setText(CalendarUtil.timestampHourMinute(diaryNode.getTime()));

        String source = diaryNode.getSource();
        if (TextUtils.isEmpty(source)) {
            sourceText.setVisibility(View.GONE);
        } else {
            // Source line reads as the localized "come from" prefix, one space, then the source
            // text; an empty source hides the line.
            sourceText.setText(context.getText(R.string.come_from) + " " + source);
            sourceText.setVisibility(View.VISIBLE);
        }
        // 审核中
        if (!ActivityLib.isEmpty(diaryNode.getIn_review())) {
            // A review flag of "1" shows the in-review banner and any other non-empty value hides
            // it; an empty flag leaves the banner untouched.
            if (diaryNode.getIn_review().equals("1")) {
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.GONE);
            }
        }

        int viewTimes = diaryNode.getViewTimes();
        // Zero views hides the counter; any other count is formatted by
        // `StringUtil.getSwitchedNumString2` before being placed in the template string.
        if (viewTimes != 0) {
            viewTimeText.setVisibility(View.VISIBLE);
            viewTimeText.setText(context.getString(R.string.sns_view_people,
                StringUtil.getSwitchedNumString2(context, viewTimes)));
        } else {
            viewTimeText.setVisibility(View.GONE);
        }

        // 精华和置顶
        detailDisplayLayout.removeAllViews();
        // The badge row is emptied just above so repeated binds don't stack badges; essence 1 adds
        // the digest triangle first.
        if (diaryNode.getEssence() == 1) {
            ImageView digestImage = new ImageView(context);
            digestImage.setPadding(2, 0, 0, 0);
            digestImage.setImageResource(R.drawable.triangle_digest);
            detailDisplayLayout.addView(digestImage);
        }

        // Any positive display value adds the pinned triangle after the digest one, so both can
        // appear side by side.
        if (diaryNode.getDisplay() > 0) {
            ImageView stickImage = new ImageView(context);
            stickImage.setPadding(2, 0, 0, 0);
            stickImage.setImageResource(R.drawable.triangle_display);
            detailDisplayLayout.addView(stickImage);
        }

        // With no title both the title and its divider line are hidden, and the original-work
        // markers below are not touched.
        if (ActivityLib.isEmpty(diaryNode.getTitle())) {
            titleText.setVisibility(View.GONE);
            detailLine.setVisibility(View.GONE);
        } else {

            String title = diaryNode.getTitle();
            // OR-ing with 0xFF000000 forces full opacity for the title, e.g. a stored color
            // 0x333333 becomes 0xFF333333; the body text below uses the stored value as it is.
            titleText.setTextColor(diaryNode.getTextColor() | 0xFF000000);
            titleText.setVisibility(View.VISIBLE);
            titleText.setTypeface(font);

            titleText.setText(title);
            detailLine.setVisibility(View.VISIBLE);

            String original = diaryNode.getOriginal();
            // "1" shows the original icon; any other non-empty value except "0" is shown as text
            // after the localized origin prefix, e.g. "abc" reads as the prefix, a space, then
            // "abc".
            if ("1".equals(original)) {
                originalIcon.setVisibility(View.VISIBLE);
            } else {
                originalIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(original) && !"0".equals(original)) {
                    originalText.setVisibility(View.VISIBLE);
                    originalText.setText(context.getString(R.string.origin) + " " + original);
                }
            }
        }

        //语音
        if (diaryNode.getSnsVoiceList() != null && diaryNode.getSnsVoiceList().getSnsAttachments() != null
            && diaryNode.getSnsVoiceList().getSnsAttachments().size() > 0) {
            // Only the first voice attachment is handed to the player, even when the list holds
            // several.
            ArrayList<SnsAttachment> snsVoices = diaryNode.getSnsVoiceList().getSnsAttachments();
            audioView.setVisibility(View.VISIBLE);
            audioView.setDataSource(snsVoices.get(0));

        } else {
            audioView.setVisibility(View.GONE);
        }

        // Every link of the chain is checked so the first topic's name can be read without a null
        // dereference; the topic icon is shown alongside it.
        if (diaryNode.getDiaryTopicNodes() != null && diaryNode.getDiaryTopicNodes().getListNodes() != null
            && diaryNode.getDiaryTopicNodes().getListNodes().size() > 0
            && diaryNode.getDiaryTopicNodes().getListNodes().get(0) != null) {
            topicNameText.setText(diaryNode.getDiaryTopicNodes().getListNodes().get(0).getName());
            topicImage.setVisibility(View.VISIBLE);
        }

        // 日记正文内容
        int textSize = diaryNode.getTextSize();
        // Sizes under 12, including an unset 0, fall back to 14, e.g. 10 becomes 14 while 12 stays
        // 12.
        if (textSize < 12) {
            textSize = 14;
        }

        contentView.setTextSize(textSize);
        contentView.setTypeFace(font);
        contentView.setTextColor(diaryNode.getTextColor());

        if (ActivityLib.isEmpty(diaryNode.getContent())) {
            // Empty content shows a localized placeholder instead of a blank body.
            contentView.setText(context.getString(R.string.sq_ui_err_nocont));
        } else {

            // The smiley view gets the raw text together with its emotion, voice, link and video
            // nodes so it can lay out the inline items in one pass.
            contentView.setText(diaryNode.getContent(), diaryNode.getImageEmotionNodes(), diaryNode.getVoiceNodes(),
                diaryNode.getLinkNodes(), diaryNode.getVideoNodes());

        }

        // 设置url
        UrlStructNodes urlStructNodes = diaryNode.getUrlStructNodes();

        // The URL card view receives the structured links on every bind, including when the node
        // list is null.
        urlStructView.setUrlStructNodes(urlStructNodes, false);
        urlStructView.isUrlStructNode();

        //视频
        if (diaryNode.getSnsVideoList() != null && diaryNode.getSnsVideoList().getSnsAttachments() != null
            && diaryNode.getSnsVideoList().getSnsAttachments().size() > 0) {
            ArrayList<SnsAttachment> snsVideos = diaryNode.getSnsVideoList().getSnsAttachments();
            videoLayout.setVisibility(View.VISIBLE);
            SnsAttachment videoAttachment = snsVideos.get(0);
            // Built from the media host prefix and the attachment path; declared final so the two
            // click listeners below can capture it.
            final String videoUrl = "http://media.diary-app.example" + videoAttachment.getAttachmentPath();
            // The info field is comma-separated, and its third field is taken as the thumbnail
            // path. With fewer than three fields, only the bare image host is loaded. A null info
            // counts as having no fields.
            String[] infos = videoAttachment.getInfo() == null ? new String[0] : videoAttachment.getInfo().split(",");
            String imageUrl = "";
            if (infos.length >= 3) {
                imageUrl = infos[2];
            }
            // The thumbnail goes through the color-placeholder loader, so the frame shows a color
            // while the image loads.
            GlideImageLoader.create(videoThumb).loadImageForColorPlaceholder("http://img.diary-app.example" + imageUrl);
            // Both the play icon and the thumbnail open the same fullscreen player with this URL;
            // each bind replaces the previous listeners.
            videoPlayIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
                }
            });
            videoThumb.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    JCVideoPlayerStandard.startFullscreen(context, JCVideoPlayerStandard.class, videoUrl, "");
                }
            });
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        //图片
        SnsAttachments snsImages = diaryNode.getSnsAttachments();
        // When the attachments container itself is null neither branch runs; otherwise an empty
        // list hides the grid and a non-empty one passes every image to it.
        if (snsImages != null) {
            ArrayList<SnsAttachment> attachments = snsImages.getSnsAttachments();
            if (attachments != null && attachments.size() > 0) {
                imageAttView.setVisibility(View.VISIBLE);
                imageAttView.setParams(attachments);
            } else {
                imageAttView.setVisibility(View.GONE);
            }
        }

        // 投票
        VoteNodess voteNodess = diaryNode.getVoteNodess();
        // Votes are drawn only when the full nested chain down to the option list is present and
        // holds at least one option.
        if (voteNodess != null && voteNodess.voteNodes != null && voteNodess.voteNodes.voteNodes != null
            && voteNodess.voteNodes.voteNodes.size() > 0) {

            // Captured as finals because the per-option click listeners created below read them
            // after this method returns.
            final int bodyId = diaryNode.getBodyId();
            final int isVoted = voteNodess.isvoted;
            final int voteStatus = voteNodess.status;

            // Clearing first keeps options from an earlier bind from piling up.
            voteItemLayout.removeAllViews();
            voteLayout.setVisibility(View.VISIBLE);
            voteIcon.setVisibility(View.VISIBLE);
            // A positive deadline shows both the label and the formatted date; zero or negative
            // hides the pair.
            if (voteNodess.dateline > 0) {
                finishTimeText.setVisibility(View.VISIBLE);
                voteFinishTimeText.setVisibility(View.VISIBLE);
                voteFinishTimeText.setText(CalendarUtil.timestamp2Date(voteNodess.dateline));
            } else {
                finishTimeText.setVisibility(View.GONE);
                voteFinishTimeText.setVisibility(View.GONE);
            }
            totalVoteNumText.setText(context.getString(R.string.total_vote_num, voteNodess.totalVoteNum));

            ArrayList<VoteNode> voteNodes = voteNodess.voteNodes.voteNodes;
            for (int i = 0; i < voteNodes.size(); i++) {
                final VoteNode node = voteNodes.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.sns_topic_vote_item, null, false);
                TextView contentText = (TextView) view.findViewById(R.id.sns_topic_vote_content);
                TextView numText = (TextView) view.findViewById(R.id.sns_topic_vote_num);
                RelativeLayout childLayout = (RelativeLayout) view.findViewById(R.id.sns_topic_vote_child_lay);
                RelativeLayout voteLayout = (RelativeLayout) view.findViewById(R.id.sns_topic_vote_bt);
                // Each option's layout is added to the shared skin map, and the whole map is
                // reapplied every iteration, so with three options `changeSkin` runs three times
                // over a growing map.
                skinMap.put(view.findViewById(R.id.sns_topic_vote_item_lay), "rectangle_center_selector");
                skinUtil.changeSkin(skinMap);
                // After the user has voted, or when the vote status is 2, each option shows its
                // count; otherwise it shows the vote button and hides the count.
                if (isVoted == 1 || voteStatus == 2) {
                    numText.setVisibility(View.VISIBLE);
                    voteLayout.setVisibility(View.GONE);
                } else {
                    numText.setVisibility(View.GONE);
                    voteLayout.setVisibility(View.VISIBLE);
                }
                // The option this user picked gets the voted background; the others are set
                // transparent so reused styling doesn't linger.
                if (node.isvoted == 1) {
                    childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.isvote_item_bg));
                } else {
                    childLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                // The option node travels in the view tag, and the click handler reads it back
                // from there.
                view.setTag(node);
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to the login screen with the extra "from" set
                        // to 2 instead of voting.
                        if (!FApplication.checkLoginAndToken()) {
                            Intent intent = new Intent(context, LoginSreen.class);
                            intent.putExtra("from", 2);
                            context.startActivity(intent);
                        } else {
                            VoteNode node = (VoteNode) v.getTag();
                            final int uid = MyPeopleNode.getPeopleNode().getUid();
                            final int voteId = node.id;
                            String voteContent = context.getString(R.string.vote_topic_sure) + "  " + node.content;
                            // Status 2 is tested before the already-voted flag, so an expired vote
                            // shows the expiry toast even when the user has voted.
                            if (voteStatus == 2) {
                                ToastUtil.makeToast(context, context.getString(R.string.vote_topic_expire));
                                return;
                            }
                            if (isVoted == 1) {
                                ToastUtil.makeToast(context, context.getString(R.string.vote_topic_isvote));
                            } else {
                                // The confirm text is the localized prompt, two spaces, then the
                                // option text; only the positive button calls `voteListener`,
                                // using the uid read at tap time.
                                NewCustomDialog.showDialog(context, R.string.dialog_notice, voteContent,
                                    NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {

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
                });
                contentText.setText(node.content);
                numText.setText(context.getString(R.string.vote_num, node.voteNum));
                voteItemLayout.addView(view);
            }
        } else {
            voteLayout.setVisibility(View.GONE);
            voteIcon.setVisibility(View.GONE);
        }

        // The mood icon is set from the diary's emotion value through the shared emotion table.
        EmotionData.setEmotion(diaryNode.getEmotion(), emotionIcon);

        // 设置地点信息
        if (diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo()
            .getName())) {
            locationText.setText(diaryNode.getGeo().getName());
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }

        // 设置天气
        String weatherKey = diaryNode.getWeather() + "";
        if (UIWeatherData.UIWeather.containsKey(weatherKey)) {
            String weatherDesc = UIWeatherData.UIWeather.get(weatherKey);
            weatherText.setText(weatherDesc);
        }
    }

    /** 显示新评论 */
    public void showNewCommentRl() {
        // Reveals the new-comment bar; nothing in this class hides it again.
        rlComment.setVisibility(View.VISIBLE);
    }

    /**
     * 置顶
     */
    public void updateDiaryTop(int isDisplay) {
        // 0 hides the pinned marker and 1 shows it; any other value leaves it unchanged. Being
        // public, it can also be called after a bind to flip the marker.
        if (isDisplay == 0) {
            diaryTopLayout.setVisibility(View.GONE);
        } else if (isDisplay == 1) {
            diaryTopLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the vote asynchronously; on a true result it sends event 26039 on the `RxBus` so
     * subscribers can refresh, and this view's vote options are not redrawn here.
     */
    public void voteListener(int uid, int bodyId, int voteId) {
        HttpClient.getInstance().enqueue(GroupBuild.voteSns(uid, bodyId, voteId, null),
            new BaseResponseHandler<Boolean>(context, Boolean.class) {

                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The response object is cast to `Boolean`, matching the `Boolean.class` the
                    // handler was built with; false sends no event.
                    if ((Boolean) response.getObject()) {
                        RxBus.getDefault().send(new RxBusEvent(26039));
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseNode error) {
                    // Failures are left entirely to the base handler's behaviour.
                    super.onFailure(statusCode, error);
                }
            });
    }

    /**
     * Assigned in `initViews` along with the other cached views, and read both in `setDiaryNode`
     * and the card click.
     */
    private ImageView cardImage;

    @Override
    public void onClick(View v) {
        // The location, topic and card branches read `diaryNode`, so they depend on `setDiaryNode`
        // having been called; the user-info branch needs only `authorUid`.
        switch (v.getId()) {
            case R.id.source_tv:
                if (FApplication.checkLoginAndToken()) {
                    context.startActivity(new Intent(context, VipSourceActivity.class));
                } else {
                    ActionUtil.goLogin("", context);
                }
                break;
            case R.id.sns_diary_detail_location:
                // City code and name stay null when the geo data lacks a name, and the same-city
                // screen is opened with those null extras.
                Intent mIntent = new Intent();
                String cityCode = null;
                String locationName = null;
                if (diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo()
                    .getName())) {
                    cityCode = diaryNode.getGeo().getCityCode();
                    locationName = diaryNode.getGeo().getName();
                }
                mIntent.putExtra("cityCode", cityCode);
                mIntent.putExtra("name", locationName);
                mIntent.setClass(context, SnsSameCityActivity.class);
                context.startActivity(mIntent);
                break;
            case R.id.vip_iv:
                if (FApplication.checkLoginAndToken()) {
                    // A logged-in tap on the VIP mark follows the VIP action string from
                    // `ActionUtil`; logged-out users go to login.
                    String vipAction = ActionUtil.getVipAction(context);
                    ActionUtil.stepToWhere(context, vipAction, "");
                } else {
                    ActionUtil.goLogin("", context);
                }
                break;
            case R.id.ivTopic:
            case R.id.sns_topic_name:
                if (FApplication.checkLoginAndToken()) {
                    // Only the first topic is used: its id and name become the query values of the
                    // topic-detail action, and an empty or missing list does nothing.
                    List listNodes = null;
                    if (diaryNode.getDiaryTopicNodes() != null) {
                        listNodes = diaryNode.getDiaryTopicNodes().getListNodes();
                    }
                    if (listNodes != null && listNodes.size() != 0) {
                        ActionUtil.goActivity(
                            "pinksns://diarytopic/detail?topicid=" + ((DiaryTopicMode) listNodes.get(0)).getId() + "&topicname=" +
                                ((DiaryTopicMode) listNodes.get(0)).getName(), context);
                    }
                } else {
                    ActionUtil.goLogin("", context);
                }
                break;
            case R.id.sns_user_brief_info_lay:

                // Opening the author's profile needs no login check, unlike the other branches.
                UserUtil.goUserInfoActivity(context, authorUid);
                break;
            case R.id.card_iv:
                if (FApplication.checkLoginAndToken()) {
                    Intent intent = new Intent(context, VipCardDetailActivity.class);
                    // The card background URL is passed to the detail screen; this view is only
                    // visible when that value was non-empty at bind time.
                    intent.putExtra("cardUrl", diaryNode.getVip().getCardbg());
                    context.startActivity(intent);
                } else {
                    ActionUtil.goLogin("", context);
                }
                break;
        }

    }

    /**
     * Returns the default typeface when logged out, when the diary's font id is 0, when the font
     * is not installed, or when its `data.json` is missing. Otherwise it parses that file for the
     * font file name and asks `FontManager` for the id folder plus that name, e.g. id 12 with file
     * name f.ttf loads "12/f.ttf" on a slash-separated file system.
     */
    private Typeface getFont() {
        Typeface typeface;
        if (FApplication.checkLoginAndToken()) {
            int fontId = diaryNode.getFont();
            if (fontId == 0) {
                return Typeface.DEFAULT;
            }

            if (FontUtil.doesFontExisted(fontId)) {
                String fontFolder = SystemUtil.getFontFolder();
                String textPath = fontFolder + fontId + "/data.json";
                if (FileUtil.doesExisted(textPath)) {
                    String json = FileUtil.getFileValue(new File(textPath));
                    FontNode fontNode = PinkJSON.parseObject(json, FontNode.class);

                    FontManager mFontManager = FontManager.getFontManager(context);

                    typeface = mFontManager.getTypeface(fontId + File.separator + fontNode.getFile_name());
                } else {
                    typeface = Typeface.DEFAULT;
                }
            } else {
                typeface = Typeface.DEFAULT;
            }
        } else {
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }
}
