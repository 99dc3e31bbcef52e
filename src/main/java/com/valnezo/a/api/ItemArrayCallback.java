/*
 * Parses a response into a SizeInfo array with SizeInfoParser and passes it to the SizeListener. A
 * reply without a data payload is reported as a failure with status 500. Transport failures are
 * forwarded with their own code and message.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.api.parse.json.SizeInfoParser;
import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

final class ItemArrayCallback extends HttpRequest.Callback<String> {
    final SizeListener listener;

    ItemArrayCallback(Task.ResponseHandler handler, final SizeListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        parseItemArray(response);
    }

    public void parseItemArray(String response) {
        ApiResponse<SizeInfo[]> idsResp
                = new ApiResponse<SizeInfo[]>(response, new SizeInfoParser());
        SizeInfo[] items = idsResp.getData();
        if (items != null) {
            listener.onSuccess(items);
        }
        else {
            // The 500 is set here when parsing yields nothing; it is not a status received from
            // the server.
            listener.onFailure(500, StringDecoder.decode(""));
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        listener.onFailure(statusCode, error);
    }
}
