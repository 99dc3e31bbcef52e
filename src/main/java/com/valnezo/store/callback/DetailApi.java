/*
 * Fetches Article data by uuid, either as one object through EntryCallback or as a list through
 * ModelCallback. Both send a GET to a decoded prefix plus the uuid, using the shared get helper of
 * ApiClient.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.model.Article;

import util.text.StringDecoder;

import java.util.List;

public class DetailApi extends ApiClient {

    public void fetchDetail(String uuid, ObjectCallback<Article> callback) {
        String url = StringDecoder.decode("") + uuid;

        EntryCallback interceptor = new EntryCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

    /**
     * The list variant takes the same single uuid, and only the callback type and the interceptor
     * that parses the reply differ.
     */
    public void fetchDetails(String uuid, SafeCallback<List<Article>> callback) {
        String url = StringDecoder.decode("") + uuid;

        ModelCallback interceptor = new ModelCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

}
