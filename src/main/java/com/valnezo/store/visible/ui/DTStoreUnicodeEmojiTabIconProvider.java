package com.valnezo.store.visible.ui;

import android.graphics.drawable.Drawable;

/**
 * Implemented by the app to give the unicode emoji tab its icon
 * (ValnezoStore.setUnicodeEmojiTabIconProvider).
 */
public interface DTStoreUnicodeEmojiTabIconProvider {
    Drawable getIcon();
}
