/*
 * Callback pair for an item request: a raw list on success, or an error code and message on
 * failure.
 */
package com.valnezo.a.api;

import java.util.List;

/** Told the items of a list or detail request, or why it failed. */
public interface ItemListener {
    void onResult(List items);

    void onError(int code, String message);
}
