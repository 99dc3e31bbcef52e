package com.valnezo.serial.codec;

import org.json.JSONArray;

/** Reads a whole JSON array into an array of values. */
public interface ArrayParser<T> {
    T[] fromArray(JSONArray array);
}
