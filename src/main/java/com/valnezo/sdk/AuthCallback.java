/*
 * Callback with two outcomes: success, or failure with a numeric code and a message.
 */
package com.valnezo.sdk;

/** Told whether the SDK's config could be fetched. */
public interface AuthCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
