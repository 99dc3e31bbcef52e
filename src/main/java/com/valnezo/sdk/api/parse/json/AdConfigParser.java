/*
 * Makes an AdConfig when the parsed value is a JSON object, and null for anything else, including
 * null or an array.
 */
package com.valnezo.sdk.api.parse.json;

import com.valnezo.ad.api.config.model.AdConfig;
import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONObject;

/** Reads the SDK's server config from the data member of the config answer. */
public class AdConfigParser extends JsonFactory<AdConfig> {
    @Override
    protected AdConfig parse(Object value) {
        return value instanceof JSONObject ? new AdConfig((JSONObject) value) : null;
    }
}
