/*
 * Shows a store detail screen whose layout is chosen from the intent extras read in setRootView: a
 * video player when "video_url" is present, and otherwise an EmojiDetailView that either loads a
 * web page or shows one emoji with its package header and download button. setRootView fixes
 * contentType and builds contentView, and initWidget, onResume, onPause and onDestroy all branch
 * on them. In the emoji case, initWidget looks the emoji up in the local EmojiDao first and falls
 * back to EmojiApi, handing results to callback classes that receive this activity. The download
 * observer is registered only while the screen is resumed. eventParam is filled during setup and
 * reported in onDestroy as a landing-page success or failure event.
 */
package com.valnezo.store.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.activity.DTWebViewActivity;
import com.valnezo.store.api.request.EmojiApi;
import com.valnezo.store.api.request.PackageApi;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.EmojiDetailView;
import com.ixdetec.bqmmsdk.ui.VideoPlayerView;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DTStoreEmojiDetailActivity extends KJActivity  {

    /**
     * Set in setRootView from whichever extras are present; it stays 0 when none match, and then
     * none of the type-specific branches run.
     */
    private int contentType;
    private EmojiDao emojiManager;

    /**
     * Package of the shown emoji; while it is null, updateDownloadState hides the cover, name,
     * intro and download button.
     */
    EmojiPackage emojiPackage;
    Emoji emoji;
    private RelativeLayout contentLayout;
    private ImageView coverView;
    private TextView nameView;
    private TextView introView;
    private ImageView promotionView;
    ProgressButton downloadButton;
    String sessionId;

    ProgressBar progressBar;
    String emojiCode;
    private EmojiPreviewView emojiView;

    private RelativeLayout loadingLayout;

    private EmojiDetailView contentView;

    List<Emoji> emojis = new ArrayList<Emoji>();


    /**
     * Values for contentType that select which branches setRootView, initWidget and the lifecycle
     * methods take.
     */
    public static final class ContentType {
        public final static int EMOJI = 1;
        public final static int GIF = 2;
        public final static int PAGE = 3;
        public final static int VIDEO = 4;
    }


    @Override
    public void setRootView() {
        emojiCode = getIntent().getStringExtra("Emoji_Detail_Code");
        gifUrl = getIntent().getStringExtra("gif_url");
        url = getIntent().getStringExtra("url");
        gifId = getIntent().getStringExtra("gif_id");
        final String videoUrl = getIntent().getStringExtra("video_url");
        sessionId = getIntent().getStringExtra("session_id");
        // eventParam is declared further down, but as a field initializer it is already
        // constructed before this method runs.
        eventParam.setSessionId(sessionId);
        String emojiCode2 = getIntent().getStringExtra("emoji_code");
        // "emoji_code" fills the event code first; a non-empty "Emoji_Detail_Code" then overwrites
        // it and also selects the EMOJI type.
        if(!TextUtils.isEmpty(emojiCode2)) {
            eventParam.setEmojiCode(emojiCode2);
        }
        if (!TextUtils.isEmpty(emojiCode)) {
            contentType = ContentType.EMOJI;
            eventParam.setEmojiCode(emojiCode);
        }
        // Checked after the emoji code, so when both extras are set contentType ends as VIDEO and
        // the emoji code is only kept for the event.
        if (!TextUtils.isEmpty(videoUrl)) {
            contentType = ContentType.VIDEO;
            eventParam.setType("video");
            eventParam.setUrl(videoUrl);
            final int videoWidth = getIntent().getIntExtra("video_width", -1);
            final int videoHeight = getIntent().getIntExtra("video_height", -1);
            final String videoTitle = getIntent().getStringExtra("video_title");
            boolean isEnterVideoFullscreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int savedProgress = getIntent().getIntExtra("saved_video_progress", 0);
            final String videoDetailUrl = getIntent().getStringExtra("video_detail_url");
            // init video page
            final VideoPlayerView videoPlayerView = new VideoPlayerView(this, videoWidth, videoHeight, videoTitle, new VideoEventListener(this, videoUrl, isEnterVideoFullscreen));
            // Fullscreen is entered before the view is attached, and playback starts from
            // saved_video_progress, which is 0 when the extra is absent.
            if (isEnterVideoFullscreen) videoPlayerView.enterFullscreen();
            setContentView(videoPlayerView);
            videoPlayerView.playVideo(videoUrl, savedProgress);
            // Without a detail URL, the player's detail entry is hidden.
            if (videoDetailUrl == null || videoDetailUrl.isEmpty()) videoPlayerView.hideDetail();
            videoPlayerView.setListener(new VideoPlayerCallback(this, videoPlayerView, videoWidth, videoHeight, videoUrl, isEnterVideoFullscreen, videoDetailUrl));
        } else {
            // Without a URL, contentType keeps EMOJI or 0, but the same EmojiDetailView is still
            // built.
            if (!TextUtils.isEmpty(url)) {
                contentType = ContentType.PAGE;
                eventParam.setType("page");
                eventParam.setUrl(url);
            }
            contentView = new EmojiDetailView(this);
            setContentView(contentView);
        }
    }

    /**
     * Static, so it holds no reference to the activity. Each callback builds a fresh event
     * parameter from the stored ids and reports whether the video detail page loaded.
     */
    static final class VideoAdPageCallback implements DTWebViewActivity.PageCallback {
        private String sessionId;
        private String emojiCode;
        private String url;
        private String videoDetailUrl;
        VideoAdPageCallback(String sessionId, String emojiCode, String url, String videoDetailUrl) {
            this.sessionId = sessionId;
            this.emojiCode = emojiCode;
            this.url = url;
            this.videoDetailUrl = videoDetailUrl;
        }
        @Override
        public void onPageFinished() {
            BQMMEventParam eventParam = new BQMMEventParam();
            eventParam.setSessionId(sessionId);
            eventParam.setEmojiCode(emojiCode);
            eventParam.setUrl(url);
            eventParam.setVideoDetailUrl(videoDetailUrl);
            EventReporter.countWithParam("videoAdPageLoadSuccess", eventParam);
        }
        @Override
        public void onPageError() {
            BQMMEventParam eventParam = new BQMMEventParam();
            eventParam.setSessionId(sessionId);
            eventParam.setEmojiCode(emojiCode);
            eventParam.setUrl(url);
            eventParam.setVideoDetailUrl(videoDetailUrl);
            EventReporter.countWithParam("videoAdPageLoadFail", eventParam);
        }
    }

    /**
     * Added to DownloadStateNotifier in onResume and removed in onPause, only for the EMOJI type.
     */
    private StateObserver observer = new EmojiDetailDownloadListener(this);

    /**
     * Milliseconds timestamp of the latest onResume; -1 until the first resume.
     */
    private long resumeTime = -1;

    /**
     * Sum of resumed intervals in milliseconds; a resume at 1000 followed by a pause at 4000 adds
     * 3000.
     */
    private long totalVisitTime = 0;

    @Override
    public void initData() {
        // initWidget's local emoji lookup goes through emojiManager.
        emojiManager = EmojiDao.getInstance();
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (contentType == ContentType.EMOJI) {
            EmojiRemoteLoader.getInstance();
            DownloadStateNotifier.getInstance().addObserver(observer);
            if (emojiPackage != null) {
                // A package not yet marked "1" is looked up in the local store by GUID; any match
                // means it was downloaded while the screen was away, so the button switches to its
                // disabled downloaded look and the state is set to "1" so the check is skipped on
                // the next resume.
                if (!TextUtils.equals(emojiPackage.getDownstate(), "1")) {
                    List<EmojiPackage> packages = EmojiDao.getInstance().findEmojiPackagesByGuid(emojiPackage.getGuid());
                    if (packages != null && packages.size() > 0) {
                        downloadButton.setProgress(ResourceKeys.downloadComplete, 0);
                        downloadButton.setText(ResourceKeys.downloaded);
                        downloadButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                        downloadButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                        downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_downloaded", 0xffffffff));
                        downloadButton.setState(0);
                        downloadButton.setEnabled(false);
                        emojiPackage.setDownstate("1");
                    }
                }
            }
        } else if(contentType == ContentType.PAGE) {
            // resumeTimers and pauseTimers act on every WebView in the process, so they are paired
            // with this page's own onResume and onPause.
            contentView.webView.resumeTimers();
            contentView.webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        long time = System.currentTimeMillis();
        // Adds the time since the last onResume to the running total.
        totalVisitTime = totalVisitTime + (time - resumeTime);
        if (contentType == ContentType.EMOJI) {
            EmojiRemoteLoader.getInstance();
            DownloadStateNotifier.getInstance().deleteObserver(observer);
        } else if(contentType == ContentType.PAGE) {
            contentView.webView.onPause();
            contentView.webView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * Read in onDestroy to choose between the success and failure landing-page events.
     */
    boolean loadFailed = false;

    @Override
    protected void onDestroy() {
        if (loadFailed == false) {
            EventReporter.countWithParam("openLandingPageSuccess", eventParam);
        } else {
            EventReporter.countWithParam("openLandingPageFail", eventParam);
        }
        if(contentType == ContentType.PAGE) {
            // Only the PAGE type has a loaded WebView to release.
            contentView.webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shared event parameters: setRootView adds session, emoji code, type and URL, and onDestroy
     * sends them.
     */
    BQMMEventParam eventParam = new BQMMEventParam();

    /**
     * The result goes to EmojiDetailLoadCallback, which is given this activity.
     */
    void loadPackageByGuid(String guid) {
        EmojiPackage.findByGUID(this, guid, new EmojiDetailLoadCallback(this));
    }

    void loadPackageDetail(String id) {
        new PackageApi().getPackage(id, new EmojiDetailPackageCallback(this));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The video layout wires its own controls in setRootView, so nothing is set up here.
        if(contentType == ContentType.VIDEO) {

        } else {
            // The title bar's tag is a map from control names to view ids, used here to find the
            // back button.
            Map<String, Object> map = (Map<String, Object>)contentView.titleBar.getTag();
            LinearLayout backLayout = (LinearLayout) contentView.findViewById((Integer) map.get("titleViewButtonBack"));

            backLayout.setClickable(true);
            backLayout.setOnClickListener(new EmojiDetailBackClickListener(this));
            if (contentType == ContentType.PAGE) {
                contentView.webView.setVisibility(View.VISIBLE);
                contentView.webView.loadUrl(url);

            } else if (contentType == ContentType.EMOJI) {
                // These fields are only assigned for the EMOJI type; showLoading and
                // updateDownloadState rely on them being set.
                coverView = contentView.iconView;
                nameView = contentView.titleText;
                introView = contentView.subtitleText;
                emojiView = contentView.previewView;
                promotionView = contentView.newBadge;
                downloadButton = contentView.downloadButton;
                contentLayout = contentView.contentLayout;
                loadingLayout = contentView.errorLayout;
                progressBar = contentView.progressBar;
                progressBar.setVisibility(View.VISIBLE);

                // Stays true unless the local store has an emoji with this code and a package id,
                // in which case the package is loaded by GUID instead of over the network.
                boolean needRemote = true;
                List<Emoji> emojis = emojiManager.findEmojisByCode(emojiCode);
                if (emojis != null && emojis.size() > 0) {
                    emoji = emojis.get(0);
                    if (emoji != null) {
                        if(!TextUtils.isEmpty(emoji.getPackageId())){
                            loadPackageByGuid(emoji.getPackageId());
                            needRemote = false;
                        }
                    }
                }
                if(needRemote) {

                    // This local shadows the url field and holds the emoji code sent to
                    // getEmojiByCode.
                    final String url = emojiCode;

                    // Offline, the preview is drawn from the code alone and the loading layout
                    // replaces the content layout.
                    if (NetworkUtil.isNetworkAvailable(context) == false) {
                        loadEmojiPreview(emojiCode);
                        showLoading();
                    } else {
                        new EmojiApi().getEmojiByCode(url, new EmojiDetailLoadCallback2(this));
                    }
                }
                contentView.bottomBar.setOnClickListener(new PackageItemClickListener(this));
                // Passing true takes the disabled downloaded branch whenever emojiPackage is
                // already set.
                updateDownloadState(true);
            } else if (contentType == ContentType.GIF) {
                contentView.contentLayout.setVisibility(View.INVISIBLE);
                String url = gifUrl;
                // The 120dp preview size is converted to pixels and used for both width and
                // height.
                int radio = Math.round(DensityUtil.dpToPx(120));
                contentView.previewView.setWebGif(gifId, url, radio, radio, 1);
            }
        }
    }

    void showLoading(){
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the content layout, then sets the package header. When isInited is false, the state
     * stored in PreferenceHelper decides the button: "downloading" disables it in progress state
     * 1, and any other value enables it with a download click listener. When isInited is true, the
     * button is shown as downloaded and disabled.
     */
    void updateDownloadState(boolean isInited) {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (emojiPackage != null) {
            coverView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            if (!isInited) {
                PreferenceHelper.getInstance();
                String state = PreferenceHelper.getPackageDownState(emojiPackage.getGuid());
                if (state != null && state.equals("downloading")) {
                    downloadButton.setEnabled(false);
                    downloadButton.setState(1);
                    downloadButton.setText(ResourceKeys.downloading);
                } else {
                    downloadButton.setText(ResourceKeys.download);
                    downloadButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_download", 0xff1ac6df));
                    downloadButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_download", 0xffbcbcbc));
                    downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_download", 0xffffffff));
                    downloadButton.setClickable(true);
                    downloadButton.setEnabled(true);
                    downloadButton.setOnClickListener(new EmojiDetailDownloadClickListener(this));
                }
            } else {
                downloadButton.setEnabled(false);
                downloadButton.setState(0);
                downloadButton.setText(ResourceKeys.downloaded);
                downloadButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloaded", 0xffbcbcbc));
                downloadButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_downloaded", 0xffbcbcbc));
                downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_downloaded", 0xffffffff));
            }
            // Activity.isDestroyed only exists from API 17, so older devices skip this check; a
            // destroyed screen returns before loading the cover or filling the text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(context.isDestroyed()){
                    return;
                }
            }
            ImageLoader2.with(coverView)
                    .placeholder("bqmm_ui_image_bg")
                    .load(emojiPackage.getCover());
            nameView.setText(emojiPackage.getName());
            introView.setText(emojiPackage.getIntro());
            // Promotion 1 shows the badge and 0 hides it; any other value leaves its visibility
            // unchanged.
            if (emojiPackage.getPromotion() == 1)
                promotionView.setVisibility(View.VISIBLE);
            else if (emojiPackage.getPromotion() == 0)
                promotionView.setVisibility(View.GONE);

            loadEmojiPreview(emojiCode);
        } else {
            coverView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            introView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.INVISIBLE);
            loadEmojiPreview(emojiCode);
        }
    }


    /**
     * showEmojis takes an array of [code, "2"] pairs; a single pair is built here and drawn at
     * 120dp.
     */
    void loadEmojiPreview(String emojiCode) {
        //emoji表情
        JSONArray array = new JSONArray();
        JSONArray emo = new JSONArray();
        emo.put(emojiCode);
        emo.put("2");
        array.put(emo);
        emojiView.showEmojis(array);
        emojiView.setEmojiSize(Math.round(DensityUtil.dpToPx(120)));
    }

    /**
     * Default to empty, but setRootView overwrites them with getStringExtra, which returns null
     * for an absent extra.
     */
    private String gifId = "";
    private String gifUrl = "";
    private String url = "";
}
