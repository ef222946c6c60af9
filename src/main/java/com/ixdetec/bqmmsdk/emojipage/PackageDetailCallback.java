/*
 * Handles the package-detail reply requested in EmojiPackagePageFragment.initData: converts the
 * emoticons to emojis, stores the full list on the fragment, reports it to the preload listener
 * and shows the first page.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.model.EmoticonPackage;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

final class PackageDetailCallback extends ApiCallback {
	private EmojiPackagePageFragment fragment;

	PackageDetailCallback(EmojiPackagePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(Object result, long id) {
		EmoticonPackage emoticonPackage = (EmoticonPackage) result;
		List<Emoticon> emoticons = emoticonPackage.getEmoticons();
		// The full list is kept so a later download click covers every emoji, not only the
		// previewed page.
		fragment.emojis = DensityUtil.toEmojis(emoticons);

		if (fragment.emojis != null && fragment.emojis.size() > 0) {
			if (fragment.preloadListener != null && fragment.emojiPackage != null) {
				fragment.preloadListener.onInitPreloadData(fragment.emojiPackage.getGuid(), fragment.emojis);
			}
			List<Emoji> showEmojis = EmojiPackagePageFragment.firstPageEmojis(fragment.emojis);
			fragment.showEmojis(showEmojis);
		}
	}

	@Override
	public final void onFailure(int errorCode, String errorMessage) {
		// Failure only logs; emojis stays unset, so the page stays empty and the download click
		// does nothing.
		LogUtil2.logInfo("onError " + errorCode + " " + errorMessage + " when getPackageDetail");
	}
}
