/*
 * Turns an HTTP result into an ObjectResponse for an ObjectCallback: the success body is parsed
 * through the DetailApi with a new ObjectFactory, while failures pass their code and message
 * straight to the listener.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.parser.ObjectFactory;

class EntryCallback extends HttpRequest.Callback {
    final DetailApi parser;
    final ObjectCallback listener;

    EntryCallback(DetailApi parser,
                  ResponseHandler handler,
                  ObjectCallback listener) {
        super(handler);
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Object result) {
        // A non-String result makes this cast throw ClassCastException before the listener hears
        // anything.
        String content = (String) result;
        parseEntry(content);
    }

    protected void parseEntry(String content) {
        ObjectResponse response = parser.createRequest(content, new ObjectFactory());
        listener.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.callFailure(code, message);
    }
}
