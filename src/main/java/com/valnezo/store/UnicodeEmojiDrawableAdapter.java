/*
 * Adapts the app's DTStoreUnicodeEmojiDrawableProvider to the ComposerHandler that BqmmManager
 * receives. With a null provider, every code point yields null.
 */
package com.valnezo.store;

import android.graphics.drawable.Drawable;

import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.ixdetec.bqmmsdk.emojipage.ComposerHandler;

final class UnicodeEmojiDrawableAdapter implements ComposerHandler {

    private DTStoreUnicodeEmojiDrawableProvider provider;

    UnicodeEmojiDrawableAdapter(DTStoreUnicodeEmojiDrawableProvider provider) {
        this.provider = provider;
    }

    @Override
    public Drawable getDrawableForCodePoint(int codePoint) {
        return provider != null ? provider.getDrawableFromCodePoint(codePoint) : null;
    }
}
