/*
 * Builds an ItemList when the parsed value is a JSON array, and null otherwise.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONArray;

/** Reads a collection's entries from a JSON array. */
final class ItemListFactory extends JsonFactory<ItemList> {
    @Override
    protected ItemList parse(Object value) {
        return value instanceof JSONArray ? new ItemList((JSONArray) value) : null;
    }
}
