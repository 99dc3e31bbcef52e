/*
 * Wraps an org.json array in the project's JsonValue so that items can be appended one at a time,
 * with models that write themselves as JSON stored as their JSON objects.
 */
package com.valnezo.core.json;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.util.JsonValue;

import org.json.JSONArray;

/** A JSON array built item by item (texts, numbers, or values that turn themselves into JSON). */
public class JsonArray extends JsonValue {
    public final JSONArray array;

    public JsonArray() {
        super(new JSONArray());
        array = (JSONArray) value;
    }

    public void add(Object item) {
        // A JsonConvertible item is stored as the JSONObject it returns; anything else goes to put
        // unchanged.
        array.put(item instanceof JsonConvertible ? ((JsonConvertible) item).toJson() : item);
    }
}
