/*
 * Pages a list of BaseFragments in a ViewPager in one of two ways, chosen by useManualTransaction.
 * Without it, FragmentPagerAdapter's usual attach and detach handling is used. With it, every page
 * fragment is cleared from the container and only the requested one is added, in a single
 * transaction. getItemPosition reports every item as changed, so notifyDataSetChanged rebuilds the
 * pages.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

public class KeyBoardFragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private boolean useManualTransaction;
    private FragmentManager fragmentManager;

    public KeyBoardFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, boolean useManualTransaction) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.useManualTransaction = useManualTransaction;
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
    public Object instantiateItem(ViewGroup container, int position) {
        if (useManualTransaction) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            int count = getCount();
            // Looks up each page under the tag FragmentPagerAdapter gives its fragments (container
            // id plus item id) and removes any it finds, so the container holds only the fragment
            // added below.
            for (int i = 0; i < count; i++) {
                long itemId = getItemId(i);
                String viewId = makeFragmentTag(container.getId(), itemId);
                BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(viewId);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, at the cost of this change being lost on restore.
            ft.add(container.getId(), getItem(position)).attach(getItem(position)).commitAllowingStateLoss();
            return getItem(position);
        } else {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on each data change
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

    private String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
