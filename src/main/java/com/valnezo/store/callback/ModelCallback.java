/*
 * Turns an HTTP result into a ListResponse for a SafeCallback: the success body is wrapped with a
 * new ObjectFactory and handed to the listener, while failures pass their code and message
 * straight through.
 */
package com.valnezo.store.callback;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ListResponse;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.parser.ObjectFactory;

class ModelCallback extends HttpRequest.Callback {
    final DetailApi parser;
    final SafeCallback listener;

    ModelCallback(DetailApi parser,
                  ResponseHandler handler,
                  SafeCallback listener) {
        super(handler);
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    protected void onSuccess(Object result) {
        // A non-String result makes this cast throw ClassCastException, so the listener gets
        // neither success nor failure.
        String content = (String) result;
        parseModel(content);
    }

    protected void parseModel(String content) {
        ListResponse response =
                new ListResponse(content, new ObjectFactory());
        listener.callSuccess(response);
    }

    @Override
    protected void onFailure(int code, String message) {
        listener.callFailure(code, message);
    }
}
