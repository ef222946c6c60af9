/*
 * Keeps the page indicator and a shared saved page in step with the ViewPager. Selecting a page
 * checks that page's radio button and stores its index in EmojiResources.savedPage, which
 * buildPages reads back to restore the page. Scroll callbacks are ignored.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.support.v4.view.ViewPager;

import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{

    private RecommendPackageFragment fragment;

    PageChangeListener(RecommendPackageFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Relies on radioButtons having exactly one entry per page, as buildPages creates them.
        fragment.radioButtons[position].setChecked(true);
        EmojiResources.savedPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }
}
