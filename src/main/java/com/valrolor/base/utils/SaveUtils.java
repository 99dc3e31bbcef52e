/*
 * Wraps one private SharedPreferences file, whose name is decoded on every call, to store strings,
 * ints, booleans and a WalletIcon. putString stores Base64 text and getString decodes it, so
 * strings must be read back through getString. putWalletIcon and getWalletIcon put Gson JSON
 * through that pair under a decoded key. Every write uses commit(), which writes synchronously on
 * the calling thread.
 */
package com.valrolor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.daltedor.dblibrary.bean.WalletIcon;

import com.google.gson.Gson;

import util.text.StringDecoder;

public class SaveUtils {
    public static final String NAME = "";
    public static final String WALLET = "";

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // getBytes() uses the default charset, as does new String in getString, so the round trip
        // matches; a null value throws NullPointerException.
        editor.putString(key, Base64Util.encode(value.getBytes())).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        String string = sp.getString(key, defValue);
        // A missing or empty entry, or one whose decoding throws, yields defValue.
        if (!TextUtils.isEmpty(string)) {
            try {
                string = new String(Base64Util.decode(string));
            } catch (Exception e) {
                return defValue;
            }
            return string;
        }
        return defValue;
    }


    // ******************* int save
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Ints and booleans are stored as they are, without Base64.
        editor.putInt(key, value).commit();
    }


    public static int getInt(Context context, String key, int defValue) {

        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    // **************boolean save*********************

    public static void putBoolean(Context context, String key,
                                  boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, defValue).commit();
    }


    public static boolean getBoolean(Context context, String key,
                                     Boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        // defValue is unboxed, so passing null throws NullPointerException.
        return sp.getBoolean(key, defValue);
    }

    public static void deleShare(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key).commit();
    }

    public static void deleAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, the saved WalletIcon included.
        editor.clear().commit();
    }

    //*********************SAVE WalletIcon***************
    public static void putWalletIcon(Context context, WalletIcon WalletIcon) {
        Gson gson = new Gson();
        String json = gson.toJson(WalletIcon);
        putString(context, StringDecoder.decode(""), json);
    }

    public static WalletIcon getWalletIcon(Context context) {
        Gson gson = new Gson();
        String json = getString(context, StringDecoder.decode(""), null);
        // With nothing saved, getString returns null and Gson returns null for null input, so the
        // result is null.
        return gson.fromJson(json, WalletIcon.class);
    }
}
