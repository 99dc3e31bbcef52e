package com.valnezo.serial.model;

import org.json.JSONObject;

import com.valnezo.serial.codec.JsonFactory;

/** Reads a creative (image of an ad) from its JSON object. */
final class CreativeParser extends JsonFactory<Creative> {

    @Override
    protected Creative parse(Object value) {
        return value instanceof JSONObject ? new Creative((JSONObject) value) : null;
    }
}
