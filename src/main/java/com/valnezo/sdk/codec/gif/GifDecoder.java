package com.valnezo.sdk.codec.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes one frame file written by GifBreaker (a single-image GIF).
 */
public class GifDecoder {

    /**
     * Null when the file cannot be decoded.
     */
    public static Bitmap decode(String path) {
        // A frame file holds one image, which decodeFile returns as a bitmap.
        return BitmapFactory.decodeFile(path);
    }
}
