/*
 * Parses the SDK config object once, in the constructor. Scalar settings become final fields with
 * defaults. Each named member of the slots object becomes an AdSlot, and each named array of the
 * groups object becomes a ConfigGroup; both are kept in maps looked up by name. The JSON the
 * config was built from is kept and returned by toJson.
 */
package com.valnezo.ad.api.config.model;

import com.valnezo.sdk.base.JsonConvertible;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import util.text.StringDecoder;

/**
 * The SDK's server config: its key, how long answers are cached, the ad slots by name, the item
 * groups by name, and whether it may fetch or track while the input is idle.
 */
public class AdConfig implements JsonConvertible {
    public final String key;
    public final long cacheExpiry;
    public final long syncInterval;
    public final boolean requestOnIdle;
    public final boolean trackOnIdle;
    private final JSONObject json;
    private final Map<String, AdSlot> slots = new HashMap<>();
    private final Map<String, ConfigGroup> groups = new HashMap<>();

    public AdConfig(JSONObject json) {
        this.json = json;
        // When the member is missing, the key is null, not an empty string.
        this.key = json.optString(StringDecoder.decode(""), null);
        // Defaults to 5 * 60 * 1000 = 300000 ms, five minutes, when absent; syncInterval defaults
        // to 0 and both idle flags to false.
        this.cacheExpiry = json.optLong(StringDecoder.decode(""), 5 * 60 * 1000);
        this.syncInterval = json.optLong(StringDecoder.decode(""), 0);
        this.requestOnIdle = json.optBoolean(StringDecoder.decode(""), false);
        this.trackOnIdle = json.optBoolean(StringDecoder.decode(""), false);
        JSONObject slotJson = json.optJSONObject(StringDecoder.decode(""));
        if (slotJson != null) {
            for (Iterator<String> names = slotJson.keys(); names.hasNext(); ) {
                String name = names.next();
                // Members that are not objects are skipped, so a malformed slot leaves no entry
                // instead of failing the whole config.
                JSONObject object = slotJson.optJSONObject(name);
                if (object != null) {
                    slots.put(name, new AdSlot(object));
                }
            }
        }
        JSONObject groupJson = json.optJSONObject(StringDecoder.decode(""));
        if (groupJson != null) {
            for (Iterator<String> names = groupJson.keys(); names.hasNext(); ) {
                String name = names.next();
                // Groups must be arrays; any other value is skipped the same way.
                JSONArray array = groupJson.optJSONArray(name);
                if (array != null) {
                    groups.put(name, new ConfigGroup(array));
                }
            }
        }
    }

    /**
     * Returns null when no slot of that name was parsed.
     */
    public AdSlot getSlot(String name) {
        return slots.get(name);
    }

    public ConfigGroup getGroup(String name) {
        return groups.get(name);
    }

    @Override
    public JSONObject toJson() {
        // Returns the very object the config was built from, so later changes to it show here,
        // while the parsed fields do not follow them.
        return json;
    }
}
