/*
 * Base runnable for one HTTP exchange. run appends params as a query string, opens the connection,
 * and lets the subclass configure it. On status 200 it parses the stream with the StreamParser and
 * passes the result to the callback; any other status and any exception become failure 20001.
 * Callback is a Task: callSuccess stores the result and triggers Task's success dispatch, which
 * calls onSuccess(C).
 */
package com.valnezo.a.api.http;

import com.valnezo.sdk.thread.Task;
import com.valnezo.util.QueryBuilder;

import util.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class HttpRequest<C> implements Runnable {

    public static abstract class Callback<C> extends Task {
        /**
         * Holds the parsed value between callSuccess and onSuccess, which may run later through
         * the response handler.
         */
        private C mResponse;

        protected Callback(ResponseHandler responseHandler) {
            super(responseHandler);
        }

        public void callSuccess(C response) {
            mResponse = response;
            callSuccess();
        }

        @Override
        protected void onSuccess() {
            onSuccess(mResponse);
        }

        protected abstract void onSuccess(C response);
    }

    private final String url;
    private final Map<String, String> params;
    private final Callback<C> callback;
    private final StreamParser<C> parser;

    HttpRequest(String url, Map<String, String> params, Callback<C> callback, StreamParser<C> parser) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.parser = parser;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            String reqUrl = url;
            // Params go into the URL even for POST requests. Null params leave the URL unchanged.
            if (params != null) {
                QueryBuilder queryBuilder = new QueryBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    queryBuilder.append2(entry.getKey(), entry.getValue());
                }
                reqUrl += StringDecoder.decode("") + queryBuilder.toString();
            }
            URL urlObj = new URL(reqUrl);
            conn = (HttpURLConnection) urlObj.openConnection();
            configureConnection(conn);
            int responseCode = conn.getResponseCode();
            // Only exactly 200 succeeds; a 204 or a 301, for example, fails with code 20001 and a
            // message ending in the status number.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                C content = parser.parse(inStream);
                if (callback != null) {
                    callback.callSuccess(content);
                }
            }
            else if (callback != null) {
                callback.callFailure(20001, StringDecoder.decode("") + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // getLocalizedMessage may be null and is passed on as is.
                callback.callFailure(20001, e.getLocalizedMessage());
            }
        }
    }

    abstract void configureConnection(HttpURLConnection connection) throws IOException ;
}
