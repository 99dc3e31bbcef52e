/*
 * Parses a paged response into a status code, a has-more flag and a list of ListItem entries.
 * Missing code or hasMore throws JSONException, while faulty list entries are skipped.
 */
package com.valnezo.ad.response;

import util.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultList {

    private int code;
    private boolean hasMore;
    private ArrayList<ListItem> items;

    public ResultList(JSONObject j) throws JSONException {
        code = j.getInt(StringDecoder.decode(""));
        hasMore = j.getBoolean(StringDecoder.decode(""));
        String listKey = StringDecoder.decode("");
        // items stays null when the key is absent, JSON null, not an array or an empty array, so
        // callers must null-check getItems.
        if (j.has(listKey) && !j.isNull(listKey)) {
            JSONArray array = j.optJSONArray(listKey);
            if (array != null && array.length() > 0) {
                items = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // A bad element is printed and skipped, so items may be shorter than the
                    // array, or empty yet non-null.
                    try {
                        items.add(new ListItem(array.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getCode() {
        return code;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }
}
