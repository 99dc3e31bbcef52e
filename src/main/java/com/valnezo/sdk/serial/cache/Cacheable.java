/*
 * Implemented by CacheEntry, which writes an 8-byte time followed by UTF-8 JSON.
 */
package com.valnezo.sdk.serial.cache;

import java.io.OutputStream;

/** A value that the disk cache can store: it writes itself to a stream. */
public interface Cacheable {
    void writeTo(OutputStream outputStream);
}
