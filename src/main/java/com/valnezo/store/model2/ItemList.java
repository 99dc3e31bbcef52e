/*
 * Parses a JSON array into a linked list of MediaEntry objects and writes it back to an array, one
 * element at a time in list order.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.common.util.JsonArrayBuilder;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList extends LinkedList<MediaEntry> {

    public ItemList(JSONArray json) {
        super();
        int len = json.length();
        for (int ind = 0; ind < len; ++ ind) {
            // If one element fails, for example because MediaEntry throws on a missing name or
            // item, the error is printed and the element is skipped, so later elements still load.
            try {
                JSONObject item = json.getJSONObject(ind);
                if (item != null) {
                    add(new MediaEntry(item));
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public JSONArray toJsonArray() {
        JsonArrayBuilder builder = new JsonArrayBuilder();
        for (MediaEntry item : this) {
            builder.add(item);
        }
        return builder.array;
    }

    public static final JsonFactory<ItemList> CREATOR = new ItemListFactory();
}
