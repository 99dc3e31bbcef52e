/*
 * Captures a collection type, an id and a callback so that the existence check runs later on the
 * StoreCore worker.
 */
package com.valnezo.store;

import com.valnezo.store.data.StoreRepository;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

final class CollectionExistsTask implements Runnable {
	final StoreRepository.CollectionType collectionType;
	final String collectionId;
	final CollectionExistsCallback callback;

	CollectionExistsTask(StoreRepository.CollectionType collectionType, String collectionId, CollectionExistsCallback callback) {
		this.collectionType = collectionType;
		this.collectionId = collectionId;
		this.callback = callback;
	}

	@Override
	public void run() {
		// getStore recreates the repository if a reset cleared it, so a check queued after destroy
		// runs against a fresh StoreRepository.
		StoreCore.getStore().checkCollection(collectionType, collectionId, callback);
	}
}
