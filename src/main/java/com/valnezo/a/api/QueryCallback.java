/*
 * Single callback telling whether a key exists; it has no error path.
 */
package com.valnezo.a.api;

/** Told whether a key is in the account's synced list. */
public interface QueryCallback {
    void onResult(boolean exists);
}
