/*
 * Receives the open id for AccessTokenClient.getClientCode. Under the client's monitor it stores
 * the id, sets the shared ready flag and wakes the thread waiting in that method.
 */
package com.valnezo.store;

import com.valnezo.api.OpenIdCallback;

import java.util.concurrent.atomic.AtomicBoolean;

final class OpenIdHandler implements OpenIdCallback {
    private AccessTokenClient client;
    private AtomicBoolean ready;

    OpenIdHandler(AccessTokenClient client, AtomicBoolean ready) {
        this.client = client;
        this.ready = ready;
    }

    @Override
    public final void onOpenIdReceived(String openId) {
        // Locking the same monitor that getClientCode waits on means the flag is set either before
        // its check or while it waits, so the signal is never lost.
        synchronized (this.client) {
            this.client.openId = openId;
            this.ready.set(true);
            this.client.notifyAll();
        }
    }
}
