/*
 * Turns any parsed member into its String.valueOf text; a null value gives the text null.
 */
package com.valnezo.util;

import com.valnezo.serial.codec.JsonFactory;

/** Reads a member as text. */
public final class StringParser extends JsonFactory<String> {

    @Override
    protected String parse(Object value) {
        return String.valueOf(value);
    }
}
