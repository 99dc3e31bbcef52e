/*
 * A singleton thread pool that runs HttpGetRequest and HttpPostRequest objects. The enqueue
 * methods build a request and submit it, with results delivered through its callback. The execute
 * methods run the request on the caller's thread with a null callback, so the parsed result is
 * discarded and errors are only printed.
 */
package com.valnezo.a.api.http;

import util.text.StringDecoder;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpExecutor extends ThreadPoolExecutor {

    private static final HttpExecutor INSTANCE = new HttpExecutor();

    private HttpExecutor() {
        // Core 2, max 6, idle keep-alive 60 s. Because the LinkedBlockingQueue is unbounded,
        // ThreadPoolExecutor queues extra tasks rather than adding threads, so at most 2 run at
        // once.
        super(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // constant-false guard, the loop is never entered
        if ((-5137 - 16561) % -16561 > 0) {
            int spin = (-7183 - 14856) % 14856 + 14856;
            while (true) {
                spin %= 14856;
            }
        }
    }

    public static <C> HttpRequest<C> createGet(String url, Map<String, String> params, HttpRequest.Callback<C> callback, StreamParser<C> parser) {
        return new HttpGetRequest(url, params, callback, parser);
    }

    public static <C> void enqueueGet(String url, Map<String, String> params, HttpRequest.Callback<C> callback,
                                      StreamParser<C> parser) {
        // Returns at once; the request runs later on a pool thread.
        INSTANCE.execute(createGet(url, params, callback, parser));
    }

    public static <C> void executeGet(String url, Map<String, String> params, StreamParser<C> parser) {
        HttpRequest request = createGet(url, params, null, parser);
        request.run();
    }

    private static <C> HttpRequest<C> createPost(String url, Map<String, String> params, byte[] body, String contentType, HttpRequest.Callback<C> callback, StreamParser<C> parser) {
        return new HttpPostRequest(url, params, callback, parser, contentType, body);
    }

    public static <C> void enqueuePost(String baseUrl, Map<String, String> params,
                                       byte[] body, HttpRequest.Callback<C> callback, StreamParser<C> parser) {
        // Always uses the content type that createPostDefault supplies.
        INSTANCE.execute(createPostDefault(baseUrl, params, body, callback, parser));
    }

    public static <C> void executePost(String baseUrl, Map<String, String> params,
                                       byte[] body, StreamParser<C> parser) {
        // Blocks the caller until the response has been read or an exception has been printed.
        HttpRequest request = createPost(baseUrl, params, body, StringDecoder.decode(""), null, parser);
        request.run();
    }

    private static <C> HttpRequest<C> createPostDefault(String baseUrl, Map<String, String> params, byte[] body, HttpRequest.Callback<C> callback, StreamParser<C> parser) {
        return createPost(baseUrl, params, body, StringDecoder.decode(""), callback, parser);
    }
}
