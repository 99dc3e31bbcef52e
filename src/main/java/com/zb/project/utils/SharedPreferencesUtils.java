/*
 * Stores and reads one value of five possible types in a private SharedPreferences file. The typed
 * put or get call is chosen by the runtime simple class name of the value or of the default.
 * setParam and getParam use the same chain of comparisons, so a value written as one type must be
 * read back with a default of that same type.
 */
package com.zb.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

import util.text.StringDecoder;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "";

    /**
     * A null object throws NullPointerException from getClass(). If the simple name matches none
     * of the branches, nothing is put, but commit() still runs and leaves the file unchanged.
     */
    public static void setParam(Context context, String key, Object object) {

        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Branches are tested in order and the first match wins. Each cast relies on the matched
        // name having identified the class.
        if (StringDecoder.decode("").equals(type)) {
            editor.putString(key, (String) object);
        } else if (StringDecoder.decode("").equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if (StringDecoder.decode("").equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if (StringDecoder.decode("").equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if (StringDecoder.decode("").equals(type)) {
            editor.putLong(key, (Long) object);
        }

       editor.commit();
    }

    /**
     * Returns null when the default's type matches no branch, and a null default throws
     * NullPointerException. If the key holds a value of a different type, SharedPreferences throws
     * ClassCastException.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);

        if (StringDecoder.decode("").equals(type)) {
            return sp.getString(key, (String)defaultValue);
        } else if (StringDecoder.decode("").equals(type)) {
            return sp.getInt(key, (Integer)defaultValue);
        } else if (StringDecoder.decode("").equals(type)) {
            return sp.getBoolean(key, (Boolean)defaultValue);
        } else if (StringDecoder.decode("").equals(type)) {
            return sp.getFloat(key, (Float)defaultValue);
        } else if (StringDecoder.decode("").equals(type)) {
            return sp.getLong(key, (Long)defaultValue);
        }

        return null;
    }

}
