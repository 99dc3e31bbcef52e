/*
 * Holds app-wide constants and a device identifier that is created once and shared through a
 * static field.
 */
package com.zb.project.utils;

import android.content.Context;
import android.text.TextUtils;

import util.text.StringDecoder;

import java.util.UUID;

public class Common {
    public static final String TAG = "---->>>>>";
    public static final String MONEY="WXMONEY";
    public static final String SAVE_LOGIN_INFO="save_login_info";
    public static final String USER_INFO="user_info";

    public static final int RequestPressmion = 0x65;
    //获取uniqueId
    public static volatile String uniqueId;
    /**
     * Reads the stored id under the decoded key; if none is stored, generates a random UUID and
     * saves it so later calls return the same value. Each call also overwrites uniqueId.
     */
    public static  String commitUniqueID(Context context) {
        String key = StringDecoder.decode("");
         uniqueId = SaveUtils.getString(context, key, "");
        if (TextUtils.isEmpty(uniqueId)) {
            try {
                uniqueId = UUID.randomUUID().toString();
                SaveUtils.putString(context,key,uniqueId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uniqueId;
    }
}
