package com.valnezo.serial.model;

import com.valnezo.serial.codec.JsonFactory;
import com.valnezo.serial.codec.ValueParser;

/**
 * Reads a long member (numbers and numeric text). As a {@link ValueParser} it gives the time now,
 * the value a missing timestamp takes.
 */
public final class LongParser extends JsonFactory<Long> implements ValueParser<Long> {

    @Override
    protected Long parse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public Long get() {
        return System.currentTimeMillis();
    }
}
