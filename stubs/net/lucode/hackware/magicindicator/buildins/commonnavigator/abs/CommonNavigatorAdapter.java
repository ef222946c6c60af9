// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no package registry serves.
// Tells the navigator how many tabs there are, and gives each tab's title view and the indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Has no notifyDataSetChanged, unlike MagicIndicator's adapter.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
