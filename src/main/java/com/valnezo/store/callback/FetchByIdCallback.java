/*
 * Turns the server's answer for one channel into an ObjectResponse built with ChannelParser and
 * passes it to the caller's callback. Failures reach the callback with their code and reason
 * unchanged.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.model.Channel;
import com.valnezo.store.net.parser.ChannelParser;

/** Reads one emoji (channel) fetched by its id. */
class FetchByIdCallback extends HttpRequest.Callback {
    final BatchApi owner;
    final ObjectCallback callback;

    FetchByIdCallback(BatchApi owner, ResponseHandler handler, ObjectCallback callback) {
        super(handler);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        // The raw body arrives as an Object and is cast to String, because the response parses
        // text.
        ObjectResponse<Channel> response = new ObjectResponse<>((String) data, new ChannelParser());
        callback.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String reason) {
        callback.callFailure(code, reason);
    }
}
