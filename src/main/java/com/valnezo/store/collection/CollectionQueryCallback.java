/*
 * Stores the result of a collection query and wakes the thread waiting on the collection's
 * monitor. Separate one-element arrays tell success from failure.
 */
package com.valnezo.store.collection;

import com.valnezo.store.model2.ItemList;
import com.valnezo.store.net.ResultHandler;

class CollectionQueryCallback extends ResultHandler<ItemList> {

    final Collection collection;
    final String collectionId;
    final boolean[] done;
    final boolean[] failed;

    CollectionQueryCallback(Collection collection,
                                   String collectionId,
                                   boolean[] done,
                                   boolean[] failed) {
        this.collection = collection;
        this.collectionId = collectionId;
        this.done = done;
        this.failed = failed;
    }

    @Override
    public void onResult(ItemList items, long timestamp) {
        synchronized (collection) {
            // The id and the items as JSON text are put into storage, then the in-memory fields
            // are replaced. All of this happens under the lock, so a woken waiter sees the
            // collection fully loaded.
            collection.storage.put(Collection.Key.ID, collectionId);
            collection.storage.put(Collection.Key.ITEMS, items.toJsonArray().toString());
            collection.collectionId = collectionId;
            collection.entries = items;
            collection.loaded = true;
            done[0] = true;
            collection.notifyAll();
        }
    }

    @Override
    public void logFailure(int code, String message) {
        super.logFailure(code, message);
        synchronized (collection) {
            failed[0] = true;
            collection.notifyAll();
        }
    }
}
