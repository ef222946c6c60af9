package com.ixdetec.bqmmsdk.cache;

import com.valnezo.sdk.colors.ColorScheme;

/**
 * The colours of the GIF promotion label when the app sets none: white texts on translucent
 * black.
 */
public class DefaultColorScheme implements ColorScheme {

    @Override
    public int getBackgroundColor() {
        // ARGB: alpha 0x99 is 153 of 255, about 60 % opaque.
        return 0x99000000;
    }

    @Override
    public int getTitleColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getSubtitleColor() {
        return 0xFFCCCCCC;
    }
}
