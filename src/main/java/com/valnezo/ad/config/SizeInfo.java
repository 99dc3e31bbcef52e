/*
 * Parses one size or media entry whose type field selects which other fields exist. Type 2 entries
 * carry only a nested ImageFrame, while all other types carry the flat text, URL, dimension and
 * encoding fields, and every type except 0 and 3 also needs a nested Strategy object. fillSize
 * then reports either the flat width and height or, for type 2, the frame's offsets.
 */
package com.valnezo.ad.config;

import com.valnezo.ad.base.SizeProvider;
import com.valnezo.serial.model.Strategy;

import util.text.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeInfo implements SizeProvider {

    public final int type;
    public final String title;
    public final String subtitle;
    public final String iconUrl;
    public final String link;
    public final String url;
    public final int width;
    public final int height;
    public final ImageFrame frame;
    public final String format;
    public final int bitrate;
    public final String codec;
    public final long sizeBytes;
    public final Strategy extra;

    /**
     * Throws JSONException when a field read with a get method is absent or of the wrong type;
     * only type, subtitle, iconUrl and link are read with defaults.
     */
    public SizeInfo(JSONObject object) throws JSONException {
        type = object.optInt(StringDecoder.decode(""), 0);

        // type 2 is described only by a nested frame
        if (type == 2) {
            title = null;
            subtitle = null;
            iconUrl = null;
            link = null;
            url = null;
            // For type 2, -1 marks each unused numeric field and the unused strings are null.
            width = -1;
            height = -1;
            format = null;
            bitrate = -1;
            codec = null;
            sizeBytes = -1;
            frame = new ImageFrame(object.getJSONObject(StringDecoder.decode("")));
        } else {
            title = object.getString(StringDecoder.decode(""));
            // subtitle defaults to an empty string but iconUrl and link default to null, so
            // callers must test them differently.
            subtitle = object.optString(StringDecoder.decode(""), "");
            iconUrl = object.optString(StringDecoder.decode(""), null);
            link = object.optString(StringDecoder.decode(""), null);
            url = object.getString(StringDecoder.decode(""));
            width = object.getInt(StringDecoder.decode(""));
            height = object.getInt(StringDecoder.decode(""));
            format = object.getString(StringDecoder.decode(""));
            bitrate = object.getInt(StringDecoder.decode(""));
            codec = object.getString(StringDecoder.decode(""));
            sizeBytes = object.getLong(StringDecoder.decode(""));
            frame = null;
        }

        Strategy e = null;

        // Type 2 is not excluded here, so a type 2 entry needs both the frame and this object;
        // type 1 without it throws, while type 0 or 3 leaves extra null.
        if (type != 0 && type != 3) {
            e = new Strategy(object.getJSONObject(StringDecoder.decode("")));
        }

        extra = e;
    }

    @Override
    public void fillSize(int[] outArr) {
        // The array must have exactly two slots; null or any other length returns without writing
        // anything.
        if (outArr == null || outArr.length != 2) {
            return;
        }
        // For type 1 with width 320 and height 50 the array becomes {320, 50}; for type 2 with
        // offsets 10 and 20 it becomes {10, 20}.
        if (type != 2) {
            outArr[0] = width;
            outArr[1] = height;
        } else {
            if (frame != null) {
                outArr[0] = frame.offsetX;
                outArr[1] = frame.offsetY;
            } else {
                outArr[0] = 0;
                outArr[1] = 0;
            }
        }
    }
}
