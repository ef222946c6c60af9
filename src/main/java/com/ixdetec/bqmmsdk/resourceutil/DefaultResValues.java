package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Default colours, read by ResourceHelper.getDefaultColor as DEFAULT_COLOR_ plus the upper-case
 * colour name; a colour resource of that name overrides them.
 */
public final class DefaultResValues {
    /**
     * ARGB, fully opaque. The part after DEFAULT_COLOR_ must equal the upper-cased colour name, or
     * the default is not found.
     */
    public static final int DEFAULT_COLOR_BQMM_UI_IMAGE_BG = 0xFFF0F0F0;
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_BACKGROUND_COLOR = 0xFFF5F5F5;
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_TEXT_COLOR_1 = 0xFF333333;
    public static final int DEFAULT_COLOR_BQMM_MESSAGE_TIP_TEXT_COLOR_2 = 0xFF999999;
}
