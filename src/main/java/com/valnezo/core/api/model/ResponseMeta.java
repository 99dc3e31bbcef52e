/*
 * Reads paging info once from an answer's JSON; nextToken is null and hasMore is false when their
 * members are missing.
 */
package com.valnezo.core.api.model;

import org.json.JSONObject;

import util.text.StringDecoder;

/** The paging part of an answer: the token of the next page and whether there is one. */
public class ResponseMeta {
    public final String nextToken;
    public final boolean hasMore;

    public ResponseMeta(JSONObject json) {
        this.nextToken = json.optString(StringDecoder.decode(""), null);
        this.hasMore = json.optBoolean(StringDecoder.decode(""), false);
    }
}
