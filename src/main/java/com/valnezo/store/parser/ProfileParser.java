/*
 * Builds a Profile from the JSON object stored under the given key, setting status and profile
 * text only when each field is present and not null; constructFromObject delegates here.
 */
package com.valnezo.store.parser;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Profile;

import util.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser extends DefaultJsonConstructor {
    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return parseProfile(object, key);
    }

    public Profile parseProfile(JSONObject object, String key) {
        String profileKey = StringDecoder.decode("");
        String statusKey = StringDecoder.decode("");

        try {
            // A missing value under key, or one that is not an object, throws JSONException, which
            // is printed and turns into a null result.
            JSONObject content = object.getJSONObject(key);
            Profile profile = new Profile();

            if (content.has(statusKey) && !content.isNull(statusKey)) {
                // getInt also throws if the status value cannot be read as a number, again
                // yielding null.
                profile.setStatus(content.getInt(statusKey));
            }

            if (content.has(profileKey) && !content.isNull(profileKey)) {
                profile.setProfile(content.getString(profileKey));
            }

            return profile;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
