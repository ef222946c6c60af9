/*
 * Adapts the store API's reply to a code fetch. On success it converts each Emoticon to an Emoji
 * and passes the list to EmojiRemoteLoader with the wrapped EmojiListCallback. On a failure status
 * it reports an Exception built from the status and message to that same callback.
 */
package com.ixdetec.bqmmsdk.cache;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.model.Emoticon;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;

import java.util.ArrayList;
import java.util.List;

final class EmojiFetchCallback extends ErrorAwareCallback {
		private EmojiListCallback callback;

		EmojiFetchCallback(EmojiListCallback callback) {
			this.callback = callback;
		}

		@Override
		@SuppressWarnings("unchecked")
		public final void onSuccess(Object data, long total) {
			List emojis = (List) data;
			List<Emoji> emojiList = new ArrayList<Emoji>();
			// A null result list is reported to the caller as an error.
			if (emojis != null) {
				for (Emoticon item : (List<Emoticon>) emojis) {
					emojiList.add(DensityUtil.toEmoji(item));
				}

				EmojiRemoteLoader.getInstance();
				EmojiRemoteLoader.loadEmojis(emojiList, this.callback);
			} else {
				this.callback.onError(new Exception("no result list"));
			}
		}

		@Override
		public final void onFailure(int status, String error) {
			// Status and text are joined by a space, so 404 with "not found" becomes "404 not
			// found".
			this.callback.onError(new Exception(String.valueOf(status) + " " + error));
		}
	}
