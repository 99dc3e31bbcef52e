/*
 * Persists single values in one private SharedPreferences file, opened in every method through the
 * same decoded name, so all keys share one store and deleAll wipes them together. Strings pass
 * through Base64Util.encode on write and Base64Util.decode on read, while ints and booleans are
 * stored as they are. Every write uses commit(), which blocks until the file is written.
 */
package com.zb.project.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrolor.base.utils.Base64Util;

import util.text.StringDecoder;

public class SaveUtils {
	public static final String NAME = "";

	/**
	 * value.getBytes() uses the platform default charset, which new String(...) in getString also
	 * uses. A null value throws NullPointerException before anything is written.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		pref.edit().putString(key, Base64Util.encode(value.getBytes())).commit();
	}

	/**
	 * Returns null, not the default, when the stored value and the default are both null or empty.
	 * A non-empty default is also run through Base64Util.decode, the same way a stored value is.
	 */
	public static String getString(Context context, String key, String defaultVlue) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		if (pref.getString(key, defaultVlue) != null && pref.getString(key, defaultVlue).length() > 0) {
			return new String(Base64Util.decode(pref.getString(key, defaultVlue)));
		}
		return null;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		pref.edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultVlue) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		return pref.getInt(key, defaultVlue);
	}

	public static void putBoolean(Context context, String key, boolean va) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		pref.edit().putBoolean(key, va).commit();
	}

	/**
	 * The default is a boxed Boolean that is unboxed for getBoolean, so a null default throws
	 * NullPointerException.
	 */
	public static boolean getBoolean(Context context, String key, Boolean defaultVlue) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		return pref.getBoolean(key, defaultVlue);
	}

	public static void deleShare(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		pref.edit().remove(key).commit();
	}

	/**
	 * clear() removes every key in the shared file, including those written through putInt and
	 * putBoolean.
	 */
	public static void deleAll(Context context) {
		SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		pref.edit().clear().commit();
	}

}
