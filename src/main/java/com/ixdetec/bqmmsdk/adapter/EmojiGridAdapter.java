/*
 * Shows emojis in a grid of 90dp square cells and tracks, per position, whether that emoji's
 * thumbnail loaded. checked runs parallel to the emoji list. bindView starts each image load with
 * SetCheckedRunnable and ResetCheckedRunnable as its success and failure callbacks, which flip the
 * flag, and getItemId exposes it.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui2.EmojiItemView;

import java.util.ArrayList;
import java.util.List;

public final class EmojiGridAdapter extends BaseAdapter {

	private List<Emoji> emojis;

	List<Boolean> checked;

	public EmojiGridAdapter(List<Emoji> emojis) {
		this.emojis = emojis;
		// One false entry per emoji is made only here, so checked matches the list's size at
		// construction and the callbacks' set calls rely on that index existing.
		checked = new ArrayList<Boolean>(emojis.size());
		for (int i = 0; i < emojis.size(); i++) {
			checked.add(false);
		}
	}

	@Override
	public final int getCount() {
		return emojis.size();
	}

	@Override
	public final Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// A loaded thumbnail gives its position as the id, otherwise -1; for example, position 3
		// gives 3 after a successful load and -1 before it or after a failure.
		return checked.get(position) ? position : -1;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		EmojiItemView itemView;
		if (convertView == null) {
			itemView = new EmojiItemView(parent.getContext());
			int size = Math.round(DensityUtil.dpToPx(90.0F));
			itemView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			convertView = itemView;
		} else {
			itemView = (EmojiItemView) convertView;
		}
		bindView(position, itemView);
		return convertView;
	}

	public final void bindView(final int position, EmojiItemView itemView) {
		itemView.setEmoText(emojis.get(position).getEmoText());
		itemView.reset();
		ImageLoader2.with(itemView.getImageView())
				.placeholder("bqmm_ui_image_bg")
				.setOnSuccess(new SetCheckedRunnable(this, position))
				.setOnFailure(new ResetCheckedRunnable(this, position))
				.load(emojis.get(position).getThumbail());
	}

}
