/*
 * Sends a GET to the fixed /checkpackage/new path, and NewPackageCallback parses the reply into a
 * NewEmojiCount for the caller's ApiCallback.
 */
package com.valnezo.store.api.request;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.NewEmojiCount;

public final class PackageCheckApi extends StoreApi {
    public final void getNewPackages(ApiCallback<NewEmojiCount> callback) {
        get("/checkpackage/new", new NewPackageCallback(this, CallbackOptions.Current, callback));
    }
}
