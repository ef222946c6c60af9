/*
 * Immutable value holding an enabled flag, a name, an integer width and height, and a
 * GifListCallback, all fixed in the constructor and exposed as public final fields.
 */
package com.ixdetec.bqmmsdk.ui;

import com.valnezo.sdk.callback.GifListCallback;

public class StickerInfo {
    public final boolean enabled;
    public final String name;
    public final int width;
    public final int height;
    public final GifListCallback config;
    public StickerInfo(boolean enabled, String name, int width, int height, GifListCallback config) {
        this.enabled = enabled;
        this.name = name;
        this.width = width;
        this.height = height;
        this.config = config;
    }
}
