/*
 * Holds one usage record as three final strings, set once in the constructor: the app's id, the
 * session key it was made under, and its body already written as JSON text.
 */
package com.valnezo.core.stats;

/** One usage record: the app, the session it was made in and its JSON body. */
public class EventRecord {
    public final String appId;
    public final String sessionKey;
    public final String body;

    public EventRecord(String appId, String sessionKey, String body) {
        this.appId = appId;
        this.sessionKey = sessionKey;
        this.body = body;
    }
}
