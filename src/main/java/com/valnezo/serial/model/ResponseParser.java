package com.valnezo.serial.model;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valnezo.serial.codec.ArrayParser;

/** Reads a JSON array of config items (Response2); entries that are not objects are skipped. */
final class ResponseParser implements ArrayParser<Response2> {

    @Override
    public Response2[] fromArray(JSONArray array) {
        java.util.List<Response2> items = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                items.add(new Response2(object));
            }
        }
        return items.toArray(new Response2[0]);
    }
}
