/*
 * Holds one image frame read from a JSON object and writes the same five values back out. The
 * package-private constructor reads each field through JsonWrapper under a key produced by
 * StringDecoder, and toJson puts them into a JsonBuilder in the same order, so both methods must
 * change together for a round trip to keep a field.
 */
package com.valnezo.ad.config;

import com.valnezo.core.api.parser.Creator;
import com.valnezo.sdk.base.JsonConvertible;
import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;

import util.text.StringDecoder;

import org.json.JSONObject;

public class ImageFrame implements JsonConvertible {

    public final String url;
    public final String previewUrl;
    public final int scale;
    public final int offsetX;
    public final int offsetY;

    ImageFrame(JSONObject object) {
        JsonWrapper w = new JsonWrapper(object);

        url = w.getString(StringDecoder.decode(""));
        previewUrl = w.getString(StringDecoder.decode(""));
        // scale passes 1 as its default to getInt while both offsets pass 0.
        scale = w.getInt(StringDecoder.decode(""), 1);
        offsetX = w.getInt(StringDecoder.decode(""), 0);
        offsetY = w.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public JSONObject toJson() {
        JsonBuilder b = new JsonBuilder();
        b.put(StringDecoder.decode(""), url);
        b.put(StringDecoder.decode(""), previewUrl);
        b.put(StringDecoder.decode(""), scale);
        b.put(StringDecoder.decode(""), offsetX);
        b.put(StringDecoder.decode(""), offsetY);
        return b.json;
    }

    static final Creator<ImageFrame> CREATOR = new ImageFrameCreator();
}
