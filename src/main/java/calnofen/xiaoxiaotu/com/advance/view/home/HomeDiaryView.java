/*
 * Shows one diary entry as a card on the home screen and sends taps on it to other screens.
 * setNode stores the diary and the LBS display mode, then buildDiaryItem shows or hides the title,
 * media, audio, location and same-city sections. While doing so it adds up an estimated pixel
 * height in contentHeight. buildCircles then fills a vertical column of dot images sized to that
 * height, either at once or after the content text has been measured. onClick reads the node,
 * attachments and hasVideo left by the last bind, so clicks reflect whichever diary setNode bound
 * most recently.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.DiaryType;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSameCityActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayVideoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

/**
 * 首页日记view
 */
public class HomeDiaryView extends RelativeLayout implements OnClickListener {

    /**
     * Header text at the top of the card, switched between the normal and the quick diary title on
     * every bind.
     */
    private TextView title;

    public LinearLayout home_diary_content_lay;
    private LinearLayout circleLay;

    /**
     * A value of 1 hides the arrow in buildDiaryItem; any other value shows it.
     */
    private int mode = 0;

    /**
     * The diary from the last setNode call; onClick passes it to the detail, same-city and write
     * screens.
     */
    private LocalDiaryNode node;

    private RelativeLayout titleLay;
    private TextView diaryTitle;
    private ImageView weatherIcon;
    private ImageView emotionIcon;
    /**
     * Replaced by a new list on every buildCircles call, holding one ImageView per dot.
     */
    private ArrayList<ImageView> circleViews = new ArrayList<>();
    private boolean circlesDrawn;
    private ImageView arrowDown;

    private TextView locationText;
    private View locationView;

    /**
     * Computed once in initView and compared with the arrow's on-screen y position in onClick.
     */
    private int halfScreenHeight;
    private String logTag = "HomeDiaryView";
    /**
     * Running pixel estimate of the card body, reset at the start of each build and consumed by
     * buildCircles to decide how many dots to draw.
     */
    private int contentHeight;

    private RelativeLayout imageLay;
    private RelativeLayout videoLay;
    private int startIndex = 0;
    private int scrollOffset = 0;
    private SmileyTextView contentText;
    private PlayAudioView audioView;
    private PlayVideoView videoView;
    private RoundCornerImageView firstImage;
    private RoundCornerImageView secondImage;
    private RoundCornerImageView thirdImage;
    private RoundCornerImageView quickImage;

    private TextView imageSizeText;

    /**
     * LBS display mode of the card, separate from the diary's own storage type that buildDiaryItem
     * reads from the node.
     */
    private DIARY_TYPE diaryType = DIARY_TYPE.DIARY;
    private int position;
    private SkinResourceUtil skinUtil;
    private LinearLayout lbsSameCityLay;
    private LinearLayout lbsDiaryLay;
    private LinearLayout lbsWriteLay;
    private RelativeLayout lbsEmptyLay;
    private LinearLayout lbsSameCityClickLay;

    private Context context;

    /**
     * DIARY hides the same-city section, LBS_DIARY shows it with the diary row, and
     * LBS_EMPTY_DIARY shows it with the empty placeholder and its write button.
     */
    public enum DIARY_TYPE {
        DIARY, LBS_DIARY, LBS_EMPTY_DIARY
    }

    public HomeDiaryView(Context context) {
        this(context, null);
    }

    public HomeDiaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here; context is stored before initView because initView
     * inflates and reads resources through it.
     */
    public HomeDiaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Inflates home_diary_view into this layout and caches its children. It registers this view as
     * the click listener on the card root, the arrow, the four image views and the three LBS
     * areas, so onClick can dispatch on view id.
     */
    private void initView() {
        LogUtil.d(logTag, "initView");
        skinUtil = new SkinResourceUtil(context);
        halfScreenHeight = ScreenUtils.getScreenHeight(context) / 2;
        View view = LayoutInflater.from(context).inflate(R.layout.home_diary_view, this);
        title = (TextView) view.findViewById(R.id.home_title);
        title.setText(context.getResources().getString(R.string.ui_title_diary));
        view.findViewById(R.id.homeDiaryItemRl).setOnClickListener(this);
        titleLay = (RelativeLayout) view.findViewById(R.id.diaryTitleLay);
        diaryTitle = (TextView) view.findViewById(R.id.homeDiaryTitle);
        weatherIcon = (ImageView) view.findViewById(R.id.weather);
        emotionIcon = (ImageView) view.findViewById(R.id.emotion);
        videoView = (PlayVideoView) view.findViewById(R.id.home_diary_video_view);
        contentText = (SmileyTextView) view.findViewById(R.id.home_diary_content);
        audioView = (PlayAudioView) view.findViewById(R.id.home_diary_audio_view);
        arrowDown = (ImageView) view.findViewById(R.id.home_item_arrow_down);
        locationView = view.findViewById(R.id.show_diary_location);
        locationText = (TextView) view.findViewById(R.id.snsLocationTagInfo);
        arrowDown.setOnClickListener(this);
        imageLay = (RelativeLayout) view.findViewById(R.id.homeDiaryImageLay);
        firstImage = (RoundCornerImageView) view.findViewById(R.id.homeDiaryImage);
        firstImage.setOnClickListener(this);
        quickImage = (RoundCornerImageView) view.findViewById(R.id.homeDiaryImageQuick);
        quickImage.setOnClickListener(this);
        secondImage = (RoundCornerImageView) findViewById(R.id.homeDiaryImage1);
        secondImage.setOnClickListener(this);
        thirdImage = (RoundCornerImageView) findViewById(R.id.homeDiaryImage2);
        thirdImage.setOnClickListener(this);
        imageSizeText = (TextView) view.findViewById(R.id.homeDiartImageSize);
        home_diary_content_lay = (LinearLayout) view.findViewById(R.id.home_diary_content_lay);
        circleLay = (LinearLayout) view.findViewById(R.id.homeCircleLay);
        videoLay = (RelativeLayout) findViewById(R.id.homeDiaryVideoLay);
        lbsSameCityLay = (LinearLayout) findViewById(R.id.home_diary_lbs_same_city_lay);
        lbsDiaryLay = (LinearLayout) findViewById(R.id.lbsDiary);
        lbsDiaryLay.setOnClickListener(this);
        lbsEmptyLay = (RelativeLayout) findViewById(R.id.lbsEmptyLay);
        lbsWriteLay = (LinearLayout) findViewById(R.id.lbs_write_lay);
        lbsWriteLay.setOnClickListener(this);
        lbsSameCityClickLay = (LinearLayout) findViewById(R.id.lbs_same_city_lay);
        lbsSameCityClickLay.setOnClickListener(this);
        contentLay = (LinearLayout) findViewById(R.id.contentLay);
        imageVideoLay = (LinearLayout) findViewById(R.id.imageVideoLay);
    }

    /**
     * Image attachments of the bound diary, rebuilt on each bind; onClick hands this list to
     * openAttachments with a start index.
     */
    ArrayList<Attachment> attachments;
    List<RoundCornerImageView> imageViews;
    /**
     * True only when a non-quick diary has a first video attachment; it shifts which image index
     * each thumbnail opens.
     */
    boolean hasVideo;
    private LinearLayout contentLay;
    private LinearLayout imageVideoLay;

    /**
     * Unspecified-size specs, assigned only for non-quick diaries, which are also the only ones
     * whose content text is later measured with them.
     */
    int widthMeasureSpec, heightMeasureSpec;

    /**
     * A null node hides the whole card and skips building, but the fields are still overwritten,
     * so later clicks see the null node and the new mode.
     */
    public void setNode(LocalDiaryNode node, int mode, int position, DIARY_TYPE diaryType) {
        LogUtil.d(logTag, "setNode");

        this.node = node;
        this.mode = mode;
        this.position = position;
        this.diaryType = diaryType;
        if (this.node != null) {
            setVisibility(View.VISIBLE);
            buildDiaryItem();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the card section by section: title, LBS area, emotion and weather, video, images,
     * audio, location, then content text. Each visible section adds a fixed dp amount to
     * contentHeight, and the method ends by drawing the circle column.
     */
    private void buildDiaryItem() {
        // This local shadows the diaryType field: the local is the diary's storage type (quick or
        // normal), while this.diaryType is the LBS mode used in the switch below.
        DiaryType diaryType = DiaryType.valueOf(node.getDiaryType());

        // Fresh lists per bind keep a previous diary's attachments from being opened by a click on
        // the new one.
        attachments = new ArrayList<Attachment>();
        imageViews = new ArrayList<RoundCornerImageView>();

        if (diaryType == DiaryType.QUICK) {
            titleLay.setVisibility(View.GONE);
            title.setText(context.getResources().getString(R.string.ui_title_diary_quick));
        } else {
             title.setText(context.getResources().getString(R.string.ui_title_diary));
             // Measuring with unspecified specs gives the title its natural height before layout,
             // so it can seed contentHeight.
             heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
             widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
             diaryTitle.setText(TextUtils.isEmpty(node.getTitle()) ? context.getString(R.string.ui_title_diary) : node.getTitle());
             diaryTitle.measure(widthMeasureSpec, heightMeasureSpec);
             titleLay.setVisibility(View.VISIBLE);
        }

        // Attachments without a local file are loaded from this prefix joined with their server
        // path; openAttachments builds the same URL.
        String pathPrefix = "http://img.diaryhost.example";
        if (diaryType != DiaryType.QUICK) {
            // Normal diaries start from the measured title height; both LBS modes then add 60dp
            // for the same-city section.
            contentHeight = diaryTitle.getMeasuredHeight();

            switch (this.diaryType) {
                case LBS_DIARY:
                    lbsSameCityLay.setVisibility(View.VISIBLE);
                    lbsDiaryLay.setVisibility(View.VISIBLE);
                    lbsEmptyLay.setVisibility(View.GONE);
                    contentHeight += DensityUtils.dp2px(context, 60);
                    break;
                case LBS_EMPTY_DIARY:
                    lbsSameCityLay.setVisibility(View.VISIBLE);
                    lbsDiaryLay.setVisibility(View.GONE);
                    lbsEmptyLay.setVisibility(View.VISIBLE);
                    contentHeight += DensityUtils.dp2px(context, 60);
                    break;

                case DIARY:
                default:
                    lbsSameCityLay.setVisibility(View.GONE);
                    break;
            }

        } else {
            // Quick diaries have no title, media or audio rows, so a fixed 202dp stands in for
            // their body height.
            contentHeight = DensityUtils.dp2px(context, 202);
        }

        EmotionData.setEmotion(node.getEmotion(), emotionIcon);

        UIWeatherData.setWeather(node.getWeather(), weatherIcon);

        // A missing content becomes an empty string before RegexUtils filters it, so the later
        // emptiness check works on the filtered text.
        String content = ActivityLib.isEmpty(node.getContent()) ? "" : node.getContent();
        content = RegexUtils.getFilterString(content, "");
        if (1 == mode) {
            arrowDown.setVisibility(View.GONE);
        } else {
            arrowDown.setVisibility(View.VISIBLE);
        }
        if (diaryType != DiaryType.QUICK) {
            // Each level is null-checked before get(0); only the first video attachment is shown,
            // and it adds 106dp to the height.
            if (node.getVideoAttachments() != null && node.getVideoAttachments().getAttachments() != null &&
                node.getVideoAttachments().getAttachments().size() != 0 && node.getVideoAttachments().getAttachments().get(0) != null) {
                videoView.setVisibility(View.VISIBLE);
                hasVideo = true;
                contentHeight += DensityUtils.dp2px(context, 106);
                videoView.setAttachment(node.getVideoAttachments().getAttachments().get(0));
                LogUtil.d(logTag, "isShow="+hasVideo);
            } else {
                videoView.setVisibility(View.GONE);
                hasVideo = false;
                LogUtil.d(logTag, "isShow="+hasVideo);
            }
        } else {
            videoView.setVisibility(View.GONE);
        }

        if (diaryType != DiaryType.QUICK) {
            imageVideoLay.setVisibility(View.VISIBLE);
            quickImage.setVisibility(View.GONE);
            if (node.getAttachments() != null && node.getAttachments().getAttachments() != null) {
                int imageSize = node.getAttachments().getAttachments().size();
                String path1 = "";
                String path2 = "";
                String path3 ="";
                attachments.addAll(node.getAttachments().getAttachments());
                // Each slot needs both enough images and a non-null element. Its path is the local
                // file when that file exists, otherwise a webp URL built from the server path.
                if (imageSize > 0 && node.getAttachments().getAttachments().get(0) != null) {
                    path1 = FileUtil.doesExisted(node.getAttachments().getAttachments().get(0).getPath()) ? node.getAttachments().getAttachments()
                            .get(0).getPath() : UrlUtil.getWebpUrl(pathPrefix + node.getAttachments().getAttachments().get(0).getServerPath());
                    // With a video, the video takes the leading slot, so the first image moves
                    // into secondImage and firstImage is hidden.
                    if (hasVideo){
                        secondImage.setVisibility(View.VISIBLE);
                        firstImage.setVisibility(View.GONE);
                    }else {
                        secondImage.setVisibility(View.GONE);
                        firstImage.setVisibility(View.VISIBLE);
                    }
                    imageLay.setVisibility(View.GONE);
                    imageViews.add(firstImage);
                }
                if (imageSize > 1 && node.getAttachments().getAttachments().get(1) != null) {
                    path2 = FileUtil.doesExisted(node.getAttachments().getAttachments().get(1).getPath()) ? node.getAttachments().getAttachments().get(1).getPath()
                            : UrlUtil.getWebpUrl(pathPrefix + node.getAttachments().getAttachments().get(1).getServerPath());
                    secondImage.setVisibility(View.VISIBLE);
                    if (hasVideo){
                        imageLay.setVisibility(View.VISIBLE);
                    }
                    imageViews.add(secondImage);
                }
                if (imageSize > 2 && node.getAttachments().getAttachments().get(2) != null) {
                    path3 = FileUtil.doesExisted(node.getAttachments().getAttachments().get(2).getPath()) ? node.getAttachments().getAttachments().get(2).getPath()
                            : UrlUtil.getWebpUrl(pathPrefix + node.getAttachments().getAttachments().get(2).getServerPath());
                    imageLay.setVisibility(View.VISIBLE);
                    imageViews.add(thirdImage);
                }
                // With a video, only two thumbnails fit: images 1 and 2 go to the second and third
                // views, and imageViews is reset to those two. The counter shows the remainder;
                // for example, 5 images give 5 - 2 = 3. No height is added here because the 106dp
                // row was already counted for the video.
                if (hasVideo){
                    GlideImageLoader.create(secondImage).loadImageForColorPlaceholder(path1);
                    GlideImageLoader.create(thirdImage).loadImageForColorPlaceholder(path2);
                    imageViews = new ArrayList<>();
                    imageViews.add(secondImage);
                    imageViews.add(thirdImage);
                    if (imageSize > 1){
                        imageSizeText.setVisibility(View.GONE);
                        imageLay.setVisibility(View.VISIBLE);
                        thirdImage.setVisibility(View.VISIBLE);
                    }
                    if (imageSize > 2) {
                        imageSizeText.setText(context.getResources().getString(R.string.home_diary_image_size, imageSize - 2));
                        imageSizeText.setVisibility(View.VISIBLE);
                        imageLay.setVisibility(View.VISIBLE);
                        thirdImage.setVisibility(View.VISIBLE);
                    }else {
                        imageSizeText.setVisibility(View.GONE);
                    }
                }else {
                    // Without a video, the row adds 106dp and three thumbnails show images 1 to 3.
                    // The counter shows imageSize - 3, so 5 images give 2, while exactly 3 images
                    // hide the counter.
                    contentHeight += DensityUtils.dp2px(context, 106);
                    GlideImageLoader.create(firstImage).loadImageForColorPlaceholder(path1);
                    GlideImageLoader.create(secondImage).loadImageForColorPlaceholder(path2);
                    GlideImageLoader.create(thirdImage).loadImageForColorPlaceholder(path3);
                    if (imageSize > 2){
                        imageSizeText.setVisibility(View.GONE);
                        imageLay.setVisibility(View.VISIBLE);
                        thirdImage.setVisibility(View.VISIBLE);
                    }
                    if (imageSize > 3) {
                        imageSizeText.setText(context.getResources().getString(R.string.home_diary_image_size, imageSize - 3));
                        imageSizeText.setVisibility(View.VISIBLE);
                    }else {
                        imageSizeText.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Quick diaries show only the large quick image, loaded from the first attachment with
            // the same local-or-URL rule.
            imageVideoLay.setVisibility(View.GONE);
            quickImage.setVisibility(View.VISIBLE);
            imageViews.add(quickImage);
            attachments.clear();
            if (node.getAttachments() != null && node.getAttachments().getAttachments() != null && node.getAttachments().getAttachments().size() > 0) {
                attachments.addAll(node.getAttachments().getAttachments());
                String path1 = FileUtil.doesExisted(node.getAttachments().getAttachments().get(0).getPath()) ? node.getAttachments().getAttachments()
                        .get(0).getPath() : UrlUtil.getWebpUrl(pathPrefix + node.getAttachments().getAttachments().get(0).getServerPath());
                GlideImageLoader.create(quickImage).loadImageForColorPlaceholder(path1);
            } else {
                // A quick diary without images hides the whole card, though the circle column is
                // still rebuilt below.
                setVisibility(View.GONE);
            }
        }
        if (diaryType != DiaryType.QUICK) {
            // The first audio attachment is converted with toSnsAttachment for the player, and the
            // audio row adds 36dp.
            if (node.getAudioAttachments() != null && node.getAudioAttachments().getAttachments() != null && node.getAudioAttachments().getAttachments().size() > 0) {

                if (node.getAudioAttachments().getAttachments().get(0) != null) {
                    audioView.setVisibility(View.VISIBLE);
                    SnsAttachment snsAttachment = new SnsAttachment();
                    snsAttachment = node.getAudioAttachments().getAttachments().get(0).toSnsAttachment();
                    audioView.setDataSource(snsAttachment, 0);
                    contentHeight += DensityUtils.dp2px(context, 36);
                }

            } else {
                audioView.setVisibility(View.GONE);
            }
        } else {
            audioView.setVisibility(View.GONE);
        }

        // 28dp is added in both branches, so the estimate includes the location row whether or not
        // a city is shown. The first element of getCityCode is the displayed name.
        if (node.getGeo() != null && !TextUtils.isEmpty(node.getGeo().getCity())) {
            locationView.setVisibility(View.VISIBLE);
            locationText.setText(LocationCityUtil.getCityCode(node.getGeo())[0]);
            contentHeight += DensityUtils.dp2px(context, 28);
        } else {
            locationView.setVisibility(View.GONE);
            contentHeight += DensityUtils.dp2px(context, 28);
        }

        // The image and video block stays visible when there are no images but a video exists; all
        // thumbnails and the counter are hidden in that case.
        if (diaryType != DiaryType.QUICK) {
            videoLay.setVisibility(View.VISIBLE);
            if (attachments == null || attachments.size() == 0) {
                firstImage.setVisibility(View.GONE);
                secondImage.setVisibility(View.GONE);
                thirdImage.setVisibility(View.GONE);
                imageSizeText.setVisibility(View.GONE);
                if (!hasVideo){
                    imageVideoLay.setVisibility(View.GONE);
                }else {
                    imageVideoLay.setVisibility(View.VISIBLE);
                }
            } else {
                imageVideoLay.setVisibility(View.VISIBLE);
            }
        }

        if (diaryType != DiaryType.QUICK) {
            // Content is cut through StringUtil.getCutString with bounds 0 and 140 before display.
            // Its height is only added once the view tree is about to draw, so buildCircles runs
            // after that point.
            if (!ActivityLib.isEmpty(content)){
                content = StringUtil.getCutString(content, 0, 140);
                contentText.setSmileyText(content);
                contentText.setVisibility(View.VISIBLE);
                contentText.measure(widthMeasureSpec, heightMeasureSpec);
                ViewTreeObserver vto = contentText.getViewTreeObserver();
                // The listener removes itself first so it runs once per bind, then adds the text's
                // measured height and draws the circles. Returning false cancels the current
                // drawing pass.
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                        contentHeight += contentText.getMeasuredHeight();
                        buildCircles();
                        return false;
                    }

                });
            } else {
                contentText.setVisibility(View.GONE);
                buildCircles();
            }
        } else {
            contentText.setVisibility(View.GONE);
            buildCircles();
        }
    }

    /**
     * Turns contentHeight into a column of dots spaced one diameter apart. For example, if 10dp
     * converts to 20px and contentHeight is 300, offSet is 300 / 40 = 7 and the column is given
     * 2*20*7 + 20 = 300px. Eight dots are drawn: seven in 40px-tall wrappers, then a last one at
     * its own size.
     */
    private void buildCircles() {
        circleLay.removeAllViews();
        XxtBitmapUtil.setViewLay(circleLay, contentHeight);
        int circleDiametre = DensityUtils.dp2px(context, 10);
        // Integer division drops any leftover height smaller than one dot-plus-gap, so the column
        // never exceeds contentHeight by more than one diameter.
        int offSet = contentHeight / (2 * circleDiametre);
        XxtBitmapUtil.setViewLay(circleLay, 2 * circleDiametre * offSet + circleDiametre, circleDiametre);
        int circleNum = offSet + 1;
        circleViews = new ArrayList<ImageView>();
        for (int i = 0; i < circleNum; i++) {
            final RelativeLayout layout = new RelativeLayout(context);
            ImageView circle = new ImageView(context);
            circleViews.add(circle);
            circle.setImageResource(R.drawable.home_diary_circle);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            circle.setLayoutParams(params);
            // Every dot but the last sits in a wrapper two diameters tall to make the gap; the
            // last wraps its content so the column ends on a dot.
            if (i != circleNum - 1) {
                layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 2 * circleDiametre));
            } else {
                layout.setLayoutParams(params);
            }
            layout.addView(circle);
            circleLay.addView(layout);
        }
        circlesDrawn = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Dispatches on the view ids registered in initView. Image taps map to attachment indices that
     * depend on hasVideo; the LBS taps need a network connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeDiaryItemRl:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_basket_diary_content_btn));
                Intent intent = new Intent();
                intent.setClass(context, DiaryDetailActivity.class);
                intent.putExtra("object", node);
                context.startActivity(intent);
                break;
            case R.id.home_item_arrow_down:

                int[] location = new int[2];
                v.getLocationOnScreen(location);

                if (location[1] > halfScreenHeight) {
                }

                break;

            case R.id.homeDiaryImage:
                openAttachments(attachments, 0);
                break;
            // With a video, secondImage holds the first image, so it opens index 0 instead of 1;
            // thirdImage likewise opens index 1 instead of 2.
            case R.id.homeDiaryImage1:
                if (hasVideo){
                    openAttachments(attachments, 0);
                }else {
                    openAttachments(attachments, 1);
                }
                break;
            case R.id.homeDiaryImage2:
                if (hasVideo){
                    openAttachments(attachments, 1);
                }else {
                    openAttachments(attachments, 2);
                }
                break;
            case R.id.homeDiaryImageQuick:
                openAttachments(attachments, 0);
                break;
            case R.id.lbsDiary:
            case R.id.lbs_same_city_lay:
                // Offline taps show a toast and return before any event is logged or a screen is
                // started.
                if (!NetUtils.isConnected(context)) {
                    ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
                    return;
                }
                Intent goIntent = new Intent(context, SnsSameCityActivity.class);
                PinkClickEvent.onEvent(context, "home_lbs_same_city");
                // The same-city screen receives element 1 of the city lookup as the code and
                // element 0 as the display name.
                goIntent.putExtra("cityCode", LocationCityUtil.getCityCode(this.node)[1]);
                goIntent.putExtra("name", LocationCityUtil.getCityCode(this.node)[0]);
                context.startActivity(goIntent);
                break;
            case R.id.lbs_write_lay:
                PinkClickEvent.onEvent(context, "home_lbs_write_diary");
                Intent diaryIntent = new Intent(context, KeepDiaryActivity.class);
                // The write screen gets the bound node plus a start_type flag of true.
                diaryIntent.putExtra("object", node);
                diaryIntent.putExtra("start_type", true);
                context.startActivity(diaryIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Converts every attachment, not just the visible thumbnails, into viewer entries, using the
     * local path when the file exists and the webp server URL otherwise. The viewer then opens at
     * index. A null list starts nothing.
     */
    private void openAttachments(List<Attachment> attachments, int index) {
        if (attachments != null) {
            ArrayList<SnsAttachment> viewAttachments = new ArrayList<SnsAttachment>();
            for (Attachment attachment : attachments) {
                SnsAttachment a = new SnsAttachment();
                String path = attachment.getPath();
                if (FileUtil.doesExisted(path)) {
                    a.setAttachmentPath(attachment.getPath());
                } else {
                    String url = UrlUtil.getWebpUrl("http://img.diaryhost.example" + attachment.getServerPath());
                    a.setAttachmentPath(url);
                }
                viewAttachments.add(a);
            }
            Intent intent = new Intent();
            intent.setClass(context, ViewAttachmentsActivity.class);
            intent.putExtra("action_parm", viewAttachments);
            intent.putExtra("start_img", index);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }
}
