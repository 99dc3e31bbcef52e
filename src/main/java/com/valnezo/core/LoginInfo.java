/*
 * Immutable wrapper that keeps the user's JSON object as given; getJsonData returns that same
 * object, not a copy.
 */
package com.valnezo.core;

import org.json.JSONObject;

/** What the app told of its user (setUserInfo), as the JSON sent with the session login. */
public class LoginInfo {
    private final JSONObject jsonData;

    public LoginInfo(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }
}
