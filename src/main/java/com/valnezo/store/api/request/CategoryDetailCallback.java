/*
 * Parses the reply for a category fetched by code into a Category ObjectResponse, then forwards
 * success or failure to the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.Category;
import com.valnezo.store.parser.CategoryParser;

final class CategoryDetailCallback extends ApiRequest.Callback {
    private CategoryApi api;
    private ApiCallback callback;

    CategoryDetailCallback(CategoryApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // CategoryParser decides whether data is null, and a null Category ends as a 404 in
        // ApiCallback.
        ApiResponse<Category> category = new ObjectResponse<>((String) o, new CategoryParser());
        callback.callSuccess(category);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // The HTTP code and message pass through unchanged.
        callback.callFailure(code, error);
    }
}
