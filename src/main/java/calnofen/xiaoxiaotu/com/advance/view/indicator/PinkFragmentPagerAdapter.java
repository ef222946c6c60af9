/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per element in list order.
 */
package calnofen.xiaoxiaotu.com.advance.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class PinkFragmentPagerAdapter extends FragmentPagerAdapter {
    private  List<Fragment> fragments = null;

    /**
     * The list is kept by reference, so later changes to it show in getItem and getCount.
     */
    public PinkFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
    public void finishUpdate(ViewGroup container) {
        // Any exception from finishing the pending fragment transaction is printed and dropped
        // instead of reaching the pager.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
