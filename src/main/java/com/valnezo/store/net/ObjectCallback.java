/*
 * Turns a delivered ApiResponse into one of two outcomes for subclasses. When data is non-null it
 * calls onSuccess with the data and timestamp. Otherwise it logs the response's code and message
 * and calls onFailure with 404. The response code itself is not checked, so a non-zero code that
 * carries data still counts as success.
 */
package com.valnezo.store.net;

import android.util.Log;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;

import util.text.StringDecoder;

public abstract class ObjectCallback<D> extends HttpRequest.Callback {

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Object data) {
        handleResponse((ApiResponse<D>) data);
    }

    protected ObjectCallback() {
        super(ResponseHandler.DEFAULT);
    }

    protected ObjectCallback(ResponseHandler handler) {
        super(handler);
    }

    protected abstract void onSuccess(D data, long timestamp);

    @Override
    protected abstract void onFailure(int code, String reason);

    protected void handleResponse(ApiResponse<D> response) {
        // A null response is thrown as an exception rather than reported through onFailure.
        if (response == null) throw new RuntimeException(StringDecoder.decode(""));

        D data = response.getData();
        if (data != null) {
            onSuccess(data, response.getTimestamp());
        } else {
            logError(response);
            // The 404 is fixed here whatever the server's own code was, and that code appears only
            // in the log line.
            onFailure(404, StringDecoder.decode(""));
        }
    }

    void logError(ApiResponse response) {
        String text = StringDecoder.decode("") + response.getCode() + StringDecoder.decode("") + response.getMessage();
        Log.w(StringDecoder.decode(""), text);
    }

}
