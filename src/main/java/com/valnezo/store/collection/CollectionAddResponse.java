/*
 * Applies the server's answer to an add request to the shared collection and wakes the task
 * waiting for it. Success and failure are reported through the request's two flags.
 */
package com.valnezo.store.collection;

import com.valnezo.a.api.http.HttpRequest.Callback;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.model2.MediaEntry;
import com.valnezo.store.net.ResultWrapper;

/** The server's answer to adding an item: the new entry goes first in the collection. */
class CollectionAddResponse extends Callback<String> {

    final CollectionAddRequest request;

    CollectionAddResponse(CollectionAddRequest request, ResponseHandler handler) {
        super(handler);
        this.request = request;
    }

    @Override
    protected void onSuccess(String response) {
        // The collection's monitor is the one the add task waits on, so flags must be set and
        // notifyAll called while holding it.
        synchronized (request.task.collection) {
            ResultWrapper<MediaEntry> wrapper = new ResultWrapper<>(response, MediaEntry.CREATOR);
            // Counted as success only when the code is 0, an entry came back, and the collection
            // has entries to prepend to; anything else sets the failure flag.
            if (wrapper.code == 0 && wrapper.data != null && request.task.collection.entries != null) {
                request.task.collection.entries.addFirst(wrapper.data);
                request.flags[0] = true;
            } else {
                request.flags[1] = true;
            }
            // Both paths notify, so the waiting task never sits out its full timeout once an
            // answer arrives.
            request.task.collection.notifyAll();
        }
    }

    @Override
    protected void onFailure(int code, String message) {
        synchronized (request.task.collection) {
            request.flags[1] = true;
            request.task.collection.notifyAll();
        }
    }
}
