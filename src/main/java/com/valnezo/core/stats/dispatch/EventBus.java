/*
 * Offers static methods for handing over one usage record or the app whose events are due; each
 * call returns at once.
 */
package com.valnezo.core.stats.dispatch;

import com.valnezo.core.stats.EventRecord;

/** Where the SDK hands its usage records and the app they are due for: it keeps and sends nothing. */
public class EventBus {

    public static void addEvent(EventRecord record) {
    }

    public static void submit(LogEvent app) {
    }
}
