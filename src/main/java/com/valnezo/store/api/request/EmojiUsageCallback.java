/*
 * Receives the reply to an emoji usage report and only logs it, tagged with the reported action;
 * no caller is notified.
 */
package com.valnezo.store.api.request;

import android.util.Log;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.parser.StringParser;

final class EmojiUsageCallback extends ApiRequest.Callback {
    private CallbackApi api;
    private String action;

    EmojiUsageCallback(CallbackApi api, CallbackOptions options, String action) {
        super(options);

        this.api = api;
        this.action = action;
    }

    @Override
    protected final void onSuccess(Object o) {
        ApiResponse<String> response = new ObjectResponse<>((String) o, new StringParser());
        // Success needs both error_code 0 and non-null data. A reply missing either goes to the
        // error log, which first prints the code and message through logResponse.
        if (response.getErrorCode() == 0 && response.getData() != null) {
            Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + action + " success;" +
                    "detailed: " + response.getData());
        } else {
            CallbackApi.logResponse(response);
            Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + action + " " +
                    "error response is empty or not right");
        }
    }

    @Override
    protected final void onFailure(int code, String error) {
        // Transport failures are logged with their code and message.
        Log.w("ValnezoStore", "BQMMSDK EmojiCallback:" + action + " error " + code + " " + error);
    }
}
