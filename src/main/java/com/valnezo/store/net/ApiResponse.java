/*
 * Parses the common envelope of a server reply by reading the text as a JSON object and copying
 * its code, message and timestamp fields when present and non-null. Subclasses then read their
 * payload through getJson and set data. If the text is not valid JSON, json stays null, code stays
 * -1, and message, timestamp and data keep their defaults.
 */
package com.valnezo.store.net;

import util.text.StringDecoder;

import org.json.JSONObject;

/**
 * Base API response.
 */
public abstract class ApiResponse<T> {

    T data;

    private int code;
    private String message;
    private long timestamp;

    private final JSONObject json;

    ApiResponse(String text) {
        String keyTimestamp = StringDecoder.decode("");
        String keyMessage = StringDecoder.decode("");
        String keyCode = StringDecoder.decode("");

        // -1 marks an unreadable reply or one without a code, and callers treat it as failure
        // because only 0 counts as success.
        code = -1;

        JSONObject json = null;
        try {
            json = new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.json = json;

        if (json != null) {
            try {
                // Checking has and then isNull skips both absent keys and explicit JSON nulls, so
                // either case leaves the default in place.
                if (json.has(keyCode) && !json.isNull(keyCode)) {
                    code = json.optInt(keyCode, -1);
                }
                if (json.has(keyMessage) && !json.isNull(keyMessage)) {
                    message = json.optString(keyMessage, null);
                }
                if (json.has(keyTimestamp) && !json.isNull(keyTimestamp)) {
                    // timestamp starts at 0, not -1, so a reply without this field reports 0.
                    timestamp = json.optLong(keyTimestamp, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    JSONObject getJson() {
        return json;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
