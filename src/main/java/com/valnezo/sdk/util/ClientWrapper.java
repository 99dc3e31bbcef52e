/*
 * Holds one client of type T, set once, for subclasses to reach through getClient.
 */
package com.valnezo.sdk.util;

/** A request helper built over one API client. */
public abstract class ClientWrapper<T> {
    private final T client;

    protected ClientWrapper(T client) {
        this.client = client;
    }

    protected T getClient() {
        return client;
    }
}
