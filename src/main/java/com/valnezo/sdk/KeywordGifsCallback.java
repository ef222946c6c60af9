/*
 * Finishes a keyword GIF search: it stamps every returned GIF with one new session id before
 * passing the list to the caller's GifListCallback, and turns any error into a bare onFailed.
 */
package com.valnezo.sdk;

import com.valnezo.api.GifCallback;
import com.ixdetec.baseframe.model.GifResult;
import com.ixdetec.bqmmsdk.ui.StickerInfo;

import java.util.ArrayList;

final class KeywordGifsCallback implements GifCallback {

    @Override
    public final void onLoaded(ArrayList<GifResult> gifs) {
        // One id is made per result page, derived with the search keyword, so all GIFs of the page
        // share it; reportGifSent later reads it back.
        String recoPkgId = DensityUtil.newSessionId(false, info.name);
        for (GifResult gif : gifs) {
            gif.setSessionId(recoPkgId);
        }
        info.config.onGifsLoaded(gifs);
    }

    @Override
    public final void onError(int code, String message) {
        // The code and message are dropped because GifListCallback cannot carry them.
        info.config.onFailed();
    }

    KeywordGifsCallback(ValnezoSdk sdk, StickerInfo entry) {
        this.sdk = sdk;
        this.info = entry;
    }

    private ValnezoSdk sdk;
    private StickerInfo info;
}
