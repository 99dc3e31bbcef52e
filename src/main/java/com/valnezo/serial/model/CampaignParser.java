package com.valnezo.serial.model;

import org.json.JSONObject;

import com.valnezo.serial.codec.JsonFactory;

/** Reads a campaign from its JSON object. */
final class CampaignParser extends JsonFactory<Campaign> {

    @Override
    protected Campaign parse(Object value) {
        return value instanceof JSONObject ? new Campaign((JSONObject) value) : null;
    }
}
