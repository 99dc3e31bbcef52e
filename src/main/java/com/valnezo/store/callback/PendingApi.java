/*
 * Offers two parameterless GETs for Feed lists, each to its own decoded URL, so the URL alone
 * selects what the server returns. fetchAll parses the reply through FetchPendingCallback, and
 * fetchPending parses it through PendingListCallback.
 */
package com.valnezo.store.callback;

import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ApiClient;
import com.valnezo.store.net.SafeCallback;
import com.valnezo.store.model.Feed;

import util.text.StringDecoder;

import java.util.List;

public class PendingApi extends ApiClient {

    public void fetchAll(SafeCallback<List<Feed>> callback) {
        String url = StringDecoder.decode("");
        FetchPendingCallback interceptor = new FetchPendingCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

    public void fetchPending(SafeCallback<List<Feed>> callback) {
        String url = StringDecoder.decode("");
        PendingListCallback interceptor = new PendingListCallback(this,
                ResponseHandler.DEFAULT, callback);
        get(url, interceptor);
    }

}
