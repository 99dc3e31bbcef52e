/*
 * Converts a JSON array of objects into a list of ImageSource2 records, one per element and in
 * array order. Each field is read with the opt accessors, so a missing or mistyped key gives the
 * default (empty string, 0 or false) instead of throwing.
 */
package com.valnezo.parse;

import android.text.TextUtils;

import com.valnezo.core.image.ImageSource2;

import util.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser2{

    private static ImageSource2 parseItem(JSONObject jsonObj) {
        ImageSource2 result = new ImageSource2();
        result.setId(jsonObj.optString(StringDecoder.decode("")));
        result.setTitle(jsonObj.optString(StringDecoder.decode("")));
        result.setIconUrl(jsonObj.optString(StringDecoder.decode("")));
        result.setUrl(jsonObj.optString(StringDecoder.decode("")));
        result.setFormat(jsonObj.optString(StringDecoder.decode("")));
        result.setPackageId(jsonObj.optString(StringDecoder.decode("")));
        result.setWidth(jsonObj.optInt(StringDecoder.decode("")));
        result.setHeight(jsonObj.optInt(StringDecoder.decode("")));
        result.setCategory(jsonObj.optString(StringDecoder.decode("")));
        result.setDescription(jsonObj.optString(StringDecoder.decode("")));
        result.setSizeBytes(jsonObj.optInt(StringDecoder.decode("")));
        result.setLink(jsonObj.optString(StringDecoder.decode("")));
        // The animated flag is true only when this string field matches a fixed value exactly,
        // since TextUtils.equals is case-sensitive.
        result.setAnimated(TextUtils.equals(jsonObj.optString(StringDecoder.decode("")), StringDecoder.decode("")));
        result.setTimestamp(jsonObj.optLong(StringDecoder.decode("")));
        result.setRecommended(jsonObj.optBoolean(StringDecoder.decode("")));
        return result;
    }

    /**
     * getJSONObject throws JSONException for any element that is not an object, so one bad element
     * fails the whole list; an empty array yields an empty list.
     */
    public static ArrayList<ImageSource2> parseList(JSONArray jsonArr) throws JSONException {
        ArrayList<ImageSource2> linkedList = new ArrayList<ImageSource2>(jsonArr.length());
        for (int index = 0, len = jsonArr.length(); index < len; ++index) {
            linkedList.add(parseItem(jsonArr.getJSONObject(index)));
        }
        return linkedList;
    }
}
