/*
 * Delivers a success or failure callback on the main or background handler chosen by the
 * ResponseHandler given to the constructor; subclasses only implement onSuccess and onFailure.
 */
package com.valnezo.sdk.thread;

import android.os.Handler;
import android.os.Looper;

import com.valnezo.thread.Handlers;

/**
 * A callback whose outcome is delivered on the thread its {@link ResponseHandler} names:
 * callSuccess()/callFailure() may be called from any thread.
 */
public abstract class Task {

    /** The thread a task's outcome is delivered on. */
    public enum ResponseHandler {
        DEFAULT, MAIN, WORKER, BACKGROUND, LISTENER, LOADER;

        /**
         * WORKER, BACKGROUND and LOADER go to the background handler; DEFAULT, MAIN and LISTENER
         * go to the main one.
         */
        Handler handler() {
            switch (this) {
                case WORKER:
                case BACKGROUND:
                case LOADER:
                    return Handlers.BACKGROUND;
                default:
                    return Handlers.MAIN;
            }
        }
    }

    private final ResponseHandler responseHandler;

    protected Task(ResponseHandler responseHandler) {
        // A null choice falls back to DEFAULT, which delivers on the main handler.
        this.responseHandler = responseHandler != null ? responseHandler : ResponseHandler.DEFAULT;
    }

    public void callSuccess() {
        deliver(new Runnable() {
            @Override
            public void run() {
                onSuccess();
            }
        });
    }

    public void callFailure(final int code, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onFailure(code, message);
            }
        });
    }

    private void deliver(Runnable runnable) {
        Handler handler = responseHandler.handler();
        // When the caller is already on the target looper, the callback runs at once, before
        // callSuccess or callFailure returns; from any other thread it is posted and runs later.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFailure(int code, String message);
}
