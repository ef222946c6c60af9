/*
 * The constructor opens a named local store, and each reportUser call copies the current SDK user
 * into it.
 */
package com.valnezo.sdk.cache;

import android.content.Context;

import com.valnezo.core.UserInfo2;
import com.valnezo.preference.LocalStore;
import com.valnezo.sdk.ValnezoSdk;

/**
 * Keeps the profile of the user the app set (ValnezoSdk.setUser) in the SDK's store.
 */
public final class SdkConfig {
    private final LocalStore store;

    public SdkConfig(Context context) {
        store = new LocalStore("valnezo.api.plus.USER", context);
    }

    public void reportUser() {
        UserInfo2 user = ValnezoSdk.getUserInfo();
        // With no user set, nothing is written and any values already stored stay as they are.
        if (user == null) {
            return;
        }
        store.put(LocalStore.StoreKey.USER_ID, user.getUserId());
        store.put(LocalStore.StoreKey.USER_NAME, user.getUserName());
        // A missing credential is stored as 0; otherwise the credential's getValue() number is
        // stored.
        store.put(LocalStore.StoreKey.USER_GENDER, user.getCredential() == null ? 0 : user.getCredential().getValue());
    }
}
