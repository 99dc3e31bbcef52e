/*
 * Holds a text with a name and a boolean flag and turns it into, and back from, a
 * TripleDesUtil-encoded string. The decoded form is a three-hex-digit text length, the text, then
 * a JSON object with name and flag. Strings with either of two recognised prefixes skip decoding
 * and become plain text.
 */
package com.valnezo.sdk.codec;

import com.valnezo.util.JsonBuilder;
import com.valnezo.util.JsonWrapper;
import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import util.text.StringDecoder;

import java.util.Locale;

import org.json.JSONObject;

public class Payload {

    private final String text;
    private final String name;
    private final boolean flag;

    public Payload(String text, String name, boolean flag) {
        this.text = text;
        this.name = name;
        this.flag = flag;
    }

    public static Payload parse(String s) {
        if (s != null) {
            if (s.startsWith(StringDecoder.decode(""))
                    || s.startsWith(StringDecoder.decode(""))) {
                // not encrypted, treat as plain text
                return new Payload(s, StringDecoder.decode(""), false);
            }
            try {
                String payloadStr = TripleDesUtil.decode(s);

                // Example: decoded "00Bhello world{...}" gives n = 0x00B = 11, text "hello world"
                // and JSON "{...}". Three hex digits cap the text at 0xFFF = 4095 characters, and
                // a non-hex prefix or a too-short string throws into the catch below, which
                // returns null.
                String lengthStr = payloadStr.substring(0, 3);
                int n = Integer.parseInt(lengthStr, 16);

                String text = payloadStr.substring(3, 3 + n);

                String payloadJson = payloadStr.substring(3 + n);
                JsonWrapper payload = JsonWrapper.fromString(payloadJson);
                String name = null;
                boolean flag = false;
                if (payload != null) {
                    name = payload.getString(StringDecoder.decode(""));
                    int flagN = payload.getInt(StringDecoder.decode(""), 0);
                    // Any non-zero value counts as true, matching the 1 or 0 written by toJson; a
                    // missing key falls back to 0.
                    flag = flagN != 0;
                }
                return new Payload(text, name, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    private JSONObject toJson() {
        JsonBuilder json = new JsonBuilder();
        json.put(StringDecoder.decode(""), name);
        int flagN = flag ? 1 : 0;
        json.put(StringDecoder.decode(""), flagN);
        return json.json;
    }

    public String encrypt() {
        try {
            // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale. A null
            // text goes out with length 0 and empty text, and any failure prints the trace and
            // returns null.
            String payloadStr = String.format(Locale.ENGLISH, StringDecoder.decode(""),
                    text == null ? 0 : text.length(),
                    text == null ? "" : text,
                    toJson());
            return TripleDesUtil.encode(payloadStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
