/*
 * Reads a feed from a JSON object field or array slot. A missing slot, or one whose Feed
 * constructor throws, becomes null instead of an exception.
 */
package com.valnezo.store.net.parser;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Feed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a store feed (a category of packages) from a store answer. */
public class FeedParser extends DefaultJsonConstructor<Feed> {
    @Override
    public Feed constructFromObject(JSONObject value, String key) {
        return parse(value.optJSONObject(key));
    }

    @Override
    public Feed constructFromArray(JSONArray value, int index) {
        return parse(value.optJSONObject(index));
    }

    private static Feed parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            return new Feed(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
