/*
 * Reports a finished strategy fetch to the caller, as a Runnable that can be posted to a thread.
 */
package com.valnezo.store.collection;

import com.valnezo.api.StickerLoadCallback;

/** Tells the waiting caller that the strategies of its stickers are in the cache. */
class NotifyFetchSuccess implements Runnable {
    final CollectionFetchCallback callback;

    NotifyFetchSuccess(CollectionFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A caller that has been collected is skipped silently.
        StickerLoadCallback listener = callback.task.callbackRef.get();
        if (listener != null) {
            listener.onStickersReady();
        }
    }
}
