package com.ixdetec.bqmmsdk.resourceutil;

/** Default colours looked up by name (through reflection) when the app defines none. */
public class DefaultResValues {
}
