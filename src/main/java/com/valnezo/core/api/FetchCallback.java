/*
 * Adapts CacheListener to typed results. The default success casts the raw map to Map<String,
 * Strategy> without a check and forwards it, and failure forwards its arguments as they are.
 * Implementers therefore write only onSuccess and onFailure.
 */
package com.valnezo.core.api;

import com.valnezo.a.api.CacheListener;
import com.valnezo.serial.model.Strategy;

import java.util.HashMap;
import java.util.Map;

/** Told the strategies found for a set of names (a CacheListener with typed results). */
public interface FetchCallback extends CacheListener {
    void onSuccess(Map<String, Strategy> maps);

    void onFailure(int code, String message);

    @Override
    @SuppressWarnings("unchecked")
    default void success(HashMap entries) {
        // The cast is not checked at run time, so a value that is not a Strategy fails only where
        // it is read as one.
        onSuccess(entries);
    }

    @Override
    default void failure(int code, String message) {
        onFailure(code, message);
    }
}
