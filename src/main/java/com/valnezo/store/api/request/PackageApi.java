/*
 * Emoticon package requests: one package goes through an ApiCallback, while batches and author
 * listings go through an ErrorAwareCallback using the shared PackageBatchCallback list parser.
 */
package com.valnezo.store.api.request;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.EmoticonPackage;

import java.util.List;

public final class PackageApi extends StoreApi {
    /**
     * The package id is appended to the path as given.
     */
    public final void getPackage(String packageId, ApiCallback<EmoticonPackage> callback) {
        get("/package/" + packageId,
                new PackageCallback(this, CallbackOptions.Current, callback));
    }

    /**
     * packageIds is a single string placed in the path as it is, so any joining of several ids is
     * up to the caller.
     */
    public final void getPackageBatch(String packageIds,
                                      ErrorAwareCallback<List<EmoticonPackage>> callback) {
        get("/package/batch/" + packageIds,
                new PackageBatchCallback(this, CallbackOptions.Current, callback));
    }

    /**
     * The packages of one author, in the same list shape as getPackageBatch.
     */
    public final void getAuthorPackages(String authorGuid,
                                        ErrorAwareCallback<List<EmoticonPackage>> callback) {
        get("/package/author/" + authorGuid,
                new PackageBatchCallback(this, CallbackOptions.Current, callback));
    }
}
