/*
 * Adapts the app's DTStoreUnicodeEmojiTabIconProvider to BqmmManager's EmojiHandler. With a null
 * provider, the tab icon is null.
 */
package com.valnezo.store;

import android.graphics.drawable.Drawable;

import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiTabIconProvider;
import com.ixdetec.bqmmsdk.emojipage.EmojiHandler;

final class UnicodeEmojiTabIconAdapter implements EmojiHandler {

    private DTStoreUnicodeEmojiTabIconProvider provider;

    UnicodeEmojiTabIconAdapter(DTStoreUnicodeEmojiTabIconProvider provider) {
        this.provider = provider;
    }

    @Override
    public Drawable getTabIcon() {
        return this.provider != null ? this.provider.getIcon() : null;
    }
}
