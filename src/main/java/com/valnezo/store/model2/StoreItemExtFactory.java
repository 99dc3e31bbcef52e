/*
 * Builds a StoreItemExt when the value is a JSON object, and null for anything else.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONObject;

/** Reads a StoreItemExt from its JSON object. */
final class StoreItemExtFactory extends JsonFactory<StoreItemExt> {

    @Override
    protected StoreItemExt parse(Object value) {
        return value instanceof JSONObject ? new StoreItemExt((JSONObject) value) : null;
    }
}
