/*
 * Parses a JSON array with Response2.PARSER into a list that is kept for the life of the group.
 */
package com.valnezo.ad.api.config.model;

import android.content.Context;

import com.valnezo.serial.model.Response2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A named list of config items (the keyboard's face, sticker and emoji lists). */
public class ConfigGroup {
    private final List<Response2> items = new ArrayList<>();

    ConfigGroup(JSONArray array) {
        for (Response2 item : Response2.PARSER.fromArray(array)) {
            items.add(item);
        }
    }

    public List<Response2> getItems(Context context) {
        // Each call returns a new copy, so callers can change it freely.
        return new ArrayList<>(items);
    }
}
