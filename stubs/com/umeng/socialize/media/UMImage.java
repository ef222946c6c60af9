// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// An image to share: a drawable resource, a URL or file path, or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
