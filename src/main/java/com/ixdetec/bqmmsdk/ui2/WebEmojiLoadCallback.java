/*
 * Forwards the outcome of a web sticker download to the preview view as a SHOW_WEB_EMOJI message,
 * carrying the params hash from when the download began.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

final class WebEmojiLoadCallback implements
		com.ixdetec.bqmmsdk.manager.WebEmojiCallback<WebEmoji> {

	private EmojiPreviewView view;
	private final int paramsHash;

	WebEmojiLoadCallback(EmojiPreviewView view, int paramsHash) {
		this.view = view;
		this.paramsHash = paramsHash;
	}

	@Override
	public void onSuccess(List<WebEmoji> list) {
		Message message = view.createMessage(EmojiPreviewView.SHOW_WEB_EMOJI);
		message.arg1 = paramsHash;
		// Only the first emoji is used. onEmpty leaves obj null, which makes the view show its
		// failure icons.
		message.obj = list.get(0);
		view.handler.sendMessage(message);
	}

	@Override
	public void onEmpty() {
		Message message = view.createMessage(EmojiPreviewView.SHOW_WEB_EMOJI);
		message.arg1 = paramsHash;
		view.handler.sendMessage(message);
	}
}
