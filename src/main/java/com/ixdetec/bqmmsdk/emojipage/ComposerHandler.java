package com.ixdetec.bqmmsdk.emojipage;

import android.graphics.drawable.Drawable;

/**
 * Supplies the picture of a unicode emoji, by code point; null leaves the character as text.
 */
public interface ComposerHandler {
    /**
     * Given a code point, not a char, so emojis outside the BMP arrive whole.
     */
    Drawable getDrawableForCodePoint(int codePoint);
}
