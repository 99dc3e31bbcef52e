/*
 * A callback for text results, delivered on the main thread through MainThreadCallback.
 */
package com.cc.bird.net;

/**
 * 文本请求的回调，在主线程执行
 */
public interface ResponseCallback {
    void onSuccess(String result);

    void onFailure(Exception e);
}
