/*
 * Generic converter interface: one method maps a JSON array to an array of T.
 */
package com.valnezo.sdk.api.json;

import org.json.JSONArray;

/** Reads a JSON array of encoded entries into values. */
public interface EmojiDecryptor<T> {
    T[] fromArray(JSONArray array);
}
