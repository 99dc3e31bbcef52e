/*
 * Converts a JSON array into a SizeInfo array. Entries that are not objects, or whose constructor
 * throws JSONException, are dropped, and the order of the rest is kept.
 */
package com.valnezo.sdk.api.parse.json;

import com.valnezo.ad.config.SizeInfo;
import com.valnezo.serial.codec.JsonFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads a list of search results (SizeInfo); malformed entries are skipped. */
public class SizeInfoParser extends JsonFactory<SizeInfo[]> {
    @Override
    protected SizeInfo[] parse(Object value) {
        // A non-array value, null included, gives null, unlike an empty array, which gives an
        // empty result.
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        List<SizeInfo> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            try {
                items.add(new SizeInfo(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For example, [{…}, 5, {…}] where the last object throws gives a one-element array.
        return items.toArray(new SizeInfo[0]);
    }
}
