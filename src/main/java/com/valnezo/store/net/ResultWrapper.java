/*
 * Parses reply text with JsonWrapper into final code, message, timestamp and data fields. When the
 * text cannot be read, every field takes a fixed default: code and timestamp become -1, and
 * message and data become null.
 */
package com.valnezo.store.net;

import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

public class ResultWrapper<T> {

    public final int code;
    public final String message;
    public final long timestamp;

    public final T data;

    public ResultWrapper(String text, JsonFactory<T> factory) {
        JsonWrapper node = JsonWrapper.fromString(text);
        if (node != null) {
            code = node.getInt(StringDecoder.decode(""), -1);
            message = node.getString(StringDecoder.decode(""));
            timestamp = node.getLong(StringDecoder.decode(""), -1);

            data = node.getParsed(StringDecoder.decode(""), factory);
        } else {
            code = -1;
            message = null;
            timestamp = -1;

            data = null;
        }
    }

}
