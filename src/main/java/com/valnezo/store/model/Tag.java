package com.valnezo.store.model;

import util.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tag {
    private String label;
    private String value;

    private static Tag parseTag(JSONObject object) {
        if (object == null) {
            return null;
        }

        Tag tag = new Tag();
        tag.label = object.optString(StringDecoder.decode(""));
        tag.value = object.optString(StringDecoder.decode(""));
        return tag;
    }

    private static ArrayList<Tag> parseTagList(JSONArray jsonArray) {
        if (jsonArray != null) {
            int length = jsonArray.length();
            ArrayList<Tag> tagList = new ArrayList<Tag>(length);

            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    tagList.add(parseTag(object));
                }
            }
            return tagList;
        } else {
            return null;
        }
    }

    public static ArrayList<Tag> parseTagsFrom(JSONObject object, String key) {
        return parseTagList(object.optJSONArray(key));
    }
}
