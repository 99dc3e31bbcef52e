/*
 * Wraps a task so the thread running it first lowers its own priority to background and then runs
 * the task in the same call.
 */
package com.valnezo.thread;

import android.os.Process;

/** Runs a pool thread's work at background priority. */
class WrappedRunnable implements Runnable {
    final PoolThreadFactory factory;
    final Runnable runnable;

    WrappedRunnable(PoolThreadFactory factory, Runnable runnable) {
        this.factory = factory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // setThreadPriority with no thread id changes the calling thread, so this has to run on
        // the pool thread itself, not where the wrapper is built.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
