/*
 * Reads a single payload from the reply. After ApiResponse parses the envelope, the value under
 * one key is handed to the constructor and stored as data. Missing JSON, an absent or null key, or
 * an exception from the constructor all leave data null.
 */
package com.valnezo.store.net;

import com.valnezo.a.api.DefaultJsonConstructor;

import util.text.StringDecoder;

import org.json.JSONObject;

/**
 * Response of single data object.
 */
public class ObjectResponse<T> extends ApiResponse<T> {

    public ObjectResponse(String json, DefaultJsonConstructor<T> constructor) {
        super(json);

        JSONObject jsonObject = getJson();
        if (jsonObject == null) {
            return;
        }

        String key = StringDecoder.decode("");
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return;
        }

        try {
            data = constructor.constructFromObject(jsonObject, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
