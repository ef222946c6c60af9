/*
 * Category requests: single categories go through an ApiCallback and lists through an
 * ErrorAwareCallback, and each is paired with a matching parsing callback.
 */
package com.valnezo.store.api.request;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.Category;

import java.util.List;

public final class CategoryApi extends StoreApi {
    /**
     * The code is appended to the path as given.
     */
    public final void getCategoryByCode(String code, ApiCallback<Category> callback) {
        get("/category/code/" + code,
                new CategoryDetailCallback(this, CallbackOptions.Current, callback));
    }

    /**
     * Uses the fixed code recommend and parses the reply as one Category object.
     */
    public final void getRecommendCategories(ApiCallback<Category> callback) {
        get("/category/code/recommend",
                new CategoryRecommendCallback(this, CallbackOptions.Current, callback));
    }

    public final void getCategories(ErrorAwareCallback<List<Category>> callback) {
        get("/category", new CategoryListCallback(this, CallbackOptions.Current, callback));
    }

    /**
     * Uses the same recommend code with a $preloads suffix and parses the reply as a list.
     */
    public final void getPreloadCategories(ErrorAwareCallback<List<Category>> callback) {
        get("/category/code/recommend$preloads",
                new CategoryPreloadCallback(this, CallbackOptions.Current, callback));
    }
}
