package com.valnezo.store.collection;

import android.os.Handler;
import android.os.Looper;

import com.valnezo.a.api.CacheListener;
import com.valnezo.a.api.ServerApi;
import com.valnezo.api.StickerLoadCallback;
import com.valnezo.core.EmojiDecryptor;
import com.valnezo.sdk.session.SessionTask;
import com.valnezo.serial.model.Strategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Fetches the strategies of a set of stickers in the open session, after a short delay that
 * lets more requests gather; they land in CollectionCache and the caller is told.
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
        if (collectionIds.isEmpty()) {
            StickerLoadCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onStickersReady();
            }
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ServerApi.queryRecords(session.getSignedRequest(), collectionIds, new CacheListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void success(HashMap entries) {
                        CollectionCache.cache.putAll((HashMap<String, Strategy>) entries);
                        StickerLoadCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onStickersReady();
                        }
                    }

                    @Override
                    public void failure(int code, String message) {
                        StickerLoadCallback callback = callbackRef.get();
                        if (callback != null) {
                            callback.onError(code, message);
                        }
                    }
                });
            }
        }, delayMillis);
    }
}
