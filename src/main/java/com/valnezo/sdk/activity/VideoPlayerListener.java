package com.valnezo.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles player controls for the detail activity. Wide videos go full screen by rotating the
 * activity. Others go full screen inside the layout.
 */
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

    VideoPlayerListener(ImageDetail paramImageDetail, VideoPlayerLayout paramVideoPlayerLayout, int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4) {
        this.detail = paramImageDetail;
        this.controller = paramVideoPlayerLayout;
        this.videoWidth = paramInt1;
        this.videoHeight = paramInt2;
        this.sessionId = paramString1;
        this.gifId = paramString2;
        this.videoUrl = paramString3;
        this.fullScreen = paramBoolean;
        this.detailUrl = paramString4;
    }

    @Override
    public final void onClose() {
        this.controller.pause();
        this.detail.finish();
    }

    @Override
    public final void onPlay(int paramInt) {
        if (this.videoWidth > this.videoHeight) {
            this.detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.detail.getIntent().putExtra("is_entering_video_fullscreen", true);
            this.detail.getIntent().putExtra("saved_video_progress", paramInt);
        } else {
            this.controller.enterFullscreen();
        }
        try {
            Object localJSONObject = new JSONObject();
            ((JSONObject) localJSONObject).put("session_id", this.sessionId);
            ((JSONObject) localJSONObject).put("gif_id", this.gifId);
            ((JSONObject) localJSONObject).put("url", this.videoUrl);
            ((JSONObject) localJSONObject).put("fullScreen", 1);
            ValnezoSdk.trackEvent("videoFullScreenTrigger", (JSONObject) localJSONObject);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public final void onPause(int paramInt) {
        if (this.fullScreen) {
            this.detail.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.detail.getIntent().putExtra("is_entering_video_fullscreen", false);
            this.detail.getIntent().putExtra("saved_video_progress", paramInt);
        } else {
            this.controller.exitFullscreen();
        }

        try {
            Object localJSONObject = new JSONObject();
            ((JSONObject) localJSONObject).put("session_id", this.sessionId);
            ((JSONObject) localJSONObject).put("gif_id", this.gifId);
            ((JSONObject) localJSONObject).put("url", this.videoUrl);
            ((JSONObject) localJSONObject).put("fullScreen", 0);
            ValnezoSdk.trackEvent("videoFullScreenTrigger", (JSONObject) localJSONObject);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public final void onDetail() {
        if (!TextUtils.isEmpty(this.detailUrl)) {
            Intent localIntent = new Intent(this.detail, DTWebViewActivity.class);
            localIntent.putExtra("url", this.detailUrl);
            localIntent.putExtra("session_id", this.sessionId);
            localIntent.putExtra("gif_id", this.gifId);
            localIntent.putExtra("video_url", this.videoUrl);
            this.detail.startActivity(localIntent);
            HashMap localHashMap = new HashMap();
            localHashMap.put("session_id", this.sessionId);
            localHashMap.put("gif_id", this.gifId);
            localHashMap.put("video_url", this.videoUrl);
            localHashMap.put("video_detail_url", this.detailUrl);
            ValnezoSdk.trackEventMap("videoAdButtonClicked", localHashMap);
        }
    }
}
