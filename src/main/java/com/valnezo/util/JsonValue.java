/*
 * Keeps any Object unchanged in a final field, with no check on its type.
 */
package com.valnezo.util;

/** A raw JSON value (object, array, text or number) that JsonBuilder puts as it is. */
public class JsonValue {
    public final Object value;

    public JsonValue(Object value) {
        this.value = value;
    }
}
