/*
 * Binds one local diary entry into a list row: a keyword-highlighted title, the time, emotion and
 * weather icons, a sync badge, image thumbnails or a video with up to two images, an audio player,
 * the location and a shortened body text. setNode is the entry point. It reads the id of the entry
 * last queued for sync and calls showDiary. showDiary sets each child's visibility and adds up an
 * estimated content height in pixels, and drawCircles then fills a column of dot images to match
 * that height. The attachments list and hasVideo flag that showDiary writes are read later by
 * onClick, so taps always act on the most recently bound node.
 */
package calnofen.xiaoxiaotu.com.advance.view.diary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.DariySPUitl;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayVideoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Used as a list row that is rebound many times. Every branch in showDiary sets visibility both
 * ways so that state left by an earlier node does not carry over, and onClick dispatches on the
 * ids of the inflated children.
 */
public class DiaryListItemView extends RelativeLayout implements View.OnClickListener {

    private String TAG = "DiaryListItemView";

    private ImageView emotionIcon;
    private ImageView weatherIcon;
    private TextView titleText;
    private SmileyTextView contentView;
    private View locationView;
    private TextView timeText;
    private TextView locationText;
    public LinearLayout home_diary_content_lay;
    private LocalDiaryNode node;
    private PlayVideoView videoView;
    private RelativeLayout imageLay;
    private RoundCornerImageView firstImage;
    private RoundCornerImageView secondImage;
    private RoundCornerImageView thirdImage;
    private RelativeLayout videoLay;
    private PlayAudioView audioView;
    private TextView imageSizeText;
    private LinearLayout circleLay;
    /**
     * Estimated pixel height of the row body. showDiary rebuilds it from twice the title height,
     * then adds fixed dp bands for media and location and, once measured, the body text height.
     * drawCircles reads it.
     */
    private int contentHeight;
    private Context context;
    private LinearLayout imageVideoLay;
    /**
     * Passed with the title to StringUtil.getHTMLFormatText so that matches can be marked. setNode
     * replaces it on every bind.
     */
    private String keyword = "";
    private ImageView topIcon;
    private ImageView notSyncIcon;
    private ImageView syncingIcon;
    private RelativeLayout notSyncLay;
    /**
     * Id string stored under the DariySPUitl sync key. startSync writes it; setNode reads it back.
     * When it equals this node's id, the spinning syncing icon is shown instead of the not-synced
     * icon.
     */
    private String lastSyncId;
    private SkinResourceUtil skinUtil;
    /**
     * Maps views to skin resource names so that SkinResourceUtil can swap their backgrounds when
     * the theme changes.
     */
    private HashMap<Object, String> skinMap = new HashMap<>();

    public DiaryListItemView(Context context) {
        this(context, null);
    }

    public DiaryListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiaryListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs once from the constructor. The view lookups are only valid after the inflate below has
     * attached the layout to this view.
     */
    private void init() {
        skinUtil = new SkinResourceUtil(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root adds the layout's children directly under this
        // RelativeLayout. That is why the plain findViewById calls further down resolve the same
        // as the layout.findViewById calls.
        View layout = inflater.inflate(R.layout.diary_list_item_view, this);
        layout.findViewById(R.id.homeDiaryItemRl).setOnClickListener(this);
        titleText = (TextView) layout.findViewById(R.id.homeDiaryTitle);
        weatherIcon = (ImageView) layout.findViewById(R.id.weather);
        emotionIcon = (ImageView) layout.findViewById(R.id.emotion);
        videoView = (PlayVideoView) layout.findViewById(R.id.home_diary_video_view);
        contentView = (SmileyTextView) layout.findViewById(R.id.home_diary_content);
        audioView = (PlayAudioView) layout.findViewById(R.id.home_diary_audio_view);
        locationView = layout.findViewById(R.id.show_diary_location);
        locationText = (TextView) layout.findViewById(R.id.snsLocationTagInfo);
        imageLay = (RelativeLayout) layout.findViewById(R.id.homeDiaryImageLay);
        firstImage = (RoundCornerImageView) layout.findViewById(R.id.homeDiaryImage);
        firstImage.setOnClickListener(this);
        secondImage = (RoundCornerImageView) findViewById(R.id.homeDiaryImage1);
        secondImage.setOnClickListener(this);
        thirdImage = (RoundCornerImageView) findViewById(R.id.homeDiaryImage2);
        thirdImage.setOnClickListener(this);
        imageSizeText = (TextView) layout.findViewById(R.id.homeDiartImageSize);
        home_diary_content_lay = (LinearLayout) layout.findViewById(R.id.home_diary_content_lay);
        circleLay = (LinearLayout) layout.findViewById(R.id.homeCircleLay);
        videoLay = (RelativeLayout) findViewById(R.id.homeDiaryVideoLay);
        imageVideoLay = (LinearLayout) findViewById(R.id.imageVideoLay);
        timeText = (TextView) layout.findViewById(R.id.tvTime);
        topIcon = (ImageView) layout.findViewById(R.id.ivTop);
        notSyncIcon = (ImageView) layout.findViewById(R.id.ivNotSync);
        notSyncLay = (RelativeLayout) layout.findViewById(R.id.rlNotSync);
        syncingIcon = (ImageView) layout.findViewById(R.id.ivSyncing);
        notSyncIcon.setOnClickListener(this);
        syncingIcon.setOnClickListener(this);
        // Registers the content container under a selector skin key and applies it immediately, so
        // the row starts with the current theme's shadow background.
        skinMap.put(home_diary_content_lay, "home_shadow_bg_selector");
        skinUtil.changeSkin(skinMap);
    }

    /**
     * A null node hides the whole row with GONE, so it takes no space. A non-null node is fully
     * redrawn through showDiary before being made visible.
     */
    public void setNode(LocalDiaryNode node, String keyword) {
        this.node = node;
        this.keyword = keyword;
        // Read on every bind, because startSync in any row may have changed the stored id since
        // this row was last shown.
        lastSyncId = SPUtil.getString(context, DariySPUitl.getInstance().getSPKey());
        if (this.node != null) {
            showDiary();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt on every showDiary call. attachments is what onClick passes to openImagePreview, and
     * hasVideo decides which attachment index a tapped thumbnail maps to.
     */
    ArrayList<Attachment> attachments;
    List<RoundCornerImageView> imageViews;
    int measureHeightSpec;
    int measureWidthSpec;
    boolean hasVideo;

    /**
     * The order of steps matters. contentHeight starts from the title, each media section adds to
     * it, and drawCircles runs last: either at once, or after the body text has been laid out,
     * when there is a body.
     */
    private void showDiary() {
        attachments = new ArrayList<>();
        imageViews = new ArrayList<>();
        // UNSPECIFIED specs let a view report its natural size with no width limit. The title is
        // therefore measured as a single unwrapped line, and twice that height is taken as the
        // starting estimate.
        measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        String title = "";
        if (TextUtils.isEmpty(node.getTitle())) {
            title = context.getString(R.string.ui_title_diary);
        } else {
            title = node.getTitle();
        }
        titleText.setText(StringUtil.getHTMLFormatText(title, keyword));
        titleText.measure(measureWidthSpec, measureHeightSpec);
        contentHeight = titleText.getMeasuredHeight() * 2;
        //处理时间显示形式，之为年月日 和 时分秒，不想仔细给绑定
        setTimeText(node.getTime_hms(), node.getDate_ymd(), timeText);
        // The sync area stays hidden only when sync_status is nonzero and update_status is not 1.
        // Example: sync_status 1 with update_status 0 hides it, while sync_status 0, or
        // update_status 1, shows it.
        if (node.getSync_status() != 0 && 1 != node.getUpdate_status()) {
            notSyncLay.setVisibility(GONE);
            syncingIcon.setVisibility(GONE);
            notSyncIcon.setVisibility(GONE);
        } else {
            notSyncLay.setVisibility(VISIBLE);
            // lastSyncId is compared with the node id converted to text, because startSync stores
            // the id in that form.
            if (lastSyncId.equals(node.get_id() + "")) {
                notSyncIcon.setVisibility(GONE);
                syncingIcon.setVisibility(VISIBLE);
                setRotateAnim(syncingIcon);
            } else {
                notSyncIcon.setVisibility(VISIBLE);
                syncingIcon.setVisibility(GONE);
            }
        }
        // Any nonzero sticky date counts as pinned and shows the top icon.
        if (node.getStickyDate() != 0) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }
        EmotionData.setEmotion(node.getEmotion(), emotionIcon);
        UIWeatherData.setWeather(node.getWeather(), weatherIcon);
        //正文过滤审核词
        String contentStr = RegexUtils.getFilterString((ActivityLib.isEmpty(node.getContent()) ? "" : node.getContent()), "");

        // Only the first video attachment is shown. A video adds a fixed 106 dp band to
        // contentHeight and sets hasVideo, which moves the photos out of the first slot.
        if (node.getVideoAttachments() != null && node.getVideoAttachments().getAttachments() != null && node.getVideoAttachments().getAttachments().size() != 0
                && node.getVideoAttachments().getAttachments().get(0) != null) {
            videoView.setVisibility(VISIBLE);
            hasVideo = true;
            contentHeight += DensityUtils.dp2px(context, 106);
            videoView.setAttachment(node.getVideoAttachments().getAttachments().get(0));
            LogUtil.d(TAG, "isShow=" + hasVideo);
        } else {
            videoView.setVisibility(GONE);
            videoView.setAttachment(null);
            hasVideo = false;
            LogUtil.d(TAG, "isShow=" + hasVideo);
        }

        // Up to three attachments get a thumbnail. Each one uses its local path if that file
        // exists, or else a WebP URL built from the image host prefix and its server path. The
        // full list is copied into attachments so that previews can reach every image.
        if (node.getAttachments() != null && node.getAttachments().getAttachments() != null) {
            String path1 = "";
            String path2 = "";
            String path3 = "";
            int size = node.getAttachments().getAttachments().size();
            attachments.addAll(node.getAttachments().getAttachments());
            // get(0) is read only when the attachment list has at least one element.
            if (size > 0 && node.getAttachments().getAttachments().get(0) != null) {
                if (FileUtil.doesExisted(node.getAttachments().getAttachments().get(0).getPath())) {
                    path1 = node.getAttachments().getAttachments().get(0).getPath();
                } else {
                    path1 = UrlUtil.getWebpUrl("http://img.diaryapp.example" + this.node.getAttachments().getAttachments().get(0).getServerPath());
                }
                // With a video, the first photo is drawn in secondImage and firstImage is hidden,
                // because the video takes the leading position.
                if (hasVideo) {
                    //有视频，照片不能占据第一张，不然布局显示很不方便，用视频的位置显示第一张
                    secondImage.setVisibility(VISIBLE);
                    firstImage.setVisibility(GONE);
                } else {
                    secondImage.setVisibility(GONE);
                    firstImage.setVisibility(VISIBLE);
                }
                imageLay.setVisibility(GONE);
                imageViews.add(firstImage);
            }
            // size is checked before each get, so a list of length one or two never reads past its
            // end.
            if (size > 1 && node.getAttachments().getAttachments().get(1) != null) {
                if (FileUtil.doesExisted(node.getAttachments().getAttachments().get(1).getPath())) {
                    path2 = node.getAttachments().getAttachments().get(1).getPath();
                } else {
                    path2 = UrlUtil.getWebpUrl("http://img.diaryapp.example" + node.getAttachments().getAttachments().get(1).getServerPath());
                }
                secondImage.setVisibility(VISIBLE);
                if (hasVideo) {
                    imageLay.setVisibility(VISIBLE);
                }
                imageViews.add(secondImage);
            }
            if (size > 2 && node.getAttachments().getAttachments().get(2) != null) {
                if (FileUtil.doesExisted(node.getAttachments().getAttachments().get(2).getPath())) {
                    path3 = node.getAttachments().getAttachments().get(2).getPath();
                } else {
                    path3 = UrlUtil.getWebpUrl("http://img.diaryapp.example" + node.getAttachments().getAttachments().get(2).getServerPath());
                }
                imageLay.setVisibility(VISIBLE);
                imageViews.add(thirdImage);
            }
            // With a video only two photo slots are left. Photo 0 goes into secondImage and photo
            // 1 into thirdImage, and imageViews is rebuilt to those two views. Example: a video
            // with 5 photos shows photos 0 and 1 and a count label with the value 3, that is size
            // - 2.
            if (hasVideo) {
                //有视频，照片不能占据第一张，不然布局显示很不方便，用视频的位置显示第一张
                GlideImageLoader.create(secondImage).loadImageForColorPlaceholder(path1);
                GlideImageLoader.create(thirdImage).loadImageForColorPlaceholder(path2);
                imageViews = new ArrayList<>();
                imageViews.add(secondImage);
                imageViews.add(thirdImage);
                if (size > 1) {
                    imageSizeText.setVisibility(GONE);
                    imageLay.setVisibility(VISIBLE);
                    thirdImage.setVisibility(VISIBLE);
                }
                if (size > 2) {
                    // The label carries the number of photos with no thumbnail. Here two photos
                    // are visible, so it shows size - 2.
                    imageSizeText.setText(context.getResources().getString(R.string.home_diary_image_size, size - 2));
                    imageSizeText.setVisibility(VISIBLE);
                    imageLay.setVisibility(VISIBLE);
                    thirdImage.setVisibility(VISIBLE);
                } else {
                    imageSizeText.setVisibility(GONE);
                }
            } else {
                // Without a video the three slots take photos 0 to 2, and the image band adds its
                // own 106 dp. Example: 5 photos fill all three slots and the label gets 2, that is
                // size - 3. With 3 or fewer photos the label is hidden.
                contentHeight += DensityUtils.dp2px(context, 106);
                GlideImageLoader.create(firstImage).loadImageForColorPlaceholder(path1);
                GlideImageLoader.create(secondImage).loadImageForColorPlaceholder(path2);
                GlideImageLoader.create(thirdImage).loadImageForColorPlaceholder(path3);
                if (size > 2) {
                    imageSizeText.setVisibility(GONE);
                    imageLay.setVisibility(VISIBLE);
                    thirdImage.setVisibility(VISIBLE);
                }
                if (size > 3) {
                    imageSizeText.setText(context.getResources().getString(R.string.home_diary_image_size, size - 3));
                    imageSizeText.setVisibility(VISIBLE);
                } else {
                    imageSizeText.setVisibility(GONE);
                }
            }
        }

        // Only the first audio attachment is played. It is converted to an SnsAttachment for
        // PlayAudioView and adds 36 dp to the height.
        if (node.getAudioAttachments() != null && node.getAudioAttachments().getAttachments() != null && node.getAudioAttachments().getAttachments().size() > 0) {
            if (node.getAudioAttachments().getAttachments().get(0) != null) {
                audioView.setVisibility(VISIBLE);
                SnsAttachment attachment = new SnsAttachment();
                attachment = node.getAudioAttachments().getAttachments().get(0).toSnsAttachment();
                audioView.setDataSource(attachment, 0);
                contentHeight += DensityUtils.dp2px(context, 36);
            }

        } else {
            audioView.setVisibility(GONE);
        }
        // The city label takes the first element returned by LocationCityUtil.getCityCode. Both
        // branches add 28 dp, so the height estimate includes the location band whether or not it
        // is shown.
        if (node.getGeo() != null && !TextUtils.isEmpty(node.getGeo().getCity())) {
            locationView.setVisibility(View.VISIBLE);
            locationText.setText(LocationCityUtil.getCityCode(node.getGeo())[0]);
            contentHeight += DensityUtils.dp2px(context, 28);
        } else {
            locationView.setVisibility(View.GONE);
            contentHeight += DensityUtils.dp2px(context, 28);
        }
        // The media container is hidden only when there are no photos and no video. Both the
        // no-photo branch and the photo branch set it explicitly, so a reused row cannot keep an
        // earlier state.
        videoLay.setVisibility(View.VISIBLE);
        if (attachments == null || attachments.size() == 0) {
            firstImage.setVisibility(GONE);
            imageLay.setVisibility(GONE);
            secondImage.setVisibility(GONE);
            thirdImage.setVisibility(GONE);
            imageSizeText.setVisibility(GONE);
            if (!hasVideo) {
                imageVideoLay.setVisibility(GONE);
            } else {
                imageVideoLay.setVisibility(VISIBLE);
            }
        } else {
            imageVideoLay.setVisibility(VISIBLE);
        }
        // The body is filtered a second time and then cut with the bounds 0 and 140 by
        // StringUtil.getCutString before it is set as smiley text.
        if (!ActivityLib.isEmpty(contentStr)) {
            contentStr = RegexUtils.getFilterString(contentStr, "");
            contentStr = StringUtil.getCutString(contentStr, 0, 140);
            contentView.setSmileyText(contentStr);
            contentView.setVisibility(VISIBLE);
            contentView.measure(measureWidthSpec, measureHeightSpec);
            // The wrapped height of the text is only known after layout, so the height is added in
            // a pre-draw callback, and drawCircles runs only after that. Without text, drawCircles
            // runs at once with the height gathered so far.
            contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it adds the text height to
                    // contentHeight only once per bind, even though pre-draw fires on every frame.
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    contentHeight += contentView.getMeasuredHeight();
                    if (node.getSync_status() != 0
                            && 1 == node.getUpdate_status()) {
                    }
                    drawCircles();
                    // Returning false cancels this one draw pass, so the frame is redrawn with the
                    // dot column that drawCircles has just built.
                    return false;
                }
            });
        } else {
            contentView.setVisibility(GONE);
            drawCircles();
        }
    }

    /**
     * Clears the dots left from the previous bind, then fits the column to whole 20 dp steps, each
     * dot being 10 dp plus a 10 dp gap.
     */
    private void drawCircles() {
        circleLay.removeAllViews();
        XxtBitmapUtil.setViewLay(circleLay, contentHeight);
        int circleWidth = DensityUtils.dp2px(context, 10);
        // Worked example: at a density of 2, circleWidth is 20 px. A contentHeight of 500 then
        // gives circleNum = 500 / 40 = 12 and layoutHeight = 40 * 12 + 20 = 500.
        int circleNum = contentHeight / (2 * circleWidth);
        int layoutHeight = 2 * circleWidth * circleNum + circleWidth;
        XxtBitmapUtil.setViewLay(circleLay, layoutHeight, circleWidth);
        // Adds circleNum + 1 dots. Every dot except the last sits in a row 2 * circleWidth tall,
        // and the last row only wraps its image, so the column ends on a dot rather than on a gap.
        for (int i = 0; i < circleNum + 1; i++) {
            RelativeLayout layout = new RelativeLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.home_diary_circle);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(imageParams);
            if (i != circleNum) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2 * circleWidth);
                layout.setLayoutParams(layoutParams);
            } else {
                layout.setLayoutParams(imageParams);
            }
            layout.addView(imageView);
            circleLay.addView(layout);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Photo indexes depend on hasVideo from the latest showDiary. Before setNode has ever run,
        // attachments is null and the image taps do nothing.
        switch (v.getId()) {
            case R.id.homeDiaryItemRl:
                Intent intent = new Intent();
                intent.setClass(context, DiaryDetailActivity.class);
                // The whole node is passed as the object extra for the detail screen to read.
                intent.putExtra("object", node);
                context.startActivity(intent);
                break;
            case R.id.homeDiaryImage:
                openImagePreview(attachments, 0);
                break;
            case R.id.homeDiaryImage1:
                // With a video, secondImage holds photo 0 and thirdImage holds photo 1. Without
                // one, the three slots map directly to indexes 0, 1 and 2.
                if (hasVideo) {
                    //有视频的照片位置一开始是1,即第二张照片
                    //有视频时，第一个位置被视频所占用，这里只点击了第二个位置，即第一张图片了
                    openImagePreview(attachments, 0);
                } else {
                    openImagePreview(attachments, 1);
                }
                break;
            case R.id.homeDiaryImage2:
                if (hasVideo) {
                    openImagePreview(attachments, 1);
                } else {
                    openImagePreview(attachments, 2);
                }
                break;
            // A sync request goes ahead only when needLogin reports false and no other backup is
            // running. The global Constant.SYNCING flag shows a wait message instead.
            case R.id.ivNotSync:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_coinSync));
                if (!ActionUtil.needLogin(context)) {
                    if (Constant.SYNCING) {
                        ToastUtil.makeTipToast(context, "努力备份其它记录中，等一会再操作");
                        break;
                    }
                    // Per-user flag that controls whether the cost dialog is shown. Zero means it
                    // has not been shown yet. It is set to 1 right before the dialog appears, so
                    // the dialog appears once and later taps sync directly.
                    int tipFlag = SPUtil.getInt(context, DariySPUitl.getInstance().getSPOneTipKey());
                    String timeStr = timeText.getText().toString();
                    if (UserUtil.isSyncVip()) {
                        // The entry's age is taken from the text shown in timeText, parsed with
                        // the pattern yyyy-MM-dd HH:mm, so it depends on the format that
                        // setTimeText produced.
                        int days = CalendarUtil.getBetweenDays(new Date(CalendarUtil.getRemind(timeStr, "yyyy-MM-dd HH:mm")), new Date(System.currentTimeMillis()));
                        // For sync VIP users, only entries more than 90 days old go through the
                        // cost check. Newer entries sync right away.
                        if (days > 90) {
                            // An entry with a nonzero body_id syncs without the cost dialog.
                            // Otherwise the first tap only shows the dialog and does not sync, and
                            // later taps sync.
                            if (node != null && node.getBody_id() != 0) {
                                startSync();
                            } else if (tipFlag == 0) {
                                SPUtil.put(context, DariySPUitl.getInstance().getSPOneTipKey(), 1);
                                showSyncCostDialog();
                            } else {
                                startSync();
                            }
                        } else {
                            startSync();
                        }
                    } else {
                        if (node != null && node.getBody_id() != 0) {
                            startSync();
                        } else if (tipFlag == 0) {
                            SPUtil.put(context, DariySPUitl.getInstance().getSPOneTipKey(), 1);
                            showSyncCostDialog();
                        } else {
                            startSync();
                        }
                    }
                }
                break;
            case R.id.ivSyncing:
                ToastUtil.makeTipToast(context, "努力备份其它记录中，等一会再操作");
                break;
        }
    }

    /**
     * 点击同步后进行数据的更新*/
    private void startSync() {
        // Saves this node's id under the key that setNode reads as lastSyncId, so the next bind
        // shows the spinner on this row and the not-synced icon on the others.
        SPUtil.put(context, DariySPUitl.getInstance().getSPKey(), node.get_id() + "");
        // The node id goes out as text on the RxBus stream with event code 20170. Whichever
        // subscriber handles that code does the actual upload.
        RxBus.getDefault().send(new RxBusEvent(20170, node.get_id() + ""));

    }

    /**
     * One-button notice about the cost of backing up a single entry. Its confirm callback does
     * nothing, so closing the dialog does not start a sync.
     */
    private void showSyncCostDialog() {
        NewCustomDialog.showSingleDialog(context, "提示", "云备份1篇日记\n需要消耗20粉币", "我知道了", false, NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
            @Override
            public void onPositiveListener() {

            }
        });
    }

    /**
     * Spins the view a full turn around its own center at a constant speed. Fill-after keeps the
     * final angle, and the short start offset delays the first turn by 10 ms.
     */
    private void setRotateAnim(View view) {
        RotateAnimation rotate = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1000);
        // The spinner turns once per second until
        // the view is bound again.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        view.setAnimation(rotate);
    }

    /**
     * @param attachmentList 图片列表
     * @param index          开始加载的位置
     *                       打开大图的预览
     */
    private void openImagePreview(List<Attachment> attachmentList, int index) {
        // Every attachment is passed, not just the three shown, so the preview can page through
        // all the images and opens at index.
        if (attachmentList != null) {
            ArrayList<SnsAttachment> imageSnsAttachments = new ArrayList<>();
            for (Attachment attachment : attachmentList) {
                SnsAttachment snsAttachment = new SnsAttachment();
                // The same local-first rule as the thumbnails. An existing local file is used
                // directly; otherwise a WebP URL is built from the server path.
                if (FileUtil.doesExisted(attachment.getPath())) {
                    snsAttachment.setAttachmentPath(attachment.getPath());
                } else {
                    snsAttachment.setAttachmentPath(UrlUtil.getWebpUrl("http://img.diaryapp.example" + attachment.getServerPath()));
                }
                imageSnsAttachments.add(snsAttachment);
            }
            Intent intent = new Intent();
            intent.setClass(context, ViewAttachmentsActivity.class);
            intent.putExtra("action_parm", imageSnsAttachments);
            // start_img is the position in the full list to open first. type 1 is sent with it for
            // the preview screen.
            intent.putExtra("start_img", index);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }

    /**
     * 输出年月日显示问题
     *
     * @param time     时分秒的显示
     * @param date     年月日的显示
     * @param textView 被绑定的textView
     */
    private void setTimeText(String time, int date, TextView textView) {
        // Values of 100000 or more are treated as a yyyyMMdd date. Smaller values leave the
        // TextView unchanged, so a reused row keeps its earlier text.
        if (date >= 100000) {//年月日 yyyyMMdd
            String timeStr = "";
            if (!ActivityLib.isEmpty(time)) {
                // Drops the seconds by cutting at the last colon. Example: "08:30:15" becomes
                // "08:30", which is appended after the date from getBlogDate.
                timeStr = time.subSequence(0, time.lastIndexOf(":")).toString(); //时分秒 HH:mm:ss
                textView.setText(CalendarUtil.getBlogDate(date) + " " + timeStr);
            } else {
                textView.setText(CalendarUtil.getBlogDate(date));

            }
        }
    }

}
