/*
 * Holds one creative read from JSON: title, url, width, height and weight. It is built only from
 * JSON, through this constructor or PARSER, and it has no way to write itself back to JSON.
 */
package com.valnezo.serial.model;

import com.valnezo.serial.codec.JsonFactory;

import util.text.StringDecoder;

import org.json.JSONObject;

import com.valnezo.util.JsonWrapper;

public class Creative {

    static final JsonFactory<Creative> PARSER = new CreativeParser();

    public final String title;

    public final String url;

    public final int width;

    public final int height;

    public final int weight;

    public Creative(JSONObject json) {
        JsonWrapper wrapper = new JsonWrapper(json);
        this.title = wrapper.getString(StringDecoder.decode(""));
        this.url = wrapper.getString(StringDecoder.decode(""));
        // A missing width defaults to 1, while a missing height or weight defaults to 0.
        this.width = wrapper.getInt(StringDecoder.decode(""), 1);
        this.height = wrapper.getInt(StringDecoder.decode(""), 0);
        this.weight = wrapper.getInt(StringDecoder.decode(""), 0);
    }
}
