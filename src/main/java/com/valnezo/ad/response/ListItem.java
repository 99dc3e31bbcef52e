/*
 * Reads one list entry's name and, only when that name is non-empty, its position.
 */
package com.valnezo.ad.response;

import android.text.TextUtils;

import util.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItem {

    /**
     * Stays -1 when the name is null or empty; with a non-empty name, a missing position throws
     * JSONException.
     */
    private int position = -1;
    private String name;

    public ListItem(JSONObject j) throws JSONException {
        name = j.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(name)) {
            position = j.getInt(StringDecoder.decode(""));
        }
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
