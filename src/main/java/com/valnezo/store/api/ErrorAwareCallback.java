/*
 * A variant of ApiCallback that accepts a response only when error_code is 0, and passes data
 * through even when it is null. A null response becomes onSuccess(null, -1).
 */
package com.valnezo.store.api;

import com.valnezo.executor.ResultCallback.CallbackOptions;

public abstract class ErrorAwareCallback<D> extends ApiCallback<D> {
    /**
     * Calls the parent default constructor implicitly, so CallbackOptions.Current applies.
     */
    public ErrorAwareCallback() {
    }

    public ErrorAwareCallback(CallbackOptions options) {
        super(options);
    }

    @Override
    protected void onSuccess(ApiResponse<D> response) {
        if (response != null) {
            if (response.getErrorCode() == 0) {
                onSuccess(response.data, response.getExpiresIn());
            } else {
                logError(response);
                // An absent error_code reads as -1, so it also lands here as a 500.
                onFailure(500, "Response code indicates an error.");
            }
        } else {
            onSuccess(null, -1);
        }
    }

    @Override
    public abstract void onSuccess(D data, long expiresIn);
}
