package com.valnezo.serial.codec;

import com.valnezo.util.StringParser;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads one value of type T from the member of a JSON object. */
public abstract class JsonFactory<T> {

    /** Reads a member as text. */
    public static final JsonFactory<String> PARSER = new StringParser();

    /** The member {@code key} of {@code json}, or null when it is absent, null or malformed. */
    public T fromObject(JSONObject json, String key) {
        return create(json, key);
    }

    public T create(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        try {
            return parse(json.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected abstract T parse(Object value) throws JSONException;
}
