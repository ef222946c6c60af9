package com.ixdetec.bqmmsdk.resourceutil;

import com.valnezo.sdk.DensityUtil;

/**
 * Shared state of the emoji keyboard pages and a few sizes.
 */
public final class EmojiResources {
    /**
     * The trailing space keeps the prefix apart from the text after it. The statics below are
     * shared by every page and read and written without locking.
     */
    public static final String LOG_PREFIX = "BQMM ";

    /**
     * The tab selected last; a page built for this tab position returns to savedPage.
     */
    public static int selectedPosition;
    /**
     * The page shown last inside the selected tab.
     */
    public static int savedPage;
    /**
     * Size of the page indicator dots.
     */
    public static int radioButtonSize = Math.round(DensityUtil.dpToPxWithApp(6));
    /**
     * Set by BqmmManager.init.
     */
    public static int cornerRadius;
}
