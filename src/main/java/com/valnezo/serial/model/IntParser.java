/*
 * Reads an array element as an Integer and accepts JSON numbers or hexadecimal strings. Nulls,
 * unsupported types and unparsable text all give null.
 */
package com.valnezo.serial.model;

import com.valnezo.serial.codec.IndexedParser;

import util.text.StringDecoder;

import org.json.JSONArray;

final class IntParser implements IndexedParser{

    @Override
    public Integer parseAt(JSONArray jsonArray, int i) {
        if (!jsonArray.isNull(i)) {
            try {
                Object value = jsonArray.opt(i);
                if (value instanceof Integer) {
                    return (Integer) value;
                } else if (value instanceof Number) {
                    return ((Number) value).intValue();
                } else if (value instanceof String) {
                    String text = (String) value;
                    // parsed as long so that 8-digit values with a high alpha byte fit
                    int intValue = (int) Long.parseLong(
                            text.startsWith(StringDecoder.decode("")) ? text.substring(1) : text, 16);
                    // The length test counts any stripped prefix character. For example, "FF0000"
                    // parses to 0xFF0000, and subtracting 0x1000000 yields the bit pattern
                    // 0xFFFF0000, filling the high byte; an 8-digit string keeps its own high
                    // byte.
                    if (text.length() < 8) {
                        intValue -= 0x1000000; // default is not transparent
                    }
                    return intValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
