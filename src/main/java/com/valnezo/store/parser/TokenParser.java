/*
 * Builds a Token from the JSON object under the given key, returning null unless it holds a
 * non-empty token string and a non-negative expiry; constructFromObject delegates here.
 */
package com.valnezo.store.parser;

import android.text.TextUtils;

import com.valnezo.a.api.DefaultJsonConstructor;
import com.valnezo.store.model.Token;

import util.text.StringDecoder;

import org.json.JSONObject;

public class TokenParser extends DefaultJsonConstructor {
    @Override
    public Object constructFromObject(JSONObject object, String key) {
        return parseToken(object, key);
    }

    public Token parseToken(JSONObject object, String key) {
        JSONObject content = object.optJSONObject(key);
        if (content == null) {
            return null;
        }
        String tokenKey = StringDecoder.decode("");
        String value = null;
        if (content.has(tokenKey) && !content.isNull(tokenKey)) {
            value = content.optString(tokenKey, null);
        }

        // -1 marks an absent expiry so that it fails the check below, while an expiry of 0 is
        // accepted.
        long expiredTime = content.optLong(StringDecoder.decode(""), -1L);

        if (TextUtils.isEmpty(value) || expiredTime < 0) {
            return null;
        }


        return new Token(value, expiredTime);
    }
}
