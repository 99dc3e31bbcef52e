package com.valnezo.serial.model;

import org.json.JSONObject;

import com.valnezo.serial.codec.JsonFactory;

/** Reads an ad slot's look (id, sizes) from its JSON object. */
final class AdSlotParser extends JsonFactory<AdSlot> {

    @Override
    protected AdSlot parse(Object value) {
        return value instanceof JSONObject ? new AdSlot((JSONObject) value) : null;
    }
}
