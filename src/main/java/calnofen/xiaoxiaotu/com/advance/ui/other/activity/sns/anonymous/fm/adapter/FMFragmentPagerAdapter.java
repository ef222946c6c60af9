/*
 * Serves a fixed list of fragments to a view pager by position. The list is kept by reference, so
 * the page count follows its current size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

public class FMFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FMFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within the list. The pager asks only for positions below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
