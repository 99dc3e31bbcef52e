package com.valnezo.serial.codec;

/** Gives a value when none could be read. */
public interface ValueParser<T> {
    T get();
}
