/*
 * Fetches strategies for a batch of sticker ids inside an open session. Requests are sent from the
 * main thread after a delay, and CollectionFetchCallback handles the answer. The caller is held
 * only weakly, so a closed screen is not kept alive while the request is pending.
 */
package com.valnezo.store.collection;

import android.os.Handler;
import android.os.Looper;

import com.valnezo.a.api.ServerApi;
import com.valnezo.api.StickerLoadCallback;
import com.valnezo.core.EmojiDecryptor;
import com.valnezo.sdk.session.SessionTask;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Fetches the strategies of a set of stickers in the open session, after a short delay that
 * lets more requests gather; CollectionFetchCallback puts them in CollectionCache and tells the caller.
 */
class CollectionFetchTask implements SessionTask {
    final HashSet<String> collectionIds;
    final WeakReference<StickerLoadCallback> callbackRef;
    final int delayMillis;

    CollectionFetchTask(HashSet<String> collectionIds, WeakReference<StickerLoadCallback> callbackRef, int delayMillis) {
        this.collectionIds = collectionIds;
        this.callbackRef = callbackRef;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run(final EmojiDecryptor session) {
        // An empty set needs no request: the caller is told at once, on the thread running this
        // task.
        if (collectionIds.isEmpty()) {
            StickerLoadCallback callback = callbackRef.get();
            if (callback != null) {
                // Skipped if the caller has already been collected.
                callback.onStickersReady();
            }
            return;
        }
        // Posting to the main looper delays the request by delayMillis; a delay of 0 still waits
        // for the main thread to run it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The captured session signs the request when it finally runs.
                ServerApi.queryRecords(session.getSignedRequest(), collectionIds, new CollectionFetchCallback(CollectionFetchTask.this));
            }
        }, delayMillis);
    }
}
