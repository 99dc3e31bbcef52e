/*
 * Builds the list payload of a reply on top of the ApiResponse envelope. It takes the array under
 * one key and turns each element into a T with the given constructor. data stays null when the
 * JSON is missing, the key is absent or null, the array is empty, or no element could be built.
 */
package com.valnezo.store.net;

import com.valnezo.a.api.DefaultJsonConstructor;

import util.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Response of a list of data.
 */
public class ListResponse<T> extends ApiResponse<List<T>> {

    public ListResponse(String json, DefaultJsonConstructor<T> constructor) {
        super(json);

        JSONObject jsonObject = getJson();
        if (jsonObject == null) {
            return;
        }

        String key = StringDecoder.decode("");
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return;
        }

        try {
            JSONArray arr = jsonObject.getJSONArray(key);
            if (arr.length() > 0) {
                ArrayList<T> list = new ArrayList<>(arr.length());
                for (int i = 0; i < arr.length(); i++) {
                    T model = constructor.constructFromArray(arr, i);
                    // Elements for which the constructor returns null are skipped, so a
                    // three-element array with one bad item gives a list of two.
                    if (model != null) list.add(model);
                }

                // Ensure at least one item was parsed.
                if (list.size() > 0) data = list;
            }
        } catch (Exception e) {
            // An exception partway through the array discards everything built so far, because
            // data is set only after the loop.
            e.printStackTrace();
        }
    }

}
