/*
 * Generic callback for one result; errors are ignored unless an implementer overrides the empty
 * default onError.
 */
package com.valnezo.a.api;

/** Told a value once it is known (e.g. the session key, or a page of results). */
public interface ResultCallback<T> {
    void onResult(T result);

    default void onError(int code, String message) {
    }
}
