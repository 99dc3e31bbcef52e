/*
 * Writes debug messages under the tag Logger. String.valueOf lets a null message print as null
 * instead of failing.
 */
package com.ixdetec.baseframe.utils;

import android.util.Log;

/** The SDK's debug log. */
public class Logger {
    private static final String TAG = Logger.class.getSimpleName();

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs the message with the stack that led to it. */
    public static void trace(String message) {
        Log.d(TAG, String.valueOf(message), new Throwable());
    }
}
