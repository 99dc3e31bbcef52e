/*
 * Appends each string in list order; calling setItems twice adds both lists, because nothing is
 * cleared first.
 */
package com.valnezo.sdk.util;

import com.valnezo.core.json.JsonArray;

import java.util.List;

/** A list of strings put into a JSON body as an array. */
public class JsonStringArray extends JsonArray {
    public void setItems(List<String> items) {
        for (String item : items) {
            add(item);
        }
    }
}
