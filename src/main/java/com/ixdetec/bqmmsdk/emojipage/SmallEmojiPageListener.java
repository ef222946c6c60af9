/*
 * Keeps a SmallEmojiFragment in step with its pager: each selected page gets its dot checked,
 * becomes the fragment's currentPage and is written to the shared EmojiResources.savedPage.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

final class SmallEmojiPageListener implements ViewPager.OnPageChangeListener {
    private SmallEmojiFragment fragment;

    SmallEmojiPageListener(SmallEmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int currentPage) {
        this.fragment.radioButtons[currentPage].setChecked(true);
        // onPositionChanged uses currentPage to find the grid under a long press.
        this.fragment.currentPage = currentPage;
        com.ixdetec.bqmmsdk.resourceutil.EmojiResources.savedPage = currentPage;
    }
}
