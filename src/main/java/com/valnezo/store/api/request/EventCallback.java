/*
 * Parses the reply to an event report into a string ObjectResponse and forwards it to the
 * ErrorAwareCallback passed to reportEvents.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.parser.StringParser;

final class EventCallback extends ApiRequest.Callback {
    private CallbackApi api;
    private ErrorAwareCallback callback;

    EventCallback(CallbackApi api, CallbackOptions options, ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        ApiResponse<String> package_ = new ObjectResponse<>((String) o, new StringParser());
        // ErrorAwareCallback accepts the reply when error_code is 0, even if the data string is
        // null.
        callback.callSuccess(package_);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Failures go to the same callback unchanged.
        callback.callFailure(code, error);
    }
}
