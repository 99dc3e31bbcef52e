/*
 * Wraps one private SharedPreferences file. The string accessors key entries by Enum.name(), while
 * the int and long ones use PrefKey.getKey(). getInstance keeps one shared copy on the application
 * context, with a file name from StringDecoder; the public constructor opens any other named file.
 */
package com.valnezo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnezo.sdk.ad.data.config.pref.PrefKey;

import util.text.StringDecoder;

/** A named SharedPreferences file, read and written by the names of enum keys. */
public class Preferences {

    /** The SDK's own settings: the install channel and the last ad config. */
    public enum Key {
        CHANNEL, CONFIG
    }

    private static Preferences instance;

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private final SharedPreferences preferences;

    public Preferences(String name, Context context) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two first calls at once still create a single instance; later calls
     * ignore their context.
     */
    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            // The application context stops the long-lived singleton from holding an Activity.
            instance = new Preferences(StringDecoder.decode(""), context.getApplicationContext());
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Example: Key.CHANNEL reads the entry named CHANNEL; any other enum constant with the same
     * name hits the same entry.
     */
    public String getString(Enum<?> key, String defaultValue) {
        return preferences.getString(key.name(), defaultValue);
    }

    public void putString(Enum<?> key, String value) {
        // apply updates memory at once and writes to disk in the background, with no result to
        // check.
        preferences.edit().putString(key.name(), value).apply();
    }

    /**
     * Same as putString, under a shorter name.
     */
    public void put(Enum<?> key, String value) {
        putString(key, value);
    }

    public int getInt(PrefKey key, int defaultValue) {
        return preferences.getInt(key.getKey(), defaultValue);
    }

    public long getLong(PrefKey key, long defaultValue) {
        return preferences.getLong(key.getKey(), defaultValue);
    }
}
