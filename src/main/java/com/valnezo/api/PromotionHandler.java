/*
 * Handles the server answer for one GIF info code. A valid result goes to the caller with its
 * expiry capped at 24 hours. A null result is turned into a status 0 record that lasts 24 hours.
 * Every success path then writes a .meta file that InfoLoadTask reads on later loads.
 */
package com.valnezo.api;

import com.valnezo.core.api.parse.single.ItemParser;
import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.promotion.ModelFactory;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.baseframe.model.GifInfo;

import java.io.File;

import org.json.JSONObject;

final class PromotionHandler extends ApiRequest.Callback {

    private InfoLoadTask task;
    private File metaFile;

    PromotionHandler(InfoLoadTask task, CallbackOptions options, File metaFile) {
        super(options);
        this.task = task;
        this.metaFile = metaFile;
    }

    @Override
    protected final void onSuccess(Object data) {
        String stickerJson = (String)data;

        // ItemParser receives the task's code, so it picks out the entry for that code.
        ImageCache cache = new ImageCache(stickerJson, new ItemParser(task.code));
        GifInfo info = (GifInfo) cache.getData();

        // One timestamp serves both the validity check and the capping below.
        long used = System.currentTimeMillis();
        if (info != null) {
            // Expire times more than 86400000 ms (24 hours) ahead are cut to now plus 24 hours
            // before the callback; for example, a server expiry three days out is stored as now +
            // 24h.
            Long expireTime = info.getExpireTime();
            // An info without an expire time is treated as not valid.
            if (expireTime != null && used <= expireTime) {

                // located and validated

                if (expireTime - used > 86400000)
                    info.setExpireTime(used + 86400000);
                task.callback.onInfoLoaded(info);
            } else {

                // located but expired

                info = null;
            }
        } else {

            // cache negative result

            info = new GifInfo();
            // A missing result is cached as status 0 for 24 hours, which InfoLoadTask then answers
            // silently without a new request.
            info.setStatus(0);
            info.setExpireTime(used + 86400000);
        }

        // An expired result is replaced by ModelFactory's default record, which is then written to
        // disk.
        if (info == null)
            info = ModelFactory.createDefault();
        // The file is written only when no .meta exists; InfoLoadTask deletes the entry before
        // each request.
        if (!metaFile.exists()) {
            try {
                JSONObject infoJson = ModelFactory.toJson(info);
                DensityUtil.writeFile(infoJson.toString(), metaFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures write nothing and call no callback, so the next load finds no .meta and sends the
     * request again.
     */
    @Override
    protected final void onFailure(int errCode, String errMsg) {
    }
}
