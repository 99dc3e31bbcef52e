/*
 * Hands a background request's result or error to one callback on the main thread. Each instance
 * wraps either a ResponseCallback or a ByteCallback, chosen by the constructor. postResult and
 * postError can be called from any thread, and each queues one call on the main looper.
 */
package com.cc.bird.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 把请求线程的结果转到主线程交给回调
 */
public class MainThreadCallback<T> {
    /**
     * One shared Handler on the main looper serves every instance, so callbacks run in the order
     * they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResponseCallback responseCallback;
    private final ByteCallback byteCallback;

    public MainThreadCallback(ResponseCallback callback) {
        this.responseCallback = callback;
        this.byteCallback = null;
    }

    public MainThreadCallback(ByteCallback callback) {
        this.responseCallback = null;
        this.byteCallback = callback;
    }

    /**
     * The result is cast to String for a ResponseCallback or to byte[] for a ByteCallback. T has
     * to match the callback passed to the constructor, or the cast fails on the main thread.
     */
    public void postResult(final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (responseCallback != null) {
                    responseCallback.onSuccess((String) result);
                } else if (byteCallback != null) {
                    byteCallback.onSuccess((byte[]) result);
                }
            }
        });
    }

    /**
     * Errors go to onFailure of whichever callback was given. When that callback is null, nothing
     * is called.
     */
    public void postError(final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (responseCallback != null) {
                    responseCallback.onFailure(e);
                } else if (byteCallback != null) {
                    byteCallback.onFailure(e);
                }
            }
        });
    }
}
