/*
 * Callback pair for a sticker sponsor load: a bare ready signal, or an error code and message on
 * failure.
 */
package com.valnezo.api;

/** Told when the sponsor info of a page of stickers has been loaded, or why it could not be. */
public interface StickerLoadCallback {
    void onStickersReady();

    void onError(int code, String message);
}
