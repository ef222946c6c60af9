/*
 * Parses a single package reply into an EmoticonPackage ObjectResponse and forwards it, or the
 * failure, to the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.EmoticonPackage;
import com.valnezo.store.parser.EmoticonPackageParser;

final class PackageCallback extends ApiRequest.Callback {
    private PackageApi api;
    private ApiCallback callback;

    PackageCallback(PackageApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // The package is read from the data field, and if that yields null, ApiCallback reports a
        // 404 instead of success.
        ApiResponse<EmoticonPackage> package_ = new ObjectResponse<>((String) o,
                new EmoticonPackageParser());
        callback.callSuccess(package_);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // The code and message are relayed as they are.
        callback.callFailure(code, error);
    }
}
