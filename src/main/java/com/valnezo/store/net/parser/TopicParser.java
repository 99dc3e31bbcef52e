/*
 * Reads the banner topic from an object field or array slot.
 */
package com.valnezo.store.net.parser;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Topic;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the store's banner topic from a store answer. */
public class TopicParser extends DefaultJsonConstructor<Topic> {
    @Override
    public Topic constructFromObject(JSONObject value, String key) {
        JSONObject object = value.optJSONObject(key);
        // A missing slot, or one that is not an object, gives null; Topic is built only from a
        // real object.
        return object != null ? new Topic(object) : null;
    }

    @Override
    public Topic constructFromArray(JSONArray value, int index) {
        JSONObject object = value.optJSONObject(index);
        return object != null ? new Topic(object) : null;
    }
}
