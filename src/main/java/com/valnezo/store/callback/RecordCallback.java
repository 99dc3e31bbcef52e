/*
 * Turns the new-package record answer into an ObjectResponse of Profile built with ProfileParser
 * for the caller. Failures reach the callback with their code and reason unchanged.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.model.Profile;
import com.valnezo.store.parser.ProfileParser;

/** Reads the store's record of new packages. */
class RecordCallback extends HttpRequest.Callback {
    final RecordApi owner;
    final ObjectCallback callback;

    RecordCallback(RecordApi owner, ResponseHandler handler, ObjectCallback callback) {
        super(handler);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object data) {
        // The body is cast to String; ProfileParser turns it into the Profile.
        ObjectResponse<Profile> response = new ObjectResponse<>((String) data, new ProfileParser());
        callback.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String reason) {
        callback.callFailure(code, reason);
    }
}
