/*
 * Base class for the request APIs. Its static helpers look up the AccessTokenClient singleton and
 * forward GET and POST calls, passing null in the argument that reportPackageUsage fills with a
 * parameter map.
 */
package com.valnezo.store.api;

import android.util.Log;

import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.store.AccessTokenClient;

public class StoreApi {
    public static AccessTokenClient requireStore() {
        AccessTokenClient client = AccessTokenClient.getInstance();
        // Throws instead of returning null, so every request fails at once if the store has not
        // been loaded.
        if (client == null) {
            throw new IllegalStateException("The ValnezoStore must be loaded " +
                    "before calling any remote API.");
        }
        return client;
    }

    public static void get(String url,
                           ApiRequest.Callback<String> callback) {
        requireStore().get(url, null, callback);
    }

    public static void post(String url, byte[] data,
                            ApiRequest.Callback<String> callback) {
        requireStore().post(url, null, data, callback);
    }

    public static void logResponse(ApiResponse response) {
        Log.w("ValnezoStore", "Responded " + response.getErrorCode() + " " + response.getMessage());
    }
}
