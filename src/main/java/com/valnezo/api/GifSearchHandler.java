/*
 * Handles the keyword search response the same way as the trending handler: the body is parsed
 * into a GIF list, delivered through onLoaded, or turned into error 500 when parsing returns null.
 */
package com.valnezo.api;

import com.valnezo.core.api.parse.list.ListParser;
import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class GifSearchHandler extends ApiRequest.Callback {

    private GifApi api;
    private GifCallback callback;

    GifSearchHandler(GifApi api, CallbackOptions options, GifCallback callback) {
        super(options);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        String stickerJson = (String)data;

        // Only the list parser result is used; the api field plays no part in handling.
        ImageCache cache = new ImageCache(stickerJson, new ListParser());
        ArrayList<GifResult> results = (ArrayList<GifResult>) cache.getData();
        if (results != null) {
            callback.onLoaded(results);
        } else {
            callback.onError(500, "Failed parsing gif list.");
        }
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        // Network or server failures keep their own code and message.
        callback.onError(errCode, errMsg);
    }
}
