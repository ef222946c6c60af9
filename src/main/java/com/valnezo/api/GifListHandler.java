/*
 * Handles the trending response by parsing the body string with a list parser wrapped in
 * ImageCache. The caller gets the list, or error 500 when parsing yields null. Transport failures
 * pass their code and message straight through.
 */
package com.valnezo.api;

import com.valnezo.core.api.parse.list.ListParser;
import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

final class GifListHandler extends ApiRequest.Callback {

    private GifApi api;
    private GifCallback callback;

    GifListHandler(GifApi api, CallbackOptions options, GifCallback callback) {
        super(options);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        // The body must arrive as a String; any other type throws ClassCastException here.
        String stickerJson = (String)data;

        ImageCache cache = new ImageCache(stickerJson, new ListParser());
        ArrayList<GifResult> results = (ArrayList<GifResult>) cache.getData();
        // An empty list is not null, so it is still delivered through onLoaded.
        if (results != null) {
            callback.onLoaded(results);
        } else {
            callback.onError(500, "Failed parsing gif list.");
        }
    }

    @Override
    public final void onFailure(int errCode, String errMsg) {
        callback.onError(errCode, errMsg);
    }
}
