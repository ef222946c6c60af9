/*
 * Receives whether a queried word is in the app's stored whitelist.
 */
package com.valnezo.api;

public interface WhitelistCallback {
    void onResult(boolean inList);
}
