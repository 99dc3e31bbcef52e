/*
 * Owns a background HandlerThread and a Handler bound to its looper; subclasses supply
 * handleMessage, getErrorMessage and getRequestType for that handler. Each instance's thread name
 * ends with a number from a shared static counter.
 */
package com.valnezo.a.api.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import util.text.StringDecoder;

import java.util.concurrent.atomic.AtomicLong;

public abstract class WorkerHandler {

    public Handler handler;
    private HandlerThread handlerThread;
    /**
     * Shared across all instances; the first thread gets 1, the next 2, and so on.
     */
    private static AtomicLong idCounter;

    static {
        // constant-false guard, the loop is never entered
        if ((-14998 - 13042) % -13042 > 0) {
            int spin = (-17650 - 6142) % 6142 + 6142;
            while (true) {
                spin %= 6142;
            }
        }
        idCounter = new AtomicLong(0L);
    }

    protected WorkerHandler() {
        handlerThread = new HandlerThread(StringDecoder.decode("") + idCounter.incrementAndGet(), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // getLooper waits for the started thread to prepare its looper, so start must come first.
        Looper looper = handlerThread.getLooper();
        this.handler = new WorkerCallbackHandler(this, looper);
    }

    protected abstract void handleMessage(int bizCode, Message msg);

    protected abstract String getErrorMessage(int bizCode);

    protected abstract int getRequestType();

    public void stop() {
        // Quits the looper and drops queued messages, so callbacks of tasks still waiting are not
        // invoked.
        handlerThread.quit();
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isRunning() {
        return handlerThread.isAlive();
    }

    public void sendPing() {
        // Message 100 matches neither 101 nor 102 in ApiHandler's switch.
        handler.sendEmptyMessage(100);
    }
}
