/*
 * Reads a slot's name, icon and click URLs, title, size, subtitle, tag and placement from a JSON
 * object and serializes them back. The constructor reads through JsonWrapper and toJson writes
 * through JsonBuilder, both using keys produced by StringDecoder. Because the class is
 * Serializable, its field list is also part of its Java serialized form.
 */
package com.valnezo.ad.config;

import com.valnezo.ad.api.creator.options.Options;
import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class SlotConfig implements JsonConvertible, Serializable {

    public final String name;
    public final String iconUrl;
    public final String clickUrl;
    public final String title;
    public final int width;
    public final int height;
    public final String subtitle;
    public final String tag;
    public final ActionInfo placement;

    SlotConfig(JSONObject object) {
        JsonWrapper w = new JsonWrapper(object);

        name = w.getString(StringDecoder.decode(""));
        iconUrl = w.getString(StringDecoder.decode(""));
        clickUrl = w.getString(StringDecoder.decode(""));
        title = w.getString(StringDecoder.decode(""));
        // Only width and height pass a default, 0; the string fields are read without one.
        width = w.getInt(StringDecoder.decode(""), 0);
        height = w.getInt(StringDecoder.decode(""), 0);
        subtitle = w.getString(StringDecoder.decode(""));
        tag = w.getString(StringDecoder.decode(""));
        // A new Options instance is built as the default each time, whether or not the key is
        // present.
        placement = w.getObject(StringDecoder.decode(""), new Options());
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder b = new JsonBuilder();

        // toJson writes the nine fields in the constructor's order, so a field added to one method
        // needs the same key in the other for a round trip to keep it.
        b.put(StringDecoder.decode(""), name);
        b.put(StringDecoder.decode(""), iconUrl);
        b.put(StringDecoder.decode(""), clickUrl);
        b.put(StringDecoder.decode(""), title);
        b.put(StringDecoder.decode(""), width);
        b.put(StringDecoder.decode(""), height);
        b.put(StringDecoder.decode(""), subtitle);
        b.put(StringDecoder.decode(""), tag);
        b.put(StringDecoder.decode(""), placement);

        return b.json;
    }
}
