/*
 * Accumulates key/value pairs into one public JSONObject. Calls with a null key are skipped, as
 * are null values in the object overloads. Any exception from a put is printed instead of thrown,
 * so a failed put leaves the object unchanged for that key. JsonConvertible values are stored as
 * their toJson result.
 */
package com.valnezo.util;

import com.valnezo.sdk.base.JsonConvertible;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBuilder {

    public final JSONObject json;

    public JsonBuilder() {
        json = new JSONObject();
    }

    /**
     * A primitive int cannot be null, so only the key is checked.
     */
    public void put(String key, int value) {
        if (key != null) {
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void put(String key, JsonConvertible value) {
        if (key != null && value != null) {
            try {
                json.put(key, value.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putArray(String key, JsonConvertible[] value) {
        if (key != null && value != null) {
            try {
                JSONArray array = new JSONArray();
                for (JsonConvertible v : value) {
                    // Null elements are skipped, so the stored array can be shorter than the
                    // input.
                    if (v != null) {
                        array.put(v.toJson());
                    }
                }
                json.put(key, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void putArray(String key, T[] values) {
        if (key != null && values != null) {
            try {
                JSONArray array = new JSONArray();
                for (T value : values) {
                    // Elements are added exactly as given, with no toJson conversion and no null
                    // filtering.
                    array.put(value);
                }
                json.put(key, array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overloads are chosen from the compile-time type. A JsonConvertible held in an Object
     * variable therefore lands here and is stored as the object itself, not as its toJson result.
     */
    public <T> void put(String key, T value) {
        if (key != null && value != null) {
            try {
                json.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the builder's value field, not the builder itself.
     */
    public void put(String key, JsonValue builder) {
        if (key != null && builder != null) {
            try {
                json.put(key, builder.value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
