package com.ixdetec.bqmmsdk.bean;

/**
 * What the emoji views need of a shown emoji, be it a stored package emoji or a web sticker.
 */
public abstract class BaseEmoji {

    public abstract String getGuid();

    public abstract String getMainImage();

    /**
     * Links the emoji to its package's guid.
     */
    public abstract String getPackageId();

    /**
     * Local file of the main image; null until it is downloaded.
     */
    public abstract String getPathofImage();

    /**
     * Local file of the thumbnail; null until it is downloaded.
     */
    public abstract String getPathofThumb();

    /**
     * True for a small emoji shown inline with text, false for a big sticker.
     */
    public abstract boolean isEmoji();

    /**
     * True for a web sticker, false for a stored package emoji; Emoji always answers false.
     */
    public abstract boolean isWebEmoji();
}
