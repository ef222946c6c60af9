/*
 * Pages a fixed array of prebuilt GridViews through a ViewPager. It adds a page's view when the
 * page is instantiated and removes it when the page is destroyed. Each page object is the GridView
 * itself, so isViewFromObject compares by identity.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

public final class GridPagerAdapter extends PagerAdapter {
    private final GridView[] pages;

    public GridPagerAdapter(GridView[] pages) {
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return this.pages.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.pages[position]);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.pages[position]);
        return this.pages[position];
    }
}
