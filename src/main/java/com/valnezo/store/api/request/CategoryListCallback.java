/*
 * Parses the full category list reply into a ListResponse of Category and forwards it to an
 * ErrorAwareCallback.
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

final class CategoryListCallback extends ApiRequest.Callback {
    private CategoryApi api;
    private ErrorAwareCallback callback;

    CategoryListCallback(CategoryApi api, CallbackOptions options, ErrorAwareCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // Elements come from data_list. An empty list leaves data null, which ErrorAwareCallback
        // still delivers as success when error_code is 0.
        ApiResponse<List<Category>> category = new ListResponse<>((String) o,
                new CategoryParser());
        callback.callSuccess(category);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Transport failures pass through with their code.
        callback.callFailure(code, error);
    }
}
