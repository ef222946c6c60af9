/*
 * Requests an ad banner for the given keywords.
 */
package com.valnezo.store.api.request;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.Banner;

public final class AdBannerApi extends StoreApi {
    /**
     * The keywords are appended to the path as given, and AdBannerCallback parses the reply into a
     * Banner for the caller.
     */
    public final void getAdBanner(String keywords, ApiCallback<Banner> callback) {
        get("/ad_banner/" + keywords,
                new AdBannerCallback(this, CallbackOptions.Current, callback));
    }
}
