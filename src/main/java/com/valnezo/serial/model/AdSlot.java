/*
 * Represents an ad slot read from JSON: an id, two size strings and optional integer width and
 * height. The constructor reads fields through JsonWrapper, and toJson writes the same fields in
 * the same order, so an instance can round-trip through PARSER.
 */
package com.valnezo.serial.model;

import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import org.json.JSONObject;

public class AdSlot implements JsonConvertible {

    public final static JsonFactory<AdSlot> PARSER = new AdSlotParser();

    private static final JsonFactory<Integer> INT_PARSER = new IntegerParser();

    public final String id;

    /**
     * Fixed at two entries, and the constructor hands this array to fillStrings to populate.
     * Entries that are not filled stay null.
     */
    public final String[] sizes = new String[2];

    /**
     * Boxed, so width and height can hold null when the value is not given.
     */
    public final Integer width;

    public final Integer height;

    public AdSlot(
            JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.id = wrapper.getString(StringDecoder.decode(""));
        wrapper.fillStrings(StringDecoder.decode(""), this.sizes);
        this.width = wrapper.getParsed(StringDecoder.decode(""), INT_PARSER);
        this.height = wrapper.getParsed(StringDecoder.decode(""), INT_PARSER);
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.put(StringDecoder.decode(""), id);
        builder.putArray(StringDecoder.decode(""), sizes);
        builder.put(StringDecoder.decode(""), width);
        builder.put(StringDecoder.decode(""), height);
        return builder.json;
    }
}
