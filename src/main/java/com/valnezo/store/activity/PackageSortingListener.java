package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.utils.widget.EmojiListView;

/**
 * Moves the dragged package inside the adapter. orderChanged stays set once any drop has moved one.
 */
final class PackageSortingListener implements EmojiListView.DropListener {

	private DTStorePackageSortingActivity activity;

	PackageSortingListener(DTStorePackageSortingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			activity.orderChanged = true;

			if (activity.adapter != null) {
				EmojiPackage pack = (EmojiPackage) activity.adapter.getItem(from);
				activity.adapter.removeAt(from);
				activity.adapter.insertPackage(pack, to);
			}

		}
	}
}
