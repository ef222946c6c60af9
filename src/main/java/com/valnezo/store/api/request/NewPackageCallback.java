/*
 * Parses the new-package check reply into a NewEmojiCount object from the data field and forwards
 * it to the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.NewEmojiCount;
import com.valnezo.store.parser.NewEmojiCountParser;

final class NewPackageCallback extends ApiRequest.Callback {
    private PackageCheckApi api;
    private ApiCallback callback;

    NewPackageCallback(PackageCheckApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // A null count, whether from a missing field or a parser exception, reaches ApiCallback as
        // null data and becomes a 404.
        ApiResponse<NewEmojiCount> count = new ObjectResponse<>((String) o,
                new NewEmojiCountParser());
        callback.callSuccess(count);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Failures are forwarded as received.
        callback.callFailure(code, error);
    }
}
