/*
 * Looks up four drawable resource ids by name from a Context and shares them through one static
 * instance. initialize must run before getInstance, which returns null until then, and each call
 * to initialize replaces the instance.
 */
package com.valnezo.store.resource;

import android.content.Context;
import android.content.res.Resources;

public final class DrawableIds {
    public final int backIconId;
    public final int settingIconId;
    public final int emojiFailIconId;
    public final int stickerFailIconId;

    private static DrawableIds instance = null;

    private DrawableIds(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when the package has no drawable of that name, so any of these
        // ids can be 0.
        this.backIconId = resources.getIdentifier("dt_store_back", "drawable", packageName);
        this.settingIconId = resources.getIdentifier("dt_store_setting2x", "drawable", packageName);
        this.emojiFailIconId = resources.getIdentifier("dt_store_emoji_fail", "drawable", packageName);
        this.stickerFailIconId = resources.getIdentifier("dt_store_sticker_fail", "drawable", packageName);
    }

    public static void initialize(Context context) {
        instance = new DrawableIds(context);
    }

    public static DrawableIds getInstance() {
        return instance;
    }
}
