/*
 * Finishes a trending GIF request: the results share one fresh session id and then go to the
 * caller's GifListCallback, and any error reaches it only as onFailed.
 */
package com.valnezo.sdk;

import com.valnezo.api.GifCallback;
import com.ixdetec.baseframe.model.GifResult;
import com.ixdetec.bqmmsdk.ui.StickerInfo;

import java.util.ArrayList;

final class TrendingGifsCallback implements GifCallback {

    @Override
    public final void onLoaded(ArrayList<GifResult> gifs) {
        // The true flag and null keyword mark the id as trending; KeywordGifsCallback passes false
        // and its keyword instead.
        String recoPkgId = DensityUtil.newSessionId(true, null);
        for (GifResult gif : gifs) {
            gif.setSessionId(recoPkgId);
        }
        info.config.onGifsLoaded(gifs);
    }

    @Override
    public final void onError(int code, String message) {
        info.config.onFailed();
    }

    TrendingGifsCallback(ValnezoSdk sdk, StickerInfo entry) {
        this.sdk = sdk;
        this.info = entry;
    }

    private ValnezoSdk sdk;
    private StickerInfo info;
}
