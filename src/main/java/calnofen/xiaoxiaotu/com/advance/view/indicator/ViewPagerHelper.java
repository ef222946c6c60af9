/*
 * Registers a page-change listener on the ViewPager that forwards each of its three callbacks,
 * with the same arguments, to the indicator's method of the same name. Each call adds a separate
 * listener, so binding the same pair twice forwards every event twice.
 */
package calnofen.xiaoxiaotu.com.advance.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * 把ViewPager的翻页事件转给顶部指示器，滑动和点选项卡时两者同步
 */
public class ViewPagerHelper {

    public static void bind(final PinkTopIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
