/*
 * One-method interface that turns a response body stream into the callback's value; it may throw
 * IOException while reading.
 */
package com.valnezo.a.api.http;

import java.io.IOException;
import java.io.InputStream;

/** Turns a response body into the value a request's callback receives. */
public interface StreamParser<C> {
    C parse(InputStream inputStream) throws IOException;
}
