/*
 * Base class for the API classes. It looks up the shared RequestClient and provides get and post
 * helpers that pass a URL, an optional body and a callback to that client's send method. It also
 * offers a response builder and error logging, and any request fails fast when no RequestClient
 * instance exists.
 */
package com.valnezo.store.net;

import android.util.Log;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.store.RequestClient;

import util.text.StringDecoder;

public class ApiClient {
    public static RequestClient getInstance() {
        RequestClient client = RequestClient.instance();
        // Throwing here turns a missing client into an immediate IllegalStateException instead of
        // a later null dereference.
        if (client == null) throw new IllegalStateException(StringDecoder.decode(""));
        return client;
    }

    public <D> ObjectResponse<D> createRequest(String json, DefaultJsonConstructor<D> constructor) {
        return new ObjectResponse<>(json, constructor);
    }

    protected void get(String url, HttpRequest.Callback<String> callback) {
        // get uses the three-argument send with null second, while post uses the four-argument
        // form with the body bytes third.
        getInstance().send(url, null, callback);
    }

    protected void post(String url, byte[] data, HttpRequest.Callback<String> callback) {
        getInstance().send(url, null, data, callback);
    }

    public static void logError(ApiResponse response) {
        String text = StringDecoder.decode("") + response.getCode() + StringDecoder.decode("") + response.getMessage();
        Log.w(StringDecoder.decode(""), text);
    }
}
