/*
 * Loads one Topic with a GET to a decoded prefix followed by the given serial, and
 * LoadItemCallback delivers the result to the caller's ObjectCallback.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Topic;

import util.text.StringDecoder;

public class CacheApi extends ApiClient {

    public void loadItem(String serial, ObjectCallback<Topic> callback) {
        String url = StringDecoder.decode("") + serial;

        LoadItemCallback interceptor = new LoadItemCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

}
