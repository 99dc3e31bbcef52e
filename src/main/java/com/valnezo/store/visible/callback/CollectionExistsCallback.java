/*
 * Exactly one method reports the answer: a yes or no, or an error code with its message.
 */
package com.valnezo.store.visible.callback;

/** Told whether a sticker or GIF is in the user's collection. */
public interface CollectionExistsCallback {
    void onSuccess(boolean exists);

    void onFailure(int code, String message);
}
