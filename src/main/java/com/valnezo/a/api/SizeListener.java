/*
 * Callback pair for a size lookup: an array of SizeInfo on success, or an error code and message
 * on failure.
 */
package com.valnezo.a.api;

import com.valnezo.ad.config.SizeInfo;

/** Told the results of a search or id query. */
public interface SizeListener {
    void onSuccess(SizeInfo[] items);

    void onFailure(int code, String message);
}
