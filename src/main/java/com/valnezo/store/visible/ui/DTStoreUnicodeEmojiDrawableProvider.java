package com.valnezo.store.visible.ui;

import android.graphics.drawable.Drawable;

/**
 * Implemented by the app to draw unicode emojis in its own style
 * (ValnezoStore.setUnicodeEmojiDrawableProvider).
 */
public interface DTStoreUnicodeEmojiDrawableProvider {
    /**
     * Receives a whole code point as an int, not a single UTF-16 char.
     */
    Drawable getDrawableFromCodePoint(int codePoint);
}
