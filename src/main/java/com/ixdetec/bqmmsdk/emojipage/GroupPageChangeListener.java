/*
 * Keeps an EmojiPanel in step with its pager: on each page selection it checks that page's
 * indicator, stores the page as the panel's current page and writes it to the shared
 * EmojiResources.savedPage.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

final class GroupPageChangeListener implements ViewPager.OnPageChangeListener {
    private EmojiPanel fragment;

    GroupPageChangeListener(EmojiPanel fragment) {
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
        this.fragment.indicators[currentPage].setChecked(true);
        this.fragment.currentPage = currentPage;
        // savedPage is static; BigEmojiFragment and SmallEmojiFragment read it when they restore a
        // page.
        com.ixdetec.bqmmsdk.resourceutil.EmojiResources.savedPage = currentPage;
    }
}
