/*
 * Starting point for loading GIF info per code. loadInfo posts a task to the background handler,
 * and that task reads a per-app on-disk cache under cacheDir. initCacheDir must run first, because
 * the task builds its paths from the static cacheDir.
 */
package com.valnezo.api;

import android.content.Context;
import android.util.Base64;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.core.base.ClientBase;
import com.valnezo.sdk.DensityUtil;

import java.io.File;

public final class ImageInfoCache extends ClientBase<ValnezoClient> {

    static String cacheDir;
    String keyHash;

    public ImageInfoCache(ValnezoClient client, String appId) {
        super(client);
        // The app id becomes a URL-safe, unpadded, single-line Base64 token, so it can serve as a
        // directory name.
        keyHash = Base64.encodeToString(appId.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public final void loadInfo(String id, InfoCallback callback) {
        BackgroundThreads.backgroundHandler.post(new InfoLoadTask(this, id, callback));
    }

    public static void initCacheDir(Context context) {
        File dir = DensityUtil.getCacheDir(context, "image_info");
        dir.mkdirs();
        cacheDir = dir.getAbsolutePath();
    }
}
