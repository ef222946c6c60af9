/*
 * Supplies the message-tip background colour and two text colours from named colour resources;
 * ValnezoStore.load installs it as DTImageView's default scheme.
 */
package com.valnezo.store;

import com.valnezo.sdk.colors.ColorScheme;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

public final class MessageTipColorProvider implements ColorScheme {

    @Override
    public int getBackgroundColor() {
        return ResourceHelper.getDefaultColor("bqmm_message_tip_background_color");
    }

    @Override
    public int getTitleColor() {
        return ResourceHelper.getDefaultColor("bqmm_message_tip_text_color_1");
    }

    @Override
    public int getSubtitleColor() {
        return ResourceHelper.getDefaultColor("bqmm_message_tip_text_color_2");
    }
}
