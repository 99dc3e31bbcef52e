/*
 * Pairs a Type with a string, turns it into a two-slot JSON array and back, and appends a
 * plain-text form. toJSONArray writes the value first and the type's enum ordinal second;
 * fromJSONArray reads the same layout back and turns any bad input into null.
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;
import org.json.JSONException;

/** One part of a message: plain text, or a sticker given by its code. As JSON: [value, typeIndex]. */
public class DTStoreMessageElement {

    /**
     * Declaration order is the stored format: TEXT is 0 and STICKER is 1, so reordering or
     * inserting constants changes how saved arrays are read.
     */
    public enum Type {
        TEXT, STICKER
    }

    public final Type type;
    public final String value;

    public DTStoreMessageElement(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    public static DTStoreMessageElement fromJSONArray(JSONArray array) {
        // A null or short array gives null instead of an exception; slots past index 1 are
        // ignored.
        if (array == null || array.length() < 2) {
            return null;
        }
        try {
            int index = array.getInt(1);
            // An index outside the enum, such as 2 or -1, also yields null.
            if (index < 0 || index >= Type.values().length) {
                return null;
            }
            return new DTStoreMessageElement(Type.values()[index], array.getString(0));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        array.put(value);
        array.put(type.ordinal());
        return array;
    }

    /** Appends the element as plain text: the text itself, or the sticker's code in brackets. */
    public void toString(StringBuilder builder) {
        if (type == Type.TEXT) {
            builder.append(value);
        } else {
            // Example: a sticker whose value is abc is appended as [abc].
            builder.append('[').append(value).append(']');
        }
    }
}
