/*
 * Fills the shared collection cache from a fetch and reports the outcome on the main thread.
 */
package com.valnezo.store.collection;

import com.valnezo.core.api.FetchCallback;
import com.valnezo.serial.model.Strategy;
import com.valnezo.thread.Handlers;

import java.util.Map;

class CollectionFetchCallback implements FetchCallback {

    final CollectionFetchTask task;

    CollectionFetchCallback(CollectionFetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Map<String, Strategy> maps) {
        CollectionCache.cache.putAll(maps);
        Handlers.MAIN.post(new NotifyFetchSuccess(this));
    }

    @Override
    public void onFailure(int code, String message) {
        // Failures are reported after the task's delay, while success is posted at once.
        Handlers.MAIN.postDelayed(new NotifyFetchFailure(this, code, message), task.delayMillis);
    }
}
