package com.valnezo.sdk.util;

import com.valnezo.util.JsonValue;

import org.json.JSONArray;

import java.util.List;

/** A list of strings put into a JSON body as an array. */
public class JsonStringArray extends JsonValue {
    public JsonStringArray() {
        super(new JSONArray());
    }

    public void setItems(List<String> items) {
        JSONArray array = (JSONArray) value;
        for (String item : items) {
            array.put(item);
        }
    }
}
