// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no package registry serves.
// The mark under the selected tab: told where the tabs are and how far the pager has moved.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(List<View> titleViews, int position, float positionOffset);
}
