/*
 * Marks the indicator for the emoji page the pager selects; buildEmojiPages fills radioButtons
 * with one button per grid page before installing this listener, so position indexes it directly.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

final class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    private EmojiPackagePageFragment fragment;
    EmojiPageChangeListener(EmojiPackagePageFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {}
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    @Override
    public final void onPageSelected(int position) {
        fragment.radioButtons[position].setChecked(true);
    }
}
