package com.valnezo.serial.model;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valnezo.serial.codec.JsonFactory;

/** Reads a JSON array of campaigns; entries that are not objects are skipped. */
final class CampaignListParser extends JsonFactory<Campaign[]> {

    @Override
    protected Campaign[] parse(Object value) {
        if (!(value instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) value;
        java.util.List<Campaign> campaigns = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                campaigns.add(new Campaign(object));
            }
        }
        return campaigns.toArray(new Campaign[0]);
    }
}
