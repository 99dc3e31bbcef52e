/*
 * Builds a MediaEntry when the value is a JSON object, and null for anything else.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONObject;

/** Reads a MediaEntry from its JSON object. */
final class MediaEntryFactory extends JsonFactory<MediaEntry> {

    @Override
    protected MediaEntry parse(Object value) {
        return value instanceof JSONObject ? new MediaEntry((JSONObject) value) : null;
    }
}
