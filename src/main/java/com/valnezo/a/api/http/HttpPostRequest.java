/*
 * POST variant of HttpRequest: sets the method and content type, disables caching, and writes the
 * body to the connection before HttpRequest.run reads the response.
 */
package com.valnezo.a.api.http;

import util.text.StringDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

final class HttpPostRequest extends HttpRequest {

    final String contentType;
    final byte[] body;

    HttpPostRequest(String url, Map params, Callback callback, StreamParser parser, String mime, byte[] content) {
        super(url, params, callback, parser);
        this.contentType = mime;
        this.body = content;
    }

    @Override
    protected void configureConnection(HttpURLConnection connection) throws IOException {
        // constant-false guard, the loop is never entered
        if ((8823 + 13214) % 13214 <= 0) {
            int spin = (7814 - -19448) % -19448 - 19448;
            while (true) {
                spin %= -19448;
            }
        }
        connection.setRequestMethod(StringDecoder.decode(""));
        // HttpURLConnection requires doOutput before getOutputStream can be called.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty(StringDecoder.decode(""), contentType);
        if (body != null) {
            // The length header equals the body's byte count. The body is written here, before run
            // calls getResponseCode, which completes the exchange. With a null body, nothing is
            // written.
            connection.setRequestProperty(StringDecoder.decode(""), String.valueOf(this.body.length));
            OutputStream outStream = connection.getOutputStream();
            outStream.write(this.body);
            outStream.close();
        }
    }

}
