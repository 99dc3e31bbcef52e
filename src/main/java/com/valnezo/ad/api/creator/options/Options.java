/*
 * Parses a sponsored item's action. parse turns a JSON object value into an ActionInfo and
 * anything else into null. constructFromObject lets the same logic serve as a Creator by
 * delegating to the inherited fromObject.
 */
package com.valnezo.ad.api.creator.options;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.core.api.parser.Creator;
import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONObject;

/** Reads a sponsored item's action (ActionInfo) from its JSON object member. */
public class Options extends JsonFactory<ActionInfo> implements Creator<ActionInfo> {

    @Override
    protected ActionInfo parse(Object value) {
        return value instanceof JSONObject ? new ActionInfo((JSONObject) value) : null;
    }

    @Override
    public ActionInfo constructFromObject(JSONObject json, String key) {
        return fromObject(json, key);
    }
}
