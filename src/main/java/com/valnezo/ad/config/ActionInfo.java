/*
 * Reads and writes a sponsored action. The constructor pulls the type, web url and three optional
 * nested descriptions from the JSON, and toJson writes the same five members back through a
 * JsonBuilder. Because it is Serializable, Java serialization also requires every non-null nested
 * object it holds to be serializable.
 */
package com.valnezo.ad.config;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import org.json.JSONObject;

import java.io.Serializable;

import util.text.StringDecoder;

/**
 * What a sponsored item does when tapped: its type, and the one description that type uses
 * (a floating window, an image detail page, a web page or a dialog).
 */
public class ActionInfo implements JsonConvertible, Serializable {

    public final String type;
    public final String webUrl;
    public final ResourceConfig floatingWindowInfo;
    public final SlotConfig imageDetailInfo;
    public final ImageFrame dialogInfo;

    public ActionInfo(JSONObject object) {
        // Strings are read through the JsonWrapper and nested objects directly, so
        // floatingWindowInfo and imageDetailInfo are null when their member is missing or is not
        // an object.
        JsonWrapper w = new JsonWrapper(object);
        type = w.getString(StringDecoder.decode(""));
        webUrl = w.getString(StringDecoder.decode(""));
        JSONObject floating = object.optJSONObject(StringDecoder.decode(""));
        floatingWindowInfo = floating != null ? new ResourceConfig(floating) : null;
        JSONObject detail = object.optJSONObject(StringDecoder.decode(""));
        imageDetailInfo = detail != null ? new SlotConfig(detail) : null;
        // The dialog description is built by ImageFrame.CREATOR from the member under its key.
        dialogInfo = w.getObject(StringDecoder.decode(""), ImageFrame.CREATOR);
    }

    @Override
    public JSONObject toJson() {
        // The nested values are passed to the builder as they are, including any that are null.
        JsonBuilder b = new JsonBuilder();
        b.put(StringDecoder.decode(""), type);
        b.put(StringDecoder.decode(""), webUrl);
        b.put(StringDecoder.decode(""), floatingWindowInfo);
        b.put(StringDecoder.decode(""), imageDetailInfo);
        b.put(StringDecoder.decode(""), dialogInfo);
        return b.json;
    }
}
