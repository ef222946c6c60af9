/*
 * Parses the promotion links reply into a list of PromotionLink from data_list and forwards it to
 * an ErrorAwareCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.ListResponse;
import com.valnezo.store.parser.PromotionLinkParser;
import com.ixdetec.bqmmsdk.bean.PromotionLink;

import java.util.List;

final class PromotionCallback extends ApiRequest.Callback {
    private EmojiApi api;
    /**
     * Holds the keyword given to getPromotionLinks, which is handed to the PromotionLinkParser
     * constructor.
     */
    private String code;
    private ErrorAwareCallback callback;

    PromotionCallback(EmojiApi api, CallbackOptions options, String code,
                      ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.code = code;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        ApiResponse<List<PromotionLink>> response = new ListResponse<>((String) o,
                new PromotionLinkParser(code));
        callback.callSuccess(response);
    }

    /**
     * The code parameter here is the HTTP status, and it hides the keyword field of the same name.
     */
    @Override
    protected final void onFailure(int code, String error) {
        callback.callFailure(code, error);
    }
}
