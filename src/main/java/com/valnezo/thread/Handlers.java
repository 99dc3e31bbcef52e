/*
 * Holds two shared Handlers: MAIN posts to the main looper, and BACKGROUND posts to a single
 * HandlerThread running at background priority, created once when the class loads.
 */
package com.valnezo.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import util.text.k7j2f;

public class Handlers {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final HandlerThread backgroundThread;
    public static final Handler BACKGROUND;

    static {
        backgroundThread = new HandlerThread(k7j2f._mꨓ_ꩇ_ꨅ_kS꩘(""), Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        backgroundThread.start();
        BACKGROUND = new Handler(backgroundThread.getLooper());
    }

}
