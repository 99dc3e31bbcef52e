/*
 * Factory interface that takes the parent object and the member name, so each implementer decides
 * how a missing member is treated.
 */
package com.valnezo.core.api.parser;

import org.json.JSONObject;

/** Builds a value from the member {@code key} of a JSON object. */
public interface Creator<T> {
    T constructFromObject(JSONObject json, String key);
}
