/*
 * Maps an extended store item's JSON object onto immutable fields. It works like StoreItem but has
 * a subtitle in place of the key, and it writes the same ten fields back through JsonBuilder.
 */
package com.valnezo.store.model2;

import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import org.json.JSONObject;

public class StoreItemExt implements StoreModel {

    public final String title;
    public final String subtitle;
    public final String url;
    public final int width, height;
    public final int duration;
    public final long timestamp;

    public final String coverUrl, thumbUrl, previewUrl;

    /**
     * The constructor is protected, so outside a subclass only code in this package, such as the
     * factory behind CREATOR or MediaEntry, can build one from JSON.
     */
    protected StoreItemExt(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);

        this.title = wrapper.getString(StringDecoder.decode(""));
        this.subtitle = wrapper.getString(StringDecoder.decode(""));
        this.url = wrapper.getString(StringDecoder.decode(""));
        this.width = wrapper.getInt(StringDecoder.decode(""), 0);
        this.height = wrapper.getInt(StringDecoder.decode(""), 0);
        this.duration = wrapper.getInt(StringDecoder.decode(""), 0);
        // The timestamp's -1L default differs from the 0 default used for size and duration, which
        // keeps a stored zero apart from the default value.
        this.timestamp = wrapper.getLong(StringDecoder.decode(""), -1L);

        this.coverUrl = wrapper.getString(StringDecoder.decode(""));
        this.thumbUrl = wrapper.getString(StringDecoder.decode(""));
        this.previewUrl = wrapper.getString(StringDecoder.decode(""));
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), title);
        builder.put(StringDecoder.decode(""), subtitle);
        builder.put(StringDecoder.decode(""), url);
        builder.put(StringDecoder.decode(""), width);
        builder.put(StringDecoder.decode(""), height);
        builder.put(StringDecoder.decode(""), duration);
        builder.put(StringDecoder.decode(""), Long.valueOf(timestamp));
        builder.put(StringDecoder.decode(""), coverUrl);
        builder.put(StringDecoder.decode(""), thumbUrl);
        builder.put(StringDecoder.decode(""), previewUrl);
        return builder.json;
    }

    @Override
    public String getKey() {
        // This type has no key field, so it reports its thumbnail URL as its StoreModel key; two
        // entries with the same thumbnail therefore share a key.
        return thumbUrl;
    }

    public static final JsonFactory<StoreItemExt> CREATOR = new StoreItemExtFactory();
}
