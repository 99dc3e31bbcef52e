/*
 * Implemented by models that can produce their own JSONObject; JsonArray.add stores that object in
 * place of the model.
 */
package com.valnezo.sdk.base;

import org.json.JSONObject;

/** A model that writes itself back as JSON. */
public interface JsonConvertible {
    JSONObject toJson();
}
