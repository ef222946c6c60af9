/*
 * Turns video player control callbacks into counted events. Each event carries the detail
 * activity's session id and emoji code plus the video url this listener was built with. The event
 * names differ from the callback names: onHide counts a pause click, onShow a play click,
 * onComplete play to end and onResume a replay.
 */
package com.valnezo.store.activity;

import com.valnezo.sdk.widget.mediacontrol.VideoPlayerLayout;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

final class VideoEventListener implements VideoPlayerLayout.ControlsListener {

	private DTStoreEmojiDetailActivity activity;
	private boolean fullscreen;
	private String url;

	VideoEventListener(DTStoreEmojiDetailActivity activity, String url, boolean fullscreen) {
		this.activity = activity;
		this.url = url;
		this.fullscreen = fullscreen;
	}

	@Override
	public void onHide() {
		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		EventReporter.countWithParam("videoPauseButtonClicked", eventParam);
	}

	@Override
	public void onShow() {
		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		EventReporter.countWithParam("videoPlayButtonClicked", eventParam);
	}

	@Override
	public void onComplete() {
		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		EventReporter.countWithParam("videoPlayToEnd", eventParam);
	}

	@Override
	public void onResume() {
		BQMMEventParam eventParam = new BQMMEventParam();
		eventParam.setSessionId(activity.sessionId);
		eventParam.setEmojiCode(activity.emojiCode);
		eventParam.setUrl(url);
		// Only the replay event also reports whether the listener was created for fullscreen, as 1
		// or 0.
		eventParam.setFullscreen(fullscreen ? 1 : 0);
		EventReporter.countWithParam("videoReplay", eventParam);
	}
}
