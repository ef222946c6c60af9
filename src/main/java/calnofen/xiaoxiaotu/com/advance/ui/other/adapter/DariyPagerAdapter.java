/*
 * Pages a fixed list of prebuilt views in a ViewPager, where position n shows pages.get(n). A view
 * is added to the pager when its page is created and removed when the page is destroyed. The view
 * itself is the page key, so isViewFromObject is an identity check, and no state is saved or
 * restored.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DariyPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public DariyPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Returning the same view as the page key is what lets the identity check in
        // isViewFromObject match it.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
