/*
 * Turns a parsed ApiResponse into either the two-argument onSuccess or onFailure, and judges
 * success only by whether data was parsed. The request callbacks in the request package build the
 * response and hand it to a subclass of this.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;

public abstract class ApiCallback<D> extends ApiRequest.Callback<ApiResponse<D>> {
    public ApiCallback() {
        super(CallbackOptions.Current);
    }

    public ApiCallback(CallbackOptions options) {
        super(options);
    }

    @Override
    protected void onSuccess(ApiResponse<D> response) {
        // A null response is thrown as an exception rather than passed to onFailure.
        if (response == null) {
            throw new RuntimeException("Succeeded with null response.");
        }
        if (response.data != null) {
            onSuccess(response.data, response.getExpiresIn());
        } else {
            // Null data, for example from invalid JSON or an empty data_list, is reported as a 404
            // whatever error_code said.
            logError(response);
            onFailure(404, "Response is empty or not right.");
        }
    }

    void logError(ApiResponse response) {
        Log.w("ValnezoStore", "Responded " + response.getErrorCode() + " " + response.getMessage());
    }

    public abstract void onSuccess(D data, long expiresIn);

    @Override
    public abstract void onFailure(int httpCode, String message);
}
