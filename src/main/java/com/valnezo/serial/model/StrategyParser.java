package com.valnezo.serial.model;

import org.json.JSONObject;

import com.valnezo.serial.codec.JsonFactory;

/** Reads a sponsored strategy from its JSON object. */
final class StrategyParser extends JsonFactory<Strategy> {

    @Override
    protected Strategy parse(Object value) {
        return value instanceof JSONObject ? new Strategy((JSONObject) value) : null;
    }
}
