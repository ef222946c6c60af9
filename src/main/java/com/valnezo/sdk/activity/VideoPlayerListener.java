/*
 * Handles player events for the ImageDetail screen: closing, entering and leaving fullscreen, and
 * opening the video's detail page. A fullscreen change goes either through the activity's
 * requested orientation, with the target state and playback position saved as intent extras, or
 * through the player's own enterFullscreen or exitFullscreen. Each fullscreen change is tracked as
 * videoFullScreenTrigger with fullScreen 1 or 0. The detail action opens DTWebViewActivity and
 * tracks videoAdButtonClicked.
 */
package com.valnezo.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoPlayerListener
        implements VideoPlayerLayout.PlayerEventListener {
    private ImageDetail detail;
    private int videoHeight;
    private int videoWidth;
    private String sessionId;
    private String detailUrl;
    private VideoPlayerLayout controller;
    private String videoUrl;
    private String gifId;
    private boolean fullScreen;

    VideoPlayerListener(ImageDetail detail, VideoPlayerLayout controller, int videoWidth, int videoHeight, String sessionId, String gifId, String videoUrl, boolean fullScreen, String detailUrl) {
        this.detail = detail;
        this.controller = controller;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.sessionId = sessionId;
        this.gifId = gifId;
        this.videoUrl = videoUrl;
        this.fullScreen = fullScreen;
        this.detailUrl = detailUrl;
    }

    @Override
    public final void onClose() {
        // Pauses first so playback stops while the activity finishes.
        this.controller.pause();
        this.detail.finish();
    }

    @Override
    public final void onPlay(int position) {
        // Wider-than-tall videos such as 1920x1080 go landscape; 1080x1920, or a square 1080x1080
        // because the test is strict, use the player's in-place fullscreen.
        if (this.videoWidth > this.videoHeight) {
            this.detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The flag and current position are written into the activity's own intent extras next
            // to the orientation request.
            this.detail.getIntent().putExtra("is_entering_video_fullscreen", true);
            this.detail.getIntent().putExtra("saved_video_progress", position);
        } else {
            this.controller.enterFullscreen();
        }
        try {
            JSONObject event = new JSONObject();
            event.put("session_id", this.sessionId);
            event.put("gif_id", this.gifId);
            event.put("url", this.videoUrl);
            // fullScreen is 1 whichever branch ran above.
            event.put("fullScreen", 1);
            ValnezoSdk.trackEvent("videoFullScreenTrigger", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause(int position) {
        // Branches on the fullScreen value given at construction, not on the video size as onPlay
        // does.
        if (this.fullScreen) {
            this.detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.detail.getIntent().putExtra("is_entering_video_fullscreen", false);
            this.detail.getIntent().putExtra("saved_video_progress", position);
        } else {
            this.controller.exitFullscreen();
        }

        try {
            JSONObject event = new JSONObject();
            event.put("session_id", this.sessionId);
            event.put("gif_id", this.gifId);
            event.put("url", this.videoUrl);
            event.put("fullScreen", 0);
            ValnezoSdk.trackEvent("videoFullScreenTrigger", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetail() {
        // With a null or empty detail url nothing happens, not even the analytics event.
        if (!TextUtils.isEmpty(this.detailUrl)) {
            Intent intent = new Intent(this.detail, DTWebViewActivity.class);
            // Besides the page url, the web activity receives the session, gif id and video url.
            intent.putExtra("url", this.detailUrl);
            intent.putExtra("session_id", this.sessionId);
            intent.putExtra("gif_id", this.gifId);
            intent.putExtra("video_url", this.videoUrl);
            this.detail.startActivity(intent);
            // The same values plus the detail url go to trackEventMap as a plain map rather than
            // JSON.
            HashMap params = new HashMap();
            params.put("session_id", this.sessionId);
            params.put("gif_id", this.gifId);
            params.put("video_url", this.videoUrl);
            params.put("video_detail_url", this.detailUrl);
            ValnezoSdk.trackEventMap("videoAdButtonClicked", params);
        }
    }
}
