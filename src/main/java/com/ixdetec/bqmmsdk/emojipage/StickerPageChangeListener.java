package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page indicator in step with the sticker pager.
 */
final class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    private EmojiPackagePageFragment fragment;
    StickerPageChangeListener(EmojiPackagePageFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public final void onPageSelected(int position) {
        // Assumes position is below the number of indicator buttons built in buildStickerPages.
        fragment.radioButtons[position].setChecked(true);
    }
}
