/*
 * Keeps EmojiPanel in step with the unicode emoji pager. On each page change it checks that page's
 * indicator, sets panel.currentPage (which onPositionChanged uses to find the grid and its list),
 * and stores the page in EmojiResources.savedPage for panels built later.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;

final class EmojiPageChangeListener2 implements ViewPager.OnPageChangeListener {
	private EmojiPanel panel;
	
	EmojiPageChangeListener2(EmojiPanel panel) {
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
