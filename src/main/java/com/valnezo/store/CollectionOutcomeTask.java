/*
 * Captures a collection type, an id and a listener so that adding to the collection runs later on
 * StoreCore's worker thread.
 */
package com.valnezo.store;

import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.data.StoreRepository;

final class CollectionOutcomeTask implements Runnable {
	final StoreRepository.CollectionType collectionType;
	final String collectionId;
	final DTOutcomeListener listener;

	CollectionOutcomeTask(StoreRepository.CollectionType collectionType, String collectionId, DTOutcomeListener listener) {
		this.collectionType = collectionType;
		this.collectionId = collectionId;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The repository is fetched only when the task runs, not when it is queued.
		StoreCore.getStore().collect(collectionType, collectionId, listener);
	}
}
