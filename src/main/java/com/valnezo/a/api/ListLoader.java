/*
 * Builds query parameter maps for paged requests and sends them through the wrapped SignedRequest;
 * fetchPage routes the reply to ListCallback and searchItems to ArrayCallback, both delivered on
 * the MAIN response handler.
 */
package com.valnezo.a.api;

import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import com.valnezo.sdk.util.ClientWrapper;

import java.util.HashMap;

public class ListLoader extends ClientWrapper<SignedRequest> {
    public ListLoader(SignedRequest client) {
        super(client);
    }


    /**
     * Requests one page of the list.
     */
    public void fetchPage(int page, int pageSize, ItemListener listener) {
        // Page values go out as decimal strings with no range check, e.g. page 3 and pageSize 20
        // become "3" and "20".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), String.valueOf(page));
        params.put(StringDecoder.decode(""), String.valueOf(pageSize));
        final SignedRequest client = getClient();
        ListCallback callback =
                new ListCallback(this, Task.ResponseHandler.MAIN, listener);
        client.getWithParams(StringDecoder.decode(""), params, callback);
    }

    /**
     * Search by key
     */
    public void searchItems(CharSequence key, int page, int pageSize,
                            ItemListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // key.toString() throws NullPointerException when key is null, before any request is sent.
        params.put(StringDecoder.decode(""), key.toString());
        params.put(StringDecoder.decode(""), String.valueOf(page));
        params.put(StringDecoder.decode(""), String.valueOf(pageSize));
        final SignedRequest client = getClient();
        ArrayCallback callback =
                new ArrayCallback(this, Task.ResponseHandler.MAIN, listener);
        client.getWithParams(StringDecoder.decode(""), params, callback);
    }
}
