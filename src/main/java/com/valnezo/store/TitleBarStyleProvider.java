/*
 * Supplies the title bar's look from named resources, with built-in fallbacks; ValnezoStore.load
 * hands it to DensityUtil.setTitleBarStyle. The first two methods return colours. The accent and
 * stroke slots carry the title bar height and the title text size, each passed through
 * DensityUtil.convertDimension.
 */
package com.valnezo.store;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.colors.ExtendedColorScheme;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

final class TitleBarStyleProvider implements ExtendedColorScheme {

    @Override
    public int getPrimaryColor() {
        return ResourceHelper.getColor2("bqmm_titlebar_bg", -13750738);
    }

    @Override
    public int getSecondaryColor() {
        return ResourceHelper.getColor2("bqmm_titletext_tc", 0xffffffff);
    }

    @Override
    public int getAccentColor() {
        return (int) DensityUtil.convertDimension(ValnezoStore.getAppContext(),
                ResourceHelper.getDimension("bqmm_titlebar_height", Math.round(DensityUtil.toScaledPixels(55.0f))));
    }

    @Override
    public int getStrokeColor() {
        // Unlike the height fallback, the text-size fallback of 19 is not scaled before
        // conversion.
        return (int) DensityUtil.convertDimension(ValnezoStore.getAppContext(),
                ResourceHelper.getDimension("bqmm_title_text_size", 19));
    }
}
