/*
 * Every call opens the named private preferences file and writes with apply. A read that follows a
 * write in the same process sees the new value, while the disk write may still be pending. Objects
 * go through Java serialization and Base64 without line breaks. readObject reverses this and
 * returns null for a missing key or any failure to decode.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Values kept in named SharedPreferences files. Objects (lists, beans) are stored as
 * Base64 of their Java serialization.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void write(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void write(Context context, String file, String key, Object value) {
        // A value that is null or cannot be serialized turns into null, and putString with null
        // removes the key.
        prefs(context, file).edit().putString(key, serialize(value)).apply();
    }

    /** Keeps a list under the file's own name. */
    public static void write(Context context, String file, List<String> list) {
        // The list is copied into an ArrayList, which is serializable, so any List of strings
        // works. For example, file tabs stores the list under key tabs in file tabs.
        write(context, file, file, (Object) new ArrayList<>(list));
    }

    public static String read(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static String read(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    /**
     * Returns a boxed Long, though getLong never gives null.
     */
    public static Long read(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    /**
     * A missing key reads as 0.
     */
    public static int readInt(Context context, String file, String key) {
        return prefs(context, file).getInt(key, 0);
    }

    public static Object readObject(Context context, String file, String key) {
        return deserialize(prefs(context, file).getString(key, null));
    }

    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }

    private static String serialize(Object value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closed before toByteArray so that every buffered byte reaches the array.
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object deserialize(String text) {
        if (text == null) {
            return null;
        }
        try {
            // NO_WRAP matches the encoding in serialize. Text not made by serialize fails here and
            // yields null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
