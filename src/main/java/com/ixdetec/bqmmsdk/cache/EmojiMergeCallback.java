/*
 * Receives the emojis loaded for codes that were missing from the cache, appends them to the
 * cached list and returns the combined list ordered by the original codes. Any error reaches the
 * caller as onEmpty, without the cached emojis.
 */
package com.ixdetec.bqmmsdk.cache;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.util.ArrayList;
import java.util.List;

final class EmojiMergeCallback implements EmojiListCallback {
		private List emojis;
		private ArrayList codes;
		private WebEmojiCallback<Emoji> callback;
		
		EmojiMergeCallback(List emojis, WebEmojiCallback<Emoji> callback, ArrayList codes) {
			this.emojis = emojis;
			this.callback = callback;
			this.codes = codes;
		}

		@Override
		public final void onError(Throwable throwable) {
			this.callback.onEmpty();
		}

		@Override
		public final void onSuccess(List<Emoji> emoji) {
			// The cached list handed over at construction is extended in place.
			this.emojis.addAll(emoji);
			this.callback.onSuccess(EmojiBatchLoader.matchEmojis(this.codes, this.emojis));
		}
	}
