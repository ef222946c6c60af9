/*
 * Receives the answer of the keyword whitelist check that requestGifs queues, and turns it into
 * either a GIF search or an empty result. When sending is allowed, it queues a HANDLE_GIF_REQUEST
 * that carries the saved keyword and paging values. Otherwise it answers the caller's callback at
 * once.
 */
package com.valnezo.sdk;

import com.valnezo.api.WhitelistCallback;
import com.valnezo.sdk.callback.GifListCallback;
import com.ixdetec.baseframe.model.GifResult;
import com.ixdetec.bqmmsdk.ui.StickerInfo;

import java.util.ArrayList;

final class GifRequestCallback implements WhitelistCallback {

    @Override
    public final void onResult(boolean canSend) {
        if (canSend) {
            // page and pageSize travel in the width and height slots of StickerInfo, and false
            // selects the keyword search branch in handleResponse.
            ValnezoSdk.instance.handler.obtainMessage(
                    ValnezoSdk.HANDLE_GIF_REQUEST,
                    new StickerInfo(false, keyword, page, pageSize, callback)
            ).sendToTarget();
        } else {
            // A rejected keyword is reported as an empty list rather than through onFailed, so
            // callers see zero results instead of an error.
            callback.onGifsLoaded(new ArrayList<GifResult>());
        }
    }

    GifRequestCallback(String keyword, int page, int pageSize, GifListCallback config) {
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = config;
    }

    private String keyword;
    private int page;
    private int pageSize;
    private GifListCallback callback;
}
