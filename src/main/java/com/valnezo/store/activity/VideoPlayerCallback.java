/*
 * Handles video player callbacks on the emoji detail screen, switching between inline and
 * fullscreen and counting events with the session id, emoji code and video url. onPause enters
 * fullscreen: it turns the activity landscape when duration exceeds totalDuration, and otherwise
 * uses the player's own fullscreen. onProgress leaves it: it turns portrait when built for
 * fullscreen, and otherwise calls exitFullscreen. onTap opens the detail url in a web view screen,
 * and onSeek pauses, records position and play time and closes the activity.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.valnezo.sdk.activity.DTWebViewActivity;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.ui.VideoPlayerView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class VideoPlayerCallback implements VideoPlayerView.PlaybackListener {

	private DTStoreEmojiDetailActivity activity;
	private VideoPlayerView player;
	private int duration;
	private int totalDuration;
	private String url;
	private String detailUrl;
	private boolean fullscreen;

	VideoPlayerCallback(DTStoreEmojiDetailActivity activity,
			VideoPlayerView player, int duration, int totalDuration, String url, boolean fullscreen, String detailUrl) {
		this.activity = activity;
		this.player = player;
		this.duration = duration;
		this.totalDuration = totalDuration;
		this.url = url;
		this.fullscreen = fullscreen;
		this.detailUrl = detailUrl;
	}

	@Override
	public void onSeek(int position) {
		player.pauseVideo();
		activity.eventParam.setDuration(String.valueOf(position));
		activity.eventParam.setPlayTime(player.getCurrentPosition());
		activity.finish();
	}

	@Override
	public void onPause(int position) {
		if (duration > totalDuration) {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// The fullscreen flag and position go into the activity's own intent, so they are
			// still there if the orientation change recreates the activity.
			activity.getIntent().putExtra("is_entering_video_fullscreen", true);
			activity.getIntent().putExtra("saved_video_progress", position);
		} else {
			player.enterFullscreen();
		}

		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		eventParam.setFullscreen(1);
		EventReporter.countWithParam("videoFullScreenTrigger", eventParam);
	}

	@Override
	public void onProgress(int position) {
		if (fullscreen) {
			activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity
					.getIntent()
					.putExtra("is_entering_video_fullscreen", false);
			activity.getIntent().putExtra("saved_video_progress", position);
		} else {
			player.exitFullscreen();
		}

		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		eventParam.setFullscreen(0);
		EventReporter.countWithParam("videoFullScreenTrigger", eventParam);
	}

	@Override
	public void onTap() {
		// Without a detail url a tap does nothing and no event is counted.
		if (!TextUtils.isEmpty(detailUrl)) {
			Intent intent = new Intent(activity, DTWebViewActivity.class);
			intent.putExtra("url", detailUrl);
			// The static page listener is set before startActivity, so it is in place when the new
			// screen starts.
			DTWebViewActivity.pageListener = new DTStoreEmojiDetailActivity.VideoAdPageCallback(activity.sessionId, activity.emojiCode, url, detailUrl);
			activity.startActivity(intent);

			BQMMEventParam eventParam = new BQMMEventParam();
			eventParam.setSessionId(activity.sessionId);
			eventParam.setEmojiCode(activity.emojiCode);
			eventParam.setUrl(url);
			eventParam.setVideoDetailUrl(detailUrl);
			EventReporter.countWithParam("videoAdButtonClicked", eventParam);
		}
	}
}
