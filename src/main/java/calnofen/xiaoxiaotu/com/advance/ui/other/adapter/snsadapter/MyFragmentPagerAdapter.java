/*
 * Feeds a ViewPager from two parallel lists held by reference: fragments supply the pages and the
 * page count, and titles supply tab labels by the same index.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<ScrollAbleFragment> fragments;
    private List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments, List<String> titles) {
        super(fm);

        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than fragments, so missing entries give an empty label;
        // with 2 titles and 3 fragments, position 2 yields "" instead of throwing.
        return (titles != null && titles.size() > position) ? titles.get(position) : "";
    }
}
