/*
 * Receives the reply to a package usage report and only logs it with the reported action; nothing
 * is returned to a caller.
 */
package com.valnezo.store.api.request;

import android.util.Log;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.parser.StringParser;

final class PackageUsageCallback extends ApiRequest.Callback {
    private String action;

    PackageUsageCallback(CallbackOptions options, String action) {
        super(options);

        this.action = action;
    }

    @Override
    protected final void onSuccess(Object o) {
        ApiResponse<String> package_ = new ObjectResponse<>((String) o, new StringParser());
        // Unlike the emoji usage log, only non-null data counts as success here, and error_code is
        // not checked.
        if (package_.getData() != null) {
            Log.w("ValnezoStore", "BQMMSDK packageCallback:" + action + " success");
        } else {
            CallbackApi.logResponse(package_);
            Log.w("ValnezoStore", "BQMMSDK packageCallback:Show error");
        }
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Transport failures are logged with their code and message.
        Log.w("ValnezoStore", "BQMMSDK packageCallback:Show error " + code + " " + error);
    }
}
