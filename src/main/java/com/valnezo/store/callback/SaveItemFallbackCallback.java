/*
 * Logs the outcome of ItemApi.saveItem after parsing the reply as an ObjectResponse of String.
 * Only the presence of data decides success, and the response code is not checked, unlike in
 * SaveItemCallback. When data is missing, the code and message are logged first.
 */
package com.valnezo.store.callback;

import android.util.Log;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.sdk.thread.Task.ResponseHandler;
import com.valnezo.store.net.ObjectResponse;
import com.valnezo.store.net.parser.StringParser;

import util.text.StringDecoder;

final class SaveItemFallbackCallback extends HttpRequest.Callback {

    /**
     * Holds the description string that saveItem passes in, and it is used only in the success log
     * line.
     */
    final String serial;

    SaveItemFallbackCallback(ResponseHandler handler, String serial) {
        super(handler);

        this.serial = serial;
    }

    @Override
    protected void onSuccess(Object data) {
        parseResult((String) data);
    }

    protected void parseResult(String text) {
        ObjectResponse<String> response = new ObjectResponse<>(text, new StringParser());
        Object data = response.getData();
        String tag = StringDecoder.decode("");
        if (data != null) {
            Log.w(tag, StringDecoder.decode("") + serial + StringDecoder.decode(""));
        } else {
            ItemApi.logError(response);
            Log.w(tag, StringDecoder.decode(""));
        }
    }

    @Override
    protected void onFailure(int code, String reason) {
        // On a transport failure only the code and reason are logged, without the stored value.
        String text = StringDecoder.decode("") + code + " " + reason;
        Log.w(StringDecoder.decode(""), text);
    }

}
