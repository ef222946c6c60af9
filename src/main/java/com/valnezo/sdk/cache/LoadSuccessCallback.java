/*
 * Finishes a cache miss after the download has been written and verified. It decodes the file into
 * frame images, reports the result to the caller's callback, and then records the result as the
 * entry's metadata file. On failure the caller's callback receives a fixed message.
 */
package com.valnezo.sdk.cache;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;

import java.io.File;

final class LoadSuccessCallback extends ApiRequest.Callback {
    private LoadImageRunnable parent;
    private File imageFile;
    private File cacheDir;
    private File infoFile;

    LoadSuccessCallback(LoadImageRunnable p, ResultCallback.CallbackOptions options, File f, File dir, File file) {
        super(options);
        parent = p;
        imageFile = f;
        cacheDir = dir;
        infoFile = file;
    }

    @Override
    protected final void onSuccess(Object obj) {
        File frames = new File(cacheDir, "frames");
        CachedGif ret = DensityUtil.decodeGif(imageFile, frames);
        // If decoding yields nothing, the downloaded file becomes the only frame, with width and
        // height -1 and no per-frame data.
        if (ret == null) {
            ret = new CachedGif(-1, -1, 0, new File[]{imageFile}, null, null, null, null);
        }
        // The callback is served before the metadata is saved, so a failed save does not affect
        // this result; only later cache lookups miss it.
        parent.callback.callSuccess(ret);
        try {
            ret.save(infoFile);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    protected final void onFailure(int code, String msg) {
        parent.callback.callFailure(code, "Image does not exist in the cache and I failed downloading it.");
    }
}
