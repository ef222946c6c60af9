/*
 * Parses the recommended category reply as a single Category object from the data field and
 * forwards it to an ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.Category;
import com.valnezo.store.parser.CategoryParser;

final class CategoryRecommendCallback extends ApiRequest.Callback {
    private CategoryApi api;
    private ApiCallback callback;

    CategoryRecommendCallback(CategoryApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // Unlike the list callbacks, a missing data field here ends as a 404 in ApiCallback,
        // whatever error_code says.
        ApiResponse<Category> category = new ObjectResponse<>((String) o, new CategoryParser());
        callback.callSuccess(category);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // The code and message are passed on as received.
        callback.callFailure(code, error);
    }
}
