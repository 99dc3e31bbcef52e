package com.valnezo.serial.codec;

import org.json.JSONObject;

/** Builds a cache entry back from the JSON it was saved as. */
public interface EntryFactory<T> {
    T create(JSONObject json);
}
