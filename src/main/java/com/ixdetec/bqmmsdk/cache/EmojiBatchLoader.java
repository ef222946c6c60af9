/*
 * Resolves a list of emoji codes to Emoji objects in the caller's order. When every unique code
 * has an image file on disk, the local EmojiDao answers. Otherwise only the missing codes are
 * fetched through EmojiApi, and EmojiFetchCallback, EmojiRemoteLoader and EmojiMergeCallback carry
 * them back to be merged with the cached ones. Either way the caller gets one ordered list from
 * matchEmojis.
 */
package com.ixdetec.bqmmsdk.cache;

import android.text.TextUtils;

import com.valnezo.sdk.colors.ExtendedColorScheme;
import com.valnezo.store.api.request.EmojiApi;
import com.valnezo.store.session.SessionToken;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmojiBatchLoader implements ExtendedColorScheme {
	
	public static void loadEmojis(final List<String> emojiCodeList, final WebEmojiCallback<Emoji> bqmmCallback) {
		// An empty input returns without calling the callback at all.
		if (emojiCodeList.size() == 0) {
			return;
		}
		
		final ArrayList<String> codes = new ArrayList<String>(emojiCodeList.size());
		for (String item : emojiCodeList) {
			codes.add(SessionToken.parse(item).text);
		}
		
		EmojiDao dao = EmojiDao.getInstance();
		
		// Codes are deduplicated for the lookup and the fetch, while codes keeps the original
		// order and repeats for the final matching.
		final List<String> uuids = new ArrayList<String>(new HashSet<String>(codes));
	    final List<String> unfound = new ArrayList<String>();
		final List<Emoji> cachedEmojis = new ArrayList<Emoji>();
		
		for (int i = 0; i < uuids.size(); i++) {
			String codeId = uuids.get(i);

			List<Emoji> emojis = dao.findEmojisByCode(codeId);
			if (emojis != null && emojis.size() > 0) {
				String path = emojis.get(0).getPathofImage();
				// A row counts as cached only if its first match has a non-empty image path that
				// exists on disk; otherwise that code is fetched again.
				if (!TextUtils.isEmpty(path) && new File(path).exists()) {
					cachedEmojis.add(emojis.get(0));
				} else {
					unfound.add(codeId);
				}
			} else {
				unfound.add(codeId);
			}
		}
		
		if (cachedEmojis.size() == uuids.size()) {
			bqmmCallback.onSuccess(matchEmojis(codes, cachedEmojis));
		} else {
			EmojiMergeCallback callback = new EmojiMergeCallback(cachedEmojis, bqmmCallback, codes);
			EmojiApi emojiApi = new EmojiApi();
			emojiApi.getEmojisByCodes(unfound, new EmojiFetchCallback(callback));
		}
	}
	
	/**
	 * Builds one result per code in order, taking the first emoji with an equal code or else a new
	 * Emoji with only the code set, so the output has as many entries as codes; codes [a, b, a]
	 * with emojis [a] give [a, empty b, a].
	 */
	static List<Emoji> matchEmojis(List<String> codes, List<Emoji> emojis) {
		List<Emoji> matched = new ArrayList<Emoji>();
		
		for (String codeId : codes) {
			boolean find = false;
			for (Emoji item : emojis) {
				if (TextUtils.equals(item.getEmoCode(), codeId)) {
					matched.add(item);
					find = true;
					break;
				}
			}
			if (!find) {
				Emoji empty = new Emoji();
				empty.setEmoCode(codeId);
				matched.add(empty);
			}
		}
		
		return matched;
	}

	@Override
	public int getPrimaryColor() {
		return 0xff2e2e2e;
	}

	@Override
	public int getSecondaryColor() {
		return 0xffffffff;
	}

	@Override
	public int getAccentColor() {
		return '7';
	}

	@Override
	public int getStrokeColor() {
		return 19;
	}
}
