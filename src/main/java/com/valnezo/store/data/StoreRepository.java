/*
 * Store-facing entry point for the user's collection of stickers and GIFs. It owns one Collection,
 * built from the given context, which loads any kept entries at once. Store-level sticker and GIF
 * types are mapped to the collection's id types here. Calls that may wait on the server run on
 * StoreCore's worker, either because StoreCore queues them or because this class queues them
 * itself.
 */
package com.valnezo.store.data;

import android.content.Context;
import android.util.Pair;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.StoreCore;
import com.valnezo.store.collection.Collection;
import com.valnezo.store.event.listener.StoreListener;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import java.util.List;

/**
 * The user's collection of stickers and GIFs as the store asks for it: the requests go to the
 * Collection, on StoreCore's worker (they wait for the server).
 */
public class StoreRepository {

    public enum CollectionType {
        STICKER, GIF
    }

    private final Collection collection;

    public StoreRepository(Context context) {
        this.collection = new Collection(context);
    }

    private static Collection.IdType idType(CollectionType type) {
        // Every type other than STICKER, which today means GIF, maps to PLAIN ids.
        return type == CollectionType.STICKER ? Collection.IdType.ENCODED : Collection.IdType.PLAIN;
    }

    /** Runs on StoreCore's worker (StoreCore queues it). */
    public void checkCollection(CollectionType type, String collectionId, CollectionExistsCallback callback) {
        collection.exists(idType(type), collectionId, callback);
    }

    /** Runs on StoreCore's worker (StoreCore queues it). */
    public void collect(CollectionType type, String collectionId, DTOutcomeListener listener) {
        collection.add(idType(type), collectionId, listener);
    }

    public void registerListener(final StoreListener listener) {
        // Queued because addListener blocks on the first load.
        StoreCore.queue(new Runnable() {
            @Override
            public void run() {
                collection.addListener(listener);
            }
        });
    }

    public void moveToTop(final List<Pair<Collection.IdType, String>> items, final DTOutcomeListener listener) {
        // Queued so the caller's thread never waits on the server; listener is told the outcome
        // later.
        StoreCore.queue(new Runnable() {
            @Override
            public void run() {
                collection.moveToTop(items, listener);
            }
        });
    }

    public void delete(final List<Pair<Collection.IdType, String>> items, final DTOutcomeListener listener) {
        // Same queuing as moveToTop; the list is used as given, not copied here.
        StoreCore.queue(new Runnable() {
            @Override
            public void run() {
                collection.delete(items, listener);
            }
        });
    }
}
