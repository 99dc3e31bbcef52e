package com.valnezo.serial.codec;

import java.io.InputStream;

/** Reads back, from a cache file of the given length, a value that was written with writeTo. */
public interface Serializer<V> {
    V deserialize(InputStream inputStream, long length);
}
