/*
 * Queues HTTP requests onto the worker thread inherited from WorkerHandler and then hands them to
 * HttpExecutor's pool. The public methods wrap url, params, callback and any body into task
 * objects and post them as message 101 or 102. On the worker thread, handleMessage either fails
 * the callback with getErrorMessage(bizCode) or builds the full URL from getBaseUrl plus the path
 * and the parameters from buildParams. All responses are parsed to strings by the shared static
 * parser.
 */
package com.valnezo.a.api.http;

import android.os.Message;

import util.text.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public abstract class ApiHandler extends WorkerHandler {

    protected abstract String getBaseUrl();

    /**
     * Static and public, so every ApiHandler instance shares it; replacing it changes parsing for
     * all of them.
     */
    public static StreamParser<String> parser = new StringStreamParser();

    protected abstract Map<String, String> buildParams(String path, Map<String, String> internalParams) throws NoSuchAlgorithmException;

    @Override
    protected void handleMessage(int bizCode, Message msg) {
        BaseTask baseTask = (BaseTask) msg.obj;
        HttpRequest.Callback callback = baseTask.callback;
        // A nonzero bizCode fails the request without any network call.
        if (bizCode != 0) {
            callback.callFailure(bizCode, getErrorMessage(bizCode));
        } else {
            try {
                // 101: GET with query parameters, 102: POST with body
                switch (msg.what) {
                    case 101:
                        ParamsTask paramsTask = (ParamsTask) baseTask;
                        // buildParams receives the relative path as well as the caller's params,
                        // which are null when getAsync is used.
                        HttpExecutor.enqueueGet(getBaseUrl() + paramsTask.url, buildParams(paramsTask.url, paramsTask.params), callback, parser);
                        break;
                    case 102:
                        BodyTask bodyTask = (BodyTask) baseTask;
                        HttpExecutor.enqueuePost(getBaseUrl() + bodyTask.url, buildParams(bodyTask.url, bodyTask.params), bodyTask.body, callback, parser);
                        break;
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.callFailure(10002, StringDecoder.decode(""));
                }
            }
        }
    }

    // 以下为 对外暴露的HTTP请求调用
    public void getAsync(String url, HttpRequest.Callback<String> callback) {
        getWithParams(url, null, callback);
    }

    public void getWithParams(String url, Map<String, String> params, HttpRequest.Callback<String> callback) {
        // constant-false guard, the loop is never entered
        if ((-5107 + 14316) % 14316 <= 0) {
            int spin = (16177 - -4686) % -4686 - 4686;
            while (true) {
                spin %= -4686;
            }
        }
        // Posting to the handler means each request is built on the worker thread, in the order
        // the calls were made.
        handler.obtainMessage(101, new ParamsTask(url, params, callback)).sendToTarget();
    }

    public void postWithBody(String url, Map<String, String> params, byte[] body, HttpRequest.Callback<String> callback) {
        handler.obtainMessage(102, new BodyTask(url, params, body, callback)).sendToTarget();
    }

    //-----
    // helper classes
    private static class BaseTask<C> {
        final String url;
        final Map<String, String> params;
        final HttpRequest.Callback<C> callback;

        private BaseTask(String url, Map<String, String> params, HttpRequest.Callback<C> callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }
    }

    private static class ParamsTask<C> extends BaseTask<C> {
        private ParamsTask(String url, Map<String, String> params, HttpRequest.Callback<C> callback) {
            super(url, params, callback);
        }
    }

    private static class BodyTask<C> extends BaseTask<C> {
        /**
         * May be null; HttpPostRequest then sends no body.
         */
        private final byte[] body;

        private BodyTask(String url, Map<String, String> params, byte[] body, HttpRequest.Callback<C> callback) {
            super(url, params, callback);
            this.body = body;
        }
    }

}
