/*
 * Creator whose two construct methods both throw a RuntimeException, so an ApiResponse built with
 * it ends with code -1 whenever the data key is present.
 */
package com.valnezo.a.api;

import com.valnezo.core.api.parser.Creator;

import util.text.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultJsonConstructor<T> implements Creator<T> {
    public T constructFromArray(JSONArray value, int code) {
        throw new RuntimeException(StringDecoder.decode(""));
    }

    @Override
    public T constructFromObject(JSONObject value, String code) {
        throw new RuntimeException(StringDecoder.decode(""));
    }
}
