/*
 * Immutable wrapper around a preference name, read back through getKey.
 */
package com.valnezo.sdk.ad.data.config.pref;

/** The name of one stored preference. */
public class PrefKey {
    private final String key;

    public PrefKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
