/*
 * Reads a channel from a JSON object field or array slot; optJSONObject gives null when the field
 * or slot is missing or not an object.
 */
package com.valnezo.store.net.parser;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a store channel (one emoji of a package) from a store answer. */
public class ChannelParser extends DefaultJsonConstructor<Channel> {
    @Override
    public Channel constructFromObject(JSONObject value, String key) {
        // Channel.parseChannel receives that possibly null object.
        return Channel.parseChannel(value.optJSONObject(key));
    }

    @Override
    public Channel constructFromArray(JSONArray value, int index) {
        return Channel.parseChannel(value.optJSONObject(index));
    }
}
