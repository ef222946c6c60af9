/*
 * Builds a tab strip over a three-page pager and checks that it makes one tab per page titled from
 * the adapter. Tapping a tab moves the pager, and the page change reaches the listener set on the
 * strip. The strip's first child holds the tab views in page order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tabsFollowThePagerAndTellTheListener() {
        final String[] titles = {"Hot", "New", "Mine"};
        ViewPager pager = new ViewPager(context);
        // A minimal adapter: plain empty views as pages, and titles taken from the array so the
        // tabs have text to check.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The page is added to the container and returned as its own key, which
            // isViewFromObject then matches by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }

            // Removes the view added for the same page so the pager can drop pages it no longer
            // keeps.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(context);
        // A one-element array lets the anonymous listener store a value the test can read; -1
        // means no page was selected yet.
        final int[] selected = {-1};
        // The listener is set on the strip, not the pager, so the test checks that the strip
        // passes page changes on.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        // The tabs are built from the pager's adapter here, after the listener is in place.
        strip.setViewPager(pager);

        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // The second tab shows the second title, so tabs keep page order.
        assertEquals("New", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Tapping a tab moves the pager, and the page change reaches the listener set on the strip.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);
    }
}
