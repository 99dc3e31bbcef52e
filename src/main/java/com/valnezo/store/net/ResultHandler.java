/*
 * Dispatches a ResultWrapper: code 0 passes its data and timestamp to onResult, and any other code
 * only logs the code and reason. Data is not checked for null, so onResult can receive null with
 * code 0.
 */
package com.valnezo.store.net;

import android.util.Log;

import util.text.StringDecoder;

public abstract class ResultHandler<T> {

    public void handleResult(ResultWrapper<T> result) {
        if (result.code == 0) {
            onResult(result.data, result.timestamp);
        } else {
            logFailure(result.code, result.message);
        }
    }

    public void logFailure(int code, String reason) {
        String text = StringDecoder.decode("") + code + StringDecoder.decode("") + reason;
        Log.w(StringDecoder.decode(""), text);
    }

    public abstract void onResult(T data, long timestamp);

}
