/*
 * Logs the outcome of the upload POST made by ItemApi.uploadItems, and reports nothing back to
 * callers. The response text is parsed as an ObjectResponse of String. A code of 0 with non-null
 * data logs a success line with the serial and data, and anything else logs the error details
 * followed by a failure line with the serial.
 */
package com.valnezo.store.callback;

import android.util.Log;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.net.parser.StringParser;

import util.text.StringDecoder;

class SaveItemCallback extends HttpRequest.Callback {

    final String serial;
    final ItemApi owner;

    SaveItemCallback(ItemApi owner, ResponseHandler handler, String serial) {
        super(handler);

        this.owner = owner;

        this.serial = serial;
    }

    @Override
    protected void onSuccess(Object data) {
        parseEntry((String) data);
    }

    protected void parseEntry(String text) {
        ObjectResponse<String> response = new ObjectResponse<>(text, new StringParser());
        int code = response.getCode();
        String message = StringDecoder.decode("");
        String tag = StringDecoder.decode("");
        // Both conditions are needed, so a code of 0 with no data, or data with a non-zero code,
        // takes the failure branch. Unparseable text leaves the code at -1, so it also lands
        // there.
        if (code == 0 && response.getData() != null) {
            Log.w(tag, message + serial + StringDecoder.decode("") + response.getData());
        } else {
            ItemApi.logError(response);

            Log.w(tag, message + serial + StringDecoder.decode(""));
        }
    }

    @Override
    protected void onFailure(int code, String reason) {
        // A transport failure logs the serial together with the HTTP code and reason.
        String text = StringDecoder.decode("") + serial + StringDecoder.decode("") + code + " " + reason;
        Log.w(StringDecoder.decode(""), text);
    }

}
