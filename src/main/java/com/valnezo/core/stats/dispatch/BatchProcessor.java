/*
 * Every call to process and sendBatch runs on one background HandlerThread, in the order the work
 * was posted. submit and requestFlush only queue work on that thread. The sending flag, guarded by
 * the object's lock, lets at most one batch be out until the Completion handed to sendBatch
 * reports back. init may be skipped, because the first post creates the thread.
 */
package com.valnezo.core.stats.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * Collects items on its own thread and uploads them in batches: {@link #submit} hands an item to
 * {@link #process}; {@link #requestFlush} sends a batch when {@link #getLimit} says items wait,
 * one batch at a time.
 */
public abstract class BatchProcessor<E, P> {

    /** Tells the processor how a batch upload ended. */
    public class Completion {
        /**
         * succeed and fail have the same effect: they clear the sending flag so the next flush can
         * start a batch.
         */
        public void succeed() {
            finish();
        }

        public void fail() {
            finish();
        }
    }

    private Handler handler;
    protected Context context;
    /**
     * True from the start of a batch until its Completion is called; while it is set, flush
     * requests are dropped, not queued.
     */
    private boolean sending;

    public synchronized void init(Context context) {
        if (handler == null) {
            // Keeps the application context rather than the one passed in, so the long-lived
            // processor does not hold an Activity.
            this.context = context != null ? context.getApplicationContext() : null;
            HandlerThread thread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    private synchronized Handler handler() {
        if (handler == null) {
            // Creates the thread with the context field as it stands, which is null unless init or
            // a subclass set it.
            init(context);
        }
        return handler;
    }

    public void submit(final E item) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                process(item);
            }
        });
    }

    public void requestFlush(final P params) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (BatchProcessor.this) {
                    // Dropped when a batch is already out or getLimit reports nothing waiting (0
                    // or less).
                    if (sending || getLimit() <= 0) {
                        return;
                    }
                    sending = true;
                }
                // Called outside the lock; if the Completion is never called, sending stays true
                // and every later flush is ignored.
                sendBatch(params, new Completion());
            }
        });
    }

    private synchronized void finish() {
        sending = false;
    }

    public abstract void process(Object item);

    protected abstract int getLimit();

    protected abstract void sendBatch(Object params, Completion completion);
}
