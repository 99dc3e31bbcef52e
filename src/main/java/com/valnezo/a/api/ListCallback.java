/*
 * Turns a successful String reply into an ArrayList for the listener through a ListParser-backed
 * ApiResponse, reporting code 500 when no data is produced and forwarding transport failures as
 * they arrive.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;

import com.valnezo.sdk.api.parser.list.ListParser;

import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

import java.util.ArrayList;

class ListCallback extends HttpRequest.Callback {
    final ListLoader owner;
    final ItemListener listener;

    ListCallback(ListLoader owner, Task.ResponseHandler handler,
                 ItemListener listener) {
        super(handler);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        parseResponse((String) object);
    }

    public void parseResponse(String response) {
        // The cast comes before the null check, so data of a type other than ArrayList raises
        // ClassCastException here rather than reaching onError.
        ArrayList items = (ArrayList) new ApiResponse<>(response,
                new ListParser()).getData();
        if (items != null) {
            listener.onResult(items);
        } else {
            listener.onError(500, StringDecoder.decode(""));
        }
    }

    @Override
    public void onFailure(int code, String message) {
        listener.onError(code, message);
    }
}
