package com.valnezo.common.util;

import com.valnezo.core.json.JsonArray;

/** Builds the JSON array of a list of entries (see JsonArray). */
public class JsonArrayBuilder extends JsonArray {
}
