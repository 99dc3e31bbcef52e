package com.valnezo.store;

import com.valnezo.a.api.http.HttpExecutor;
import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.a.api.http.StringStreamParser;

import java.util.Map;

import util.text.StringDecoder;

/** The store API's HTTP client: a path on the store host, GET with parameters or POST with a body. */
public class RequestClient {
    private static final RequestClient INSTANCE = new RequestClient();
    private final StringStreamParser parser = new StringStreamParser();

    public static RequestClient instance() {
        return INSTANCE;
    }

    private static String url(String path) {
        return StringDecoder.decode("") + path;
    }

    public void send(String path, Map<String, String> params, HttpRequest.Callback<String> callback) {
        HttpExecutor.enqueueGet(url(path), params, callback, parser);
    }

    public void send(String path, Map<String, String> params, byte[] body, HttpRequest.Callback<String> callback) {
        if (body == null) {
            HttpExecutor.enqueueGet(url(path), params, callback, parser);
        } else {
            HttpExecutor.enqueuePost(url(path), params, body, callback, parser);
        }
    }
}
