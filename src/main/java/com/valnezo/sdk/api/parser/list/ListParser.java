/*
 * Reads the array stored under the given key of a response object and parses it with
 * JsonParser2.parseList. It returns null when the key holds no array, or when parsing throws, in
 * which case the exception is only printed.
 */
package com.valnezo.sdk.api.parser.list;

import com.valnezo.core.api.parser.Creator;
import com.valnezo.core.image.ImageSource2;
import com.valnezo.parse.JsonParser2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the data of a list answer: an array of images. */
public class ListParser implements Creator<ArrayList<ImageSource2>> {
    @Override
    public ArrayList<ImageSource2> constructFromObject(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        try {
            return JsonParser2.parseList(array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
