/*
 * Parses a package list reply into EmoticonPackage items from data_list for an ErrorAwareCallback.
 * PackageApi uses it for both batch and author requests.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.ListResponse;
import com.valnezo.store.model.EmoticonPackage;
import com.valnezo.store.parser.EmoticonPackageParser;

import java.util.List;

final class PackageBatchCallback extends ApiRequest.Callback {
    private PackageApi api;
    private ErrorAwareCallback callback;

    PackageBatchCallback(PackageApi api, CallbackOptions options, ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // Unparsable entries are skipped. If none remain, data is null but is still delivered as
        // success when error_code is 0.
        ApiResponse<List<EmoticonPackage>> emoticonPackages = new ListResponse<>((String) o,
                new EmoticonPackageParser());
        callback.callSuccess(emoticonPackages);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Failures pass through unchanged.
        callback.callFailure(code, error);
    }
}
