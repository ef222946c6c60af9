/*
 * Turns the result of an emoji batch load into a SHOW_EMOJI message for the preview view's
 * handler. The message is stamped with the params hash taken when the load began, so the handler
 * can drop results that arrive after the view has moved on.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.os.Message;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.util.List;

final class EmojiCallback implements WebEmojiCallback<Emoji> {

	private EmojiPreviewView view;
	private String key;
	private final int paramsHash;

	EmojiCallback(EmojiPreviewView view, String key, int paramsHash) {
		this.view = view;
		this.key = key;
		this.paramsHash = paramsHash;
	}

	@Override
	public void onSuccess(List<Emoji> list) {
		Message msg = view.createMessage(EmojiPreviewView.SHOW_EMOJI);
		msg.arg1 = paramsHash;

		if (list!=null&&list.size()!=0) {
			// On success, obj holds the key text split around the loaded emojis. A null or empty
			// list leaves obj null, which the handler renders as failure.
			msg.obj = DensityUtil.splitEmojiText(key, list);
		}

		view.handler.sendMessage(msg);
	}

	@Override
	public void onEmpty() {			
		Message msg = view.createMessage(EmojiPreviewView.SHOW_EMOJI);
		msg.arg1 = paramsHash;
		view.handler.sendMessage(msg);
	}

}
