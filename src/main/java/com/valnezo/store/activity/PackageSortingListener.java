package com.valnezo.store.activity;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.utils.widget.EmojiListView;

/**
 * Moves the dragged package inside the adapter. orderChanged reflects only the latest drop.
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

		} else {
			// A drop back onto the same position clears the flag, even if earlier drops changed
			// the order.
			activity.orderChanged = false;
		}
	}
}
