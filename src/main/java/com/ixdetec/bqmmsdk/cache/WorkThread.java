/*
 * Provides one process-wide background HandlerThread, started when the class loads, so work passed
 * to post runs in order on a single thread. getLooper exposes its Looper to callers that build
 * their own Handler.
 */
package com.ixdetec.bqmmsdk.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import util.text.StringDecoder;

public class WorkThread {
    private static WorkThread instance = new WorkThread();
    private Handler handler;
    private HandlerThread thread;

    private WorkThread() {
        // The name is a decoded constant and the second argument is the thread priority given to
        // HandlerThread.
        this.thread = new HandlerThread(StringDecoder.decode(""), 10);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public static Looper getLooper() {
        return instance.thread.getLooper();
    }

    public static boolean post(Runnable r) {
        // Returns false when the runnable could not be queued, as Handler.post does.
        return instance.handler.post(r);
    }
}
