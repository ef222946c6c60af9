/*
 * Parses the reply to a posted list of emoji codes into a list of Emoticon from data_list and
 * forwards it to an ErrorAwareCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.ListResponse;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.parser.EmoticonParser;

import java.util.List;

final class EmojiCodesCallback extends ApiRequest.Callback {
    private EmojiApi api;
    private ErrorAwareCallback callback;

    EmojiCodesCallback(EmojiApi api, CallbackOptions options, ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // Elements the parser returns as null are dropped, so the list may be shorter than the
        // codes sent, or null when none parse.
        ApiResponse<List<Emoticon>> emoticons = new ListResponse<>((String) o,
                new EmoticonParser());
        callback.callSuccess(emoticons);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Failures are forwarded as received.
        callback.callFailure(code, error);
    }
}
