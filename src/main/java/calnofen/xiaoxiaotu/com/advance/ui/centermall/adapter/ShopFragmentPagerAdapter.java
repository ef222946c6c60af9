/*
 * Supplies a ViewPager's pages from a list of fragments and its tab titles from a parallel list of
 * strings, both read at the same position.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

public class ShopFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> titles;

    public ShopFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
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
       // The page count comes only from fragments, so a non-null titles list needs at least as
       // many entries.
       return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles list gives an empty title for every page.
        return titles==null?"":titles.get(position);
    }
}
