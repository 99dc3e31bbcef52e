/*
 * Converts between a plain text id with an optional key and its TripleDesUtil-encoded form. decode
 * returns the input itself with a null key when the input lacks the expected prefix or fails to
 * parse.
 */
package com.valnezo.store.text;

import com.valnezo.util.JsonWrapper;
import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import util.text.StringDecoder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodedText {

    public final String text;
    public final String key;

    public EncodedText(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public static EncodedText decode(String encoded) {
        if (encoded.startsWith(StringDecoder.decode(""))) {
            try {
                String src = TripleDesUtil.decode(encoded.substring(2));
                // The first three characters give the text length in hex. For example, "00a" gives
                // 10 and mSep 13, so the text is characters 3 to 13 and the rest is JSON holding
                // the key.
                int mSep = Integer.parseInt(src.substring(0, 3), 16) + 3;
                String text = src.substring(3, mSep);
                JsonWrapper json = JsonWrapper.fromString(src.substring(mSep));
                if (json != null)
                    return new EncodedText(text, json.getString(StringDecoder.decode("")));
                return new EncodedText(text, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return new EncodedText(encoded, null);
    }

    private JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String encode() {
        try {
            // The format receives the text length, the text and the key's JSON, in the order
            // decode reads them back. If encoding fails, the plain text is returned.
            return StringDecoder.decode("")
                + TripleDesUtil.encode(String.format(
                    Locale.ENGLISH,
                    StringDecoder.decode(""),
                    text.length(),
                    text,
                    toJson()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return text;
        }
    }
}
