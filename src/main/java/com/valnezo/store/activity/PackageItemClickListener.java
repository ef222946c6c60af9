/*
 * Opens the package detail screen for the package shown on the emoji detail screen and counts the
 * click with the package and emoji guids. Nothing happens until the detail activity holds a
 * package.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.baseframe.ui.KJActivity;

final class PackageItemClickListener implements View.OnClickListener {

	private DTStoreEmojiDetailActivity activity;

	PackageItemClickListener(DTStoreEmojiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.emojiPackage != null) {
			// A missing download state is filled with "0" before the package is serialised into
			// the intent extras under "EmojiPackages".
			if (activity.emojiPackage.getDownstate() == null) {
				activity.emojiPackage.setDownstate("0");
			}
			
			Intent intent = new Intent(activity, DTStorePackageDetailActivity.class);
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("EmojiPackages", activity.emojiPackage);
			intent.putExtras(bundle);
			
			KJActivity.startWithIntent(activity, intent);
			
			BQMMEventParam eventParam = new BQMMEventParam();
			eventParam.setPackageId(activity.emojiPackage.getGuid());
			eventParam.setEmojiId(activity.emoji.getGuid());
			EventReporter.countWithParam(
				EventReporter.EventType.clickPackageItemOnEmojiPreviewPage
						.toString(), eventParam);
		}
	}
}
