/*
 * Fetches a single Profile with a parameterless GET to a decoded URL, and RecordCallback turns the
 * reply into the value handed to the caller's ObjectCallback.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.net.ObjectCallback;
import com.valnezo.store.model.Profile;

import util.text.StringDecoder;

public class RecordApi extends ApiClient {

    public void fetchRecords(ObjectCallback<Profile> callback) {
        String url = StringDecoder.decode("");
        RecordCallback interceptor = new RecordCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

}
