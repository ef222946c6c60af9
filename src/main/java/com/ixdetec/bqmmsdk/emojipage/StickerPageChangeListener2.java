/*
 * Does the same page bookkeeping for the 8-per-page grid: it checks the selected page's indicator,
 * records it in panel.currentPage for preview lookups, and saves it in the static
 * EmojiResources.savedPage so a rebuilt panel with a matching startMode can reopen there.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;

final class StickerPageChangeListener2 implements ViewPager.OnPageChangeListener {
	private EmojiPanel panel;
	
	StickerPageChangeListener2(EmojiPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		panel.indicators[position].setChecked(true);
		panel.currentPage = position;
		EmojiResources.savedPage = position;
	}

}
