/*
 * Opens the landing content of a GIF, chosen from the intent extras in order: an enlarged GIF when
 * gif_url is set, a video player when video_url is set, and otherwise the page at url in a
 * WebView. The session id, the GIF id and, for video or page, the type and URL are gathered into
 * eventParams, which is sent as openLandingPageSuccess when the activity is destroyed. The video
 * branch returns early and never builds detailView, so the lifecycle methods touch the WebView
 * only when contentType is PAGE.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.mediacontrol.ImageDetailView;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sessionId = getIntent().getStringExtra("session_id");
        // Added before the type is known, so every content type reports the session and GIF ids.
        putParam("session_id", sessionId);

        String url = getIntent().getStringExtra("url");
        String gifUrl = getIntent().getStringExtra("gif_url");
        String gifId = getIntent().getStringExtra("gif_id");
        String videoUrl = getIntent().getStringExtra("video_url");
        putParam("gif_id", gifId);
        // A non-empty gif_url wins even when a video_url is also present.
        if (!TextUtils.isEmpty(gifUrl)) {
            contentType = ContentType.GIF;
        } else if (!TextUtils.isEmpty(videoUrl)) {
            contentType = ContentType.VIDEO;
            putParam("type", "video");
            putParam("url", videoUrl);

            // Missing size extras arrive as -1 and are passed to the player unchanged.
            int videoWidth = getIntent().getIntExtra("video_width", -1);
            int videoHeight = getIntent().getIntExtra("video_height", -1);
            String title = getIntent().getStringExtra("video_title");
            boolean enterFullScreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int savedProgress = getIntent().getIntExtra("saved_video_progress", 0);
            String detailUrl = getIntent().getStringExtra("video_detail_url");

            final VideoPlayerLayout videoView = new VideoPlayerLayout(
                    this, videoWidth, videoHeight, title,
                    new VideoEventReporter(this, sessionId, gifId, videoUrl, enterFullScreen));
            // Fullscreen is entered before the view is attached with setContentView.
            if (enterFullScreen) {
                videoView.enterFullscreen();
            }
            setContentView(videoView);
            // eventParams already holds type and url at this point, and goes to the player
            // together with the saved position, which is 0 when absent.
            videoView.setVideo(videoUrl, savedProgress, eventParams);
            if (detailUrl == null || detailUrl.isEmpty()) {
                videoView.hideDetailBar();
            }
            // The listener gets the same sizes, ids and detail URL as the reporter, so player
            // events can be logged with them.
            videoView.setListener(
                    new VideoPlayerListener(
                            this, videoView, videoWidth, videoHeight,
                            sessionId, gifId, videoUrl, enterFullScreen, detailUrl));
            // Returning here skips detailView, which stays null for video.
            return;
        } else {
            contentType = ContentType.PAGE;
            putParam("type", "page");
            putParam("url", url);
        }

        detailView = new ImageDetailView(this);
        setContentView(detailView);

        // Only GIF and PAGE reach this point; tapping the title bar icons calls BackClickListener.
        if (contentType != ContentType.VIDEO) {
            LinearLayout toolbar = detailView.titleBar.iconContainer;
            toolbar.setClickable(true);
            toolbar.setOnClickListener(new BackClickListener(this));
        }

        if (contentType == ContentType.PAGE) {
            detailView.webView.setVisibility(View.VISIBLE);
            detailView.webView.loadUrl(url);
        } else if (contentType == ContentType.GIF) {
            // The GIF is shown at 2.5 times its size but never below 120 dp in pixels. For
            // example, gif_width 60 gives 150, 41 gives 102 after truncation, and a missing size
            // of 0 falls back to the minimum.
            int defaultSize = DensityUtil.dpToPx(this, 120.0f);
            int gifWidth = getIntent().getIntExtra("gif_width", 0);
            int width = (int) (gifWidth * 2.5f);
            if (width < defaultSize) {
                width = defaultSize;
            }
            int gifHeight = getIntent().getIntExtra("gif_height", 0);
            int height = (int) (gifHeight * 2.5f);
            if (height < defaultSize) {
                height = defaultSize;
            }
            detailView.gifView.setImage(gifUrl, width, height, 0, false, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentType == ContentType.PAGE) {
            detailView.webView.resumeTimers();
            detailView.webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (contentType == ContentType.PAGE) {
            detailView.webView.onPause();
            detailView.webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Sent on destroy for every content type, using the parameters collected in onCreate.
        ValnezoSdk.trackEvent("openLandingPageSuccess", eventParams);
        if (contentType == ContentType.PAGE) {
            detailView.webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A JSONException from put is caught and printed, so a bad value does not stop onCreate.
     */
    private void putParam(String key, String value) {
        try {
            eventParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One of the ContentType values, set in onCreate; it decides which lifecycle steps touch the
     * WebView.
     */
    private int contentType;
    private boolean fullscreen = false;
    private ImageDetailView detailView;
    private JSONObject eventParams = new JSONObject();

    /**
     * Plain int constants that contentType is compared against.
     */
    public static final class ContentType {
        public static final int GIF = 1;
        public static final int PAGE = 2;
        public static final int VIDEO = 3;

        protected ContentType() {
        }
    }
}
