package com.valnezo.ad.api.config.model;

import com.valnezo.serial.model.Creative;

import org.json.JSONObject;

import util.text.StringDecoder;

/** One banner of an ad slot: the image it shows and the link it opens. */
public class AdItem {
    public final Creative image;
    public final Creative link;

    AdItem(JSONObject json) {
        JSONObject imageJson = json.optJSONObject(StringDecoder.decode(""));
        JSONObject linkJson = json.optJSONObject(StringDecoder.decode(""));
        this.image = imageJson != null ? new Creative(imageJson) : null;
        this.link = linkJson != null ? new Creative(linkJson) : null;
    }
}
