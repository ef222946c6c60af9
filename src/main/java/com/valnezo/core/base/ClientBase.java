package com.valnezo.core.base;

/**
 * Base of the API groups that send their requests through one shared client.
 */
public abstract class ClientBase<C> {
    private final C client;

    protected ClientBase(C client) {
        this.client = client;
    }

    /**
     * The same client for every call, fixed at construction.
     */
    public final C getClient() {
        return client;
    }
}
