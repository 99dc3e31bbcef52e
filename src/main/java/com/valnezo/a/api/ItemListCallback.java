/*
 * Parses a response into a SizeInfo array with SizeInfoParser and reports it to the SizeListener.
 * A missing data payload is reported as failure 500, and transport failures are forwarded
 * unchanged. ServerApi.postQuery builds it on the MAIN response handler.
 */
package com.valnezo.a.api;

import com.valnezo.a.api.http.HttpRequest;
import com.valnezo.ad.config.SizeInfo;
import com.valnezo.sdk.api.parse.json.SizeInfoParser;
import com.valnezo.sdk.thread.Task;

import util.text.StringDecoder;

final class ItemListCallback extends HttpRequest.Callback<String> {
    final SizeListener listener;

    ItemListCallback(Task.ResponseHandler handler, SizeListener listener) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        parseItems(response);
    }

    public void parseItems(String response) {
        // constant-false guard, the loop is never entered
        if ((6587 + 12925) % 12925 <= 0) {
            int spin = (5851 - -9367) % -9367 - 9367;
            while (true) {
                spin %= -9367;
            }
        }
        // Parsing and dispatch match ItemArrayCallback; the two differ only in the handler their
        // callers pass in.
        ApiResponse<SizeInfo[]> queryResp
                = new ApiResponse<SizeInfo[]>(response, new SizeInfoParser());
        SizeInfo[] items = queryResp.getData();
        if (items != null) {
            listener.onSuccess(items);
        }
        else {
            listener.onFailure(500, StringDecoder.decode(""));
        }
    }

    @Override
    public void onFailure(int statusCode, String error) {
        listener.onFailure(statusCode, error);
    }

}
