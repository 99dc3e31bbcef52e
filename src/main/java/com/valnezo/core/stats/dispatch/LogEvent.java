/*
 * Immutable value that keeps an app's id and key together, both set once in the constructor.
 */
package com.valnezo.core.stats.dispatch;

/** Which app a batch of events is uploaded for: its id and key. */
public class LogEvent {
    public final String appId;
    public final String appKey;

    public LogEvent(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
