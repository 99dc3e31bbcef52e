/*
 * A callback for raw byte results, delivered on the main thread through MainThreadCallback.
 */
package com.cc.bird.net;

/**
 * 字节请求的回调，在主线程执行
 */
public interface ByteCallback {
    void onSuccess(byte[] result);

    void onFailure(Exception e);
}
