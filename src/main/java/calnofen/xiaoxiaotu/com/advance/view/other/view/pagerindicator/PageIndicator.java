/*
 * Indicator bound to a HackyViewPager that tracks its page changes and redraws on data changes.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener 
{
	public void setViewPager(HackyViewPager view);

	public void setViewPager(HackyViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	/**
	 * Lets another listener also receive the pager's page-change events.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
