/*
 * Builds one banner from its JSON: the image and link creatives and the nested sponsored item.
 * Each is null when its member is missing or is not an object.
 */
package com.valnezo.ad.api.config.model;

import com.valnezo.ad.api.creator.options.Options;
import com.valnezo.ad.config.ActionInfo;
import com.valnezo.serial.model.Creative;

import org.json.JSONObject;

import util.text.StringDecoder;

/** One banner of an ad slot: the image it shows, the link it opens and its sponsored action. */
public class AdItem {
    public final Creative image;
    public final Creative link;
    public final Item item;

    /** The sponsored action of a banner and the name it is tracked under. */
    public static class Item {
        public final ActionInfo actionInfo;
        public final String name;

        Item(JSONObject json) {
            // The action is read through Options, whose parse gives null when the member's value
            // is not an object.
            this.actionInfo = new Options().fromObject(json, StringDecoder.decode(""));
            this.name = json.optString(StringDecoder.decode(""), null);
        }
    }

    /**
     * Package-private, so items are made only from within this package, where an AdSlot reads its
     * item array.
     */
    AdItem(JSONObject json) {
        JSONObject imageJson = json.optJSONObject(StringDecoder.decode(""));
        JSONObject linkJson = json.optJSONObject(StringDecoder.decode(""));
        this.image = imageJson != null ? new Creative(imageJson) : null;
        this.link = linkJson != null ? new Creative(linkJson) : null;
        JSONObject itemJson = json.optJSONObject(StringDecoder.decode(""));
        this.item = itemJson != null ? new Item(itemJson) : null;
    }
}
