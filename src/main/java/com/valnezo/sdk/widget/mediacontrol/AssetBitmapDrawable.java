/*
 * Wraps an image from the app's assets in a BitmapDrawable, decoding the stream that AssetManager
 * opens for the given path.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public final class AssetBitmapDrawable extends BitmapDrawable {
    public AssetBitmapDrawable(Resources res, String asset) throws IOException {
        super(res, res.getAssets().open(asset));
    }

    /**
     * Prints the stack trace and returns null when the asset can't be opened, so callers must
     * check the result before use.
     */
    public static AssetBitmapDrawable fromAssets(Context context, String asset) {
        try {
            return new AssetBitmapDrawable(context.getResources(), asset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
