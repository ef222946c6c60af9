package com.ixdetec.bqmmsdk.ui2;

import android.os.Message;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.util.List;

/**
 * Splits the key text around the loaded emojis into the mixed list that SHOW_EMOJI renders. A null
 * or empty list leaves obj null, which shows the failure state.
 */
final class EmojiCallback implements WebEmojiCallback<Emoji> {

	private EmojiPreviewView view;
	private String key;

	EmojiCallback(EmojiPreviewView view, String key) {
		this.view = view;
		this.key = key;
	}

	@Override
	public void onSuccess(List<Emoji> list) {
		Message msg = view.createMessage(EmojiPreviewView.SHOW_EMOJI);

		if (list!=null&&list.size()!=0) {
			msg.obj = DensityUtil.splitEmojiText(key, list);
		}

		view.handler.sendMessage(msg);
	}

	@Override
	public void onEmpty() {			
		view.handler.sendMessage(view.createMessage(EmojiPreviewView.SHOW_EMOJI));
	}

}
