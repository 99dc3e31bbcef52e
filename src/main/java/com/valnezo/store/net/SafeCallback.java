/*
 * A variant of ObjectCallback that judges success by the response code instead of the data. Code 0
 * calls onSuccess even when data is null, and any other code is logged and then calls onFailure
 * with 500.
 */
package com.valnezo.store.net;

import com.valnezo.sdk.thread.Task.ResponseHandler;

import util.text.StringDecoder;

public abstract class SafeCallback<D> extends ObjectCallback {

    @Override
    protected void onSuccess(Object data) {
        handleResponse((ApiResponse) data);
    }

    public SafeCallback() {
    }

    public SafeCallback(ResponseHandler handler) {
        super(handler);
    }

    @Override
    protected abstract void onSuccess(Object data, long timestamp);

    @Override
    protected void handleResponse(ApiResponse response) {
        if (response != null) {
            if (response.getCode() == 0) {
                onSuccess(response.getData(), response.getTimestamp());
            } else {
                logError(response);
                onFailure(500, StringDecoder.decode(""));
            }
        } else {
            // A null response is passed on as success with null data and timestamp -1, rather than
            // thrown as ObjectCallback does.
            onSuccess(null, -1);
        }
    }

}
