/*
 * Callback pair for a strategy lookup: a raw map of results on success, or an error code and
 * message on failure.
 */
package com.valnezo.a.api;

import java.util.HashMap;

/** Told the strategies found for a set of names. */
public interface CacheListener {
    void success(HashMap entries);

    void failure(int code, String message);
}
