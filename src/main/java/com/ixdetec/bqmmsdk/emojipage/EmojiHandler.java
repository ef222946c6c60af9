package com.ixdetec.bqmmsdk.emojipage;

import android.graphics.drawable.Drawable;

/**
 * Supplies the tab icon of the unicode emoji page; null falls back to the bundled icon.
 */
public interface EmojiHandler {
    Drawable getTabIcon();
}
