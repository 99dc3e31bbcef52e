/*
 * A process-wide singleton that installs itself as the default uncaught-exception handler and
 * passes every crash on to the handler that was installed before it. The application argument to
 * init is not used by the code shown.
 */
package com.zb.project.utils;

import android.app.Application;

/**
 * 未捕获异常：交给原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    /**
     * The handler found at install time. It stays null when none was installed, or when init was
     * never called.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The identity check makes init safe to call repeatedly. Without it, a second call would
        // store this object as defaultHandler and forward to itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When there was no earlier handler, nothing further is done with the exception here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
