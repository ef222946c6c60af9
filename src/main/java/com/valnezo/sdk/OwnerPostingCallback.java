/*
 * Wraps a KeywordCallback for the hot keyword fetch in handleResponse. A loaded list is moved to
 * the main thread through OwnerListDeliveryTask, while errors are forwarded at once on the calling
 * thread.
 */
package com.valnezo.sdk;

import com.valnezo.api.KeywordCallback;
import com.valnezo.executor.BackgroundThreads;

import java.util.List;

final class OwnerPostingCallback implements KeywordCallback {

    @Override
    public final void onLoaded(List<String> tags) {
        BackgroundThreads.mainHandler.post(new OwnerListDeliveryTask(this, tags));
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
    }

    OwnerPostingCallback(ValnezoSdk sdk, KeywordCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    private ValnezoSdk sdk;
    final KeywordCallback callback;
}
