/*
 * Parses the reply for one emoji code into an Emoticon ObjectResponse and forwards it, or the
 * failure, to the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.parser.EmoticonParser;

final class EmojiCodeCallback extends ApiRequest.Callback {
    private EmojiApi api;
    private ApiCallback callback;

    EmojiCodeCallback(EmojiApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // EmoticonParser reads the data field, and a null result becomes a 404 in ApiCallback
        // rather than a success.
        ApiResponse<Emoticon> emoticon = new ObjectResponse<>((String) o, new EmoticonParser());
        callback.callSuccess(emoticon);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // The failure arguments are relayed unchanged.
        callback.callFailure(code, error);
    }
}
