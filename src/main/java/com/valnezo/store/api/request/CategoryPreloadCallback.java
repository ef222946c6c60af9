/*
 * Parses the preload category reply the same way as the full list, into Category items from
 * data_list, for an ErrorAwareCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.ListResponse;
import com.valnezo.store.model.Category;
import com.valnezo.store.parser.CategoryParser;

import java.util.List;

final class CategoryPreloadCallback extends ApiRequest.Callback {
    private CategoryApi api;
    private ErrorAwareCallback callback;

    CategoryPreloadCallback(CategoryApi api, CallbackOptions options, ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // Success here depends on error_code being 0, not on the list being present, so callers
        // may receive null data.
        ApiResponse<List<Category>> category = new ListResponse<>((String) o, new CategoryParser());
        callback.callSuccess(category);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Failures are forwarded without change.
        callback.callFailure(code, error);
    }
}
