/*
 * Resolves one image URL against the on-disk cache. It reuses the entry when its metadata file and
 * every frame file are present; otherwise it deletes the entry directory and downloads the image.
 * The download is written into the same marker file that the cache check looks for, and
 * LoadSuccessCallback later writes the metadata file, so a later run finds both.
 */
package com.valnezo.sdk.cache;

import com.valnezo.core.api.request.RequestExecutor;
import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;

import java.io.File;

final class LoadImageRunnable implements Runnable {
    final ImageCache.ImageCallback2 callback;
    /**
     * Holds the checksum passed to ImageCache.load, not the cache path; DownloadStreamHandler
     * reads it to build the verifier.
     */
    final String cacheKey;
    private String url;

    LoadImageRunnable(String url, ImageCache.ImageCallback2 cb, String checksum) {
        this.url = url;
        callback = cb;
        cacheKey = checksum;
    }

    @Override
    public final void run() {
        String relPath = ImageCache.makeKey(url);
        File dir = new File(ImageCache.cacheRootDir, relPath);
        dir.mkdirs();
        File marker = new File(dir, ".f");
        File infoFile = new File(dir, ".info");
        // A cache hit needs the downloaded file, the saved metadata, at least one frame and every
        // listed frame file still on disk. A parse error or a missing frame falls through to a
        // fresh download.
        if (marker.exists() && infoFile.exists()) {
            try {
                CachedGif ret = new CachedGif(infoFile);
                File[] frames = ret.getFrames();
                boolean valid = frames.length > 0;
                for (File frame : frames)
                    valid = valid && frame.exists();
                if (valid) {
                    callback.callSuccess(ret);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The entry directory is deleted before downloading, which is why DownloadStreamHandler
        // recreates the parent directories before it writes.
        DensityUtil.deleteFile(dir);
        RequestExecutor.execute(url, null,
                new LoadSuccessCallback(this, ResultCallback.CallbackOptions.Heavy, marker, dir, infoFile),
                new DownloadStreamHandler(this, marker));
    }
}
