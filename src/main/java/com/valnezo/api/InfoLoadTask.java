/*
 * Loads GIF info for one code from a per-app directory cache, or fetches it from the server. A
 * valid cached .meta is answered at once. Otherwise the entry directory is reset and a POST is
 * sent, and PromotionHandler writes the new .meta and calls the callback. The code and callback
 * fields are read by that handler.
 */
package com.valnezo.api;

import com.valnezo.executor.ResultCallback;
import com.valnezo.promotion.ModelFactory;
import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.model.GifInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InfoLoadTask implements Runnable {
    final InfoCallback callback;
    final String code;
    private ImageInfoCache cache;

    InfoLoadTask(ImageInfoCache cache, String code, InfoCallback callback) {
        this.cache = cache;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Example: with cacheDir /c, keyHash abc and code 42, the entry is /c/abc/42 and its
        // metadata is /c/abc/42/.meta.
        File root = new File(ImageInfoCache.cacheDir + File.separator + cache.keyHash + File.separator + code);
        File metaFile = new File(root, ".meta");
        if (root.isDirectory() && metaFile.isFile()) {
            try {
                // cache info

                JSONObject json = new JSONObject(DensityUtil.readFile(metaFile));
                GifInfo info = ModelFactory.parse(json, code, 2);

                // A cached entry is used only while the current time is at or before its expire
                // time. Status 0 marks a stored negative result, so the task returns with no
                // callback and no request.
                if (info.getExpireTime() != null) {
                    long expireTime = info.getExpireTime().longValue();
                    if (System.currentTimeMillis() <= expireTime) {
                        if (info.getStatus() != 0)
                            callback.onInfoLoaded(info);
                        return;
                    }
                }
            } catch (Exception e) {
                // A corrupt or unreadable meta file is printed and falls through to the refetch
                // below.
                e.printStackTrace();
            }
        }

        // cache miss
        DensityUtil.deleteFile(root);
        // Reached on a miss, on expiry, on a missing expire time or on a parse error. The old
        // entry is removed and recreated, so the handler finds no .meta and writes a fresh one.
        root.mkdirs();

        try {
            // The request body is {"codes":[code]}, an array with one element.
            JSONObject job = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(this.code);
            job.put("codes", array);
            cache.getClient().post("/emoji/promotion/codes", null, job.toString().getBytes(),
                    new PromotionHandler(this, ResultCallback.CallbackOptions.Background, metaFile));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
