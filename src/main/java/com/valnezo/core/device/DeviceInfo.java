/*
 * Reads Settings.Secure.ANDROID_ID once in the constructor, through the context's content
 * resolver, and returns that stored value from getId.
 */
package com.valnezo.core.device;

import android.content.Context;
import android.provider.Settings;

/** The device as the SDK's server knows it: the system's Android id. */
public class DeviceInfo {
    private final String id;

    public DeviceInfo(Context context) {
        this.id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getId() {
        return id;
    }
}
