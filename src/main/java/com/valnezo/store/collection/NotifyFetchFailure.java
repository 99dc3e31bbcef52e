/*
 * Reports a strategy fetch failure to the caller, as a Runnable that can be posted to a thread.
 */
package com.valnezo.store.collection;

import com.valnezo.api.StickerLoadCallback;

/** Tells the waiting caller why the strategies of its stickers could not be fetched. */
class NotifyFetchFailure implements Runnable {
    final CollectionFetchCallback callback;
    final int code;
    final String message;

    NotifyFetchFailure(CollectionFetchCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Resolved when run, not when built, so a caller collected in between is simply not told.
        StickerLoadCallback listener = callback.task.callbackRef.get();
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
