/*
 * Parses the hot keyword response into a list of strings with KeywordParser wrapped in ImageCache,
 * then reports the list or an error to the keyword callback.
 */
package com.valnezo.api;

import com.valnezo.core.api.parse.keyword.KeywordParser;
import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.sdk.cache.ImageCache;

import java.util.List;

final class HotKeywordHandler extends ApiRequest.Callback {

    private HotKeywordApi hotKeywordApi;
    private KeywordCallback callback;

    HotKeywordHandler(HotKeywordApi hotKeywordApi, CallbackOptions options, KeywordCallback callback) {
        super(options);
        this.hotKeywordApi = hotKeywordApi;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object data) {
        // The body is cast to String, so any other payload type throws here.
        String keywordsJson = (String)data;

        ImageCache cache = new ImageCache(keywordsJson, new KeywordParser());
        List<String> keywords = (List<String>) cache.getData();
        // An empty list still counts as loaded; only a null parse result is an error.
        if (keywords != null) {
            callback.onLoaded(keywords);
        } else {
            // A null parse result is reported as code 404, unlike the GIF handlers, which report
            // 500.
            callback.onError(404, "Hot keywords not found");
        }
    }

    @Override
    protected final void onFailure(int errCode, String errMsg) {
        callback.onError(errCode, errMsg);
    }
}
