/*
 * Creates pool threads at maximum priority, each named with a decoded prefix and a counter that
 * rises per thread.
 */
package com.ixdetec.bqmmsdk.imageloader;

import util.text.StringDecoder;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {

    int threadCount = 0;

    @Override
    public Thread newThread(Runnable runnable) {
        final Thread ret = new Thread(runnable, StringDecoder.decode("") + (threadCount++));
        ret.setPriority(Thread.MAX_PRIORITY);
        return ret;
    }
}
