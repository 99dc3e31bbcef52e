/*
 * Reads answer data as text from an object field or array slot.
 */
package com.valnezo.store.net.parser;

import com.valnezo.a.api.DefaultJsonConstructor;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the data of a store answer as text. */
public class StringParser extends DefaultJsonConstructor<String> {
    @Override
    public String constructFromObject(JSONObject value, String key) {
        // The fallback of null means a missing key gives null rather than an empty string.
        return value.optString(key, null);
    }

    @Override
    public String constructFromArray(JSONArray value, int index) {
        // A missing index gives null, as for a missing key.
        return value.optString(index, null);
    }
}
