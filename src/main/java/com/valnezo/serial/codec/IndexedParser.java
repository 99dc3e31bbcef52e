package com.valnezo.serial.codec;

import org.json.JSONArray;

/** Reads the element at an index of a JSON array. */
public interface IndexedParser<T> {
    T parseAt(JSONArray array, int index);
}
