/*
 * Pager adapter over a fixed list of fragments. When recreateItems is set, each page request
 * clears every fragment this pager tagged in the container and adds only the requested one.
 * Returning POSITION_NONE from getItemPosition makes the ViewPager destroy and re-instantiate its
 * items on every data change, so instantiateItem runs again each time.
 */
package calnofen.xiaoxiaotu.com.advance.ui.planner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

public class PlannerFragmentAdapter extends FragmentPagerAdapter
{
    private List<BaseFragment> fragments;

    private FragmentManager fragmentManager;

    private boolean recreateItems;

    public PlannerFragmentAdapter(FragmentManager fm, List<BaseFragment> list,
                                  boolean recreateItems)
    {
        super(fm);
        fragmentManager = fm;
        this.fragments = list;
        this.recreateItems = recreateItems;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (recreateItems)
        {
            // Drop any previously attached fragments of this pager before adding the requested one
            FragmentTransaction trx = fragmentManager
                    .beginTransaction();
            // Each tag is built in the same format the adapter uses when adding, so the lookup
            // finds fragments left by earlier calls; their removal and the new add share one
            // transaction.
            for (int i = 0, size = getCount(); i < size; i++)
            {
                long itemId = getItemId(i);
                String name = makeFragmentTag(container.getId(), itemId);
                BaseFragment fragment = (BaseFragment) fragmentManager
                        .findFragmentByTag(name);
                if (fragment != null)
                {
                    trx.remove(fragment);
                }
            }
            // commitAllowingStateLoss lets this run after the host has saved its state, but the
            // change is then not kept if that state is restored.
            trx.add(container.getId(), getItem(position),
                    makeFragmentTag(container.getId(), getItemId(position)))
                    .attach(getItem(position)).commitAllowingStateLoss();

            return getItem(position);
        } else
        {
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    /**
     * For container id 7 and item id 2 this gives android:switcher:7:2; FragmentPagerAdapter's
     * default getItemId returns the position, so ids follow list order.
     */
    private String makeFragmentTag(int viewId, long id)
    {
        return "android:switcher:" + viewId + ":" + id;
    }

}
