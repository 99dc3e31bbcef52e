/*
 * Holds one tagged media entry: a name that picks which model type the nested object is parsed as,
 * plus the parsed StoreItem or StoreItemExt, and writes both back through JsonBuilder.
 */
package com.valnezo.store.model2;

import android.text.TextUtils;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import org.json.JSONObject;

public class MediaEntry implements JsonConvertible {

    public final StoreModel item;
    public final String name;

    MediaEntry(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);

        String name = wrapper.getString(StringDecoder.decode(""));
        StoreModel item = null;
        String itemextKey = StringDecoder.decode("");
        String itemKey = StringDecoder.decode("");
        // The name is compared with each decoded key, and TextUtils.equals does not throw on null.
        // On a match, the nested object under that same key is parsed with that type's CREATOR;
        // otherwise item stays null.
        if (TextUtils.equals(name, itemextKey)) {
            item = wrapper.getParsed(itemextKey, StoreItemExt.CREATOR);
        } else if (TextUtils.equals(name, itemKey)) {
            item = wrapper.getParsed(itemKey, StoreItem.CREATOR);
        }

        // Throwing here lets ItemList drop the entry instead of keeping one without a name or
        // item.
        if (name == null || item == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }

        this.item = item;
        this.name = name;
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), name);
        builder.put(StringDecoder.decode(""), item);
        return builder.json;
    }

    public static final JsonFactory<MediaEntry> CREATOR = new MediaEntryFactory();
}
