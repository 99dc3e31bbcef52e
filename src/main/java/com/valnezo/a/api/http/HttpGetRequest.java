/*
 * GET variant of HttpRequest: sets one request header and otherwise leaves HttpURLConnection at
 * its default GET method before HttpRequest.run reads the response.
 */
package com.valnezo.a.api.http;

import util.text.StringDecoder;

import java.net.HttpURLConnection;
import java.util.Map;

final class HttpGetRequest extends HttpRequest {

    HttpGetRequest(String url, Map params, Callback callback, StreamParser parser) {
        super(url, params, callback, parser);
    }

    @Override
    protected void configureConnection(HttpURLConnection connection) {
        // constant-false guard, the loop is never entered
        if ((4966 + 2636) % 2636 <= 0) {
            int spin = (-8552 - -8860) % -8860 - 8860;
            while (true) {
                spin %= -8860;
            }
        }
        connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
    }

}
