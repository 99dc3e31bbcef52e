package com.valnezo.serial.model;

import com.valnezo.serial.codec.JsonFactory;

/** Reads an integer member; numbers and numeric text are accepted. */
final class IntegerParser extends JsonFactory<Integer> {

    @Override
    protected Integer parse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
