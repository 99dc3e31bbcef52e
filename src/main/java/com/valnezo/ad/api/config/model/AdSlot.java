/*
 * Built from one slot object. Its item array becomes AdItems, its entry array is parsed with
 * Response2.PARSER, and its strategy array becomes Strategy objects, keeping their order.
 * getStrategy picks the first strategy that may show and remembers it, and recordShown then counts
 * a showing against that one, so the two are called in that order.
 */
package com.valnezo.ad.api.config.model;

import android.content.Context;

import com.valnezo.serial.model.Response2;
import com.valnezo.serial.model.Strategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import util.text.StringDecoder;

/**
 * A place where the SDK may show sponsored content: its banners, the package rows it adds to
 * the store list, and the strategies that decide when something shows.
 */
public class AdSlot {
    public final AdItem[] items;
    private final ArrayList<Response2> packageEntries = new ArrayList<>();
    private final ArrayList<Strategy> strategies = new ArrayList<>();
    private Strategy lastShown;

    AdSlot(JSONObject json) {
        // Non-object elements of each array are skipped, and a missing array leaves its field
        // empty, never null.
        JSONArray itemArray = json.optJSONArray(StringDecoder.decode(""));
        ArrayList<AdItem> itemList = new ArrayList<>();
        if (itemArray != null) {
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject object = itemArray.optJSONObject(i);
                if (object != null) {
                    itemList.add(new AdItem(object));
                }
            }
        }
        // Copied into a fixed array, so items holds exactly the parsed banners and may have length
        // 0.
        this.items = itemList.toArray(new AdItem[0]);
        JSONArray entryArray = json.optJSONArray(StringDecoder.decode(""));
        if (entryArray != null) {
            for (Response2 entry : Response2.PARSER.fromArray(entryArray)) {
                packageEntries.add(entry);
            }
        }
        JSONArray strategyArray = json.optJSONArray(StringDecoder.decode(""));
        if (strategyArray != null) {
            for (int i = 0; i < strategyArray.length(); i++) {
                JSONObject object = strategyArray.optJSONObject(i);
                if (object != null) {
                    strategies.add(new Strategy(object));
                }
            }
        }
    }

    /** The first strategy of the slot that may show now, or null. */
    public Strategy getStrategy(Context context) {
        // Order decides: when strategies A and B can both show, A is chosen, and B only when A
        // declines.
        for (Strategy strategy : strategies) {
            if (strategy.shouldShow(context)) {
                // lastShown changes only when a strategy is found; a null return leaves it as it
                // was.
                lastShown = strategy;
                return strategy;
            }
        }
        return null;
    }

    /** Counts a showing of the strategy last handed out. */
    public void recordShown(Context context) {
        if (lastShown != null) {
            lastShown.recordShown(context);
        }
    }

    public ArrayList<Response2> getPackageEntries(Context context) {
        // Returns a copy, so callers may add or remove rows without changing the slot's own list.
        return new ArrayList<>(packageEntries);
    }
}
