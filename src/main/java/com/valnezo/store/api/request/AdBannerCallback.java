/*
 * Turns the raw string reply of the banner request into an ObjectResponse and forwards it, or the
 * failure, to the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ApiResponse;
import com.valnezo.store.api.ObjectResponse;
import com.valnezo.store.model.Banner;
import com.valnezo.store.parser.BannerParser;

final class AdBannerCallback extends ApiRequest.Callback {
    private AdBannerApi api;
    private ApiCallback callback;

    AdBannerCallback(AdBannerApi api, CallbackOptions options, ApiCallback callback) {
        super(options);

        this.api = api;
        this.callback = callback;
    }

    @Override
    protected final void onSuccess(Object o) {
        // The payload is cast to String, and ApiCallback's onSuccess(ApiResponse) treats a null
        // Banner as a 404 failure.
        ApiResponse<Banner> banner = new ObjectResponse<>((String) o, new BannerParser());
        callback.callSuccess(banner);
    }

    @Override
    protected final void onFailure(int code, String error) {
        // The code and message are relayed unchanged.
        callback.callFailure(code, error);
    }
}
