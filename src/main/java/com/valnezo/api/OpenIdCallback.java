package com.valnezo.api;

/**
 * Receives the client's openId, which is null if authentication has not succeeded.
 */
public interface OpenIdCallback {
    void onOpenIdReceived(String openId);
}
