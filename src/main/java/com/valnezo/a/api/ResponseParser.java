/*
 * Reads the reply to the session request as text. It stores the session key on the owner's
 * RequestParams when the status field is 0 and clears it otherwise. parseResponse always returns
 * null, so the caller reads the outcome from owner.params rather than from the return value.
 */
package com.valnezo.a.api;

import android.util.Log;

import com.valnezo.a.api.http.StreamParser;
import com.valnezo.util.IoUtils;

import util.text.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser implements StreamParser {
    final SignedRequest owner;

    ResponseParser(SignedRequest owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(InputStream in) throws IOException {
        return parseResponse(in);
    }

    public Void parseResponse(InputStream in) throws IOException {
        String key = StringDecoder.decode("");
        String json = IoUtils.readText(in);
        try {
            JSONObject parsed = new JSONObject(json);
            // Status 0 means success; a missing status or missing nested key throws JSONException
            // and takes the catch branch below.
            if (parsed.getInt(key) == 0) {
                String sessionKey = parsed.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                owner.params.setSessionKey(sessionKey);
            } else {
                Log.w(StringDecoder.decode(""), StringDecoder.decode("") + parsed.getInt(key) + " " + parsed.optString(StringDecoder.decode("")));
                // Clearing on failure replaces any key from an earlier session, so getSessionKey
                // reports the failure.
                owner.params.setSessionKey((String) null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.params.setSessionKey((String) null);
        }
        return null;
    }
}
