/*
 * Builds a StoreItem when the value is a JSON object, and null for anything else.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONObject;

/** Reads a StoreItem from its JSON object. */
final class StoreItemFactory extends JsonFactory<StoreItem> {

    @Override
    protected StoreItem parse(Object value) {
        return value instanceof JSONObject ? new StoreItem((JSONObject) value) : null;
    }
}
