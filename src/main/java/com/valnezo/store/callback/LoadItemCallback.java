/*
 * Turns the server's banner answer into an ObjectResponse built with TopicParser for the caller's
 * callback. Failures reach it with their code and reason unchanged.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.model.Topic;
import com.valnezo.store.net.parser.TopicParser;

/** Reads the store's banner topic. */
class LoadItemCallback extends HttpRequest.Callback {
    final CacheApi owner;
    final ObjectCallback callback;

    LoadItemCallback(CacheApi owner, ResponseHandler handler, ObjectCallback callback) {
        super(handler);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        // The body is cast to String; the response and its parser do the JSON reading.
        ObjectResponse<Topic> response = new ObjectResponse<>((String) data, new TopicParser());
        callback.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String reason) {
        callback.callFailure(code, reason);
    }
}
