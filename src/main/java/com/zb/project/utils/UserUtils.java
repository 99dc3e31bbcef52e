/*
 * Holds user helpers: a regex check on phone-number strings, and a lookup of this app's own
 * PackageInfo that never returns null.
 */
package com.zb.project.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import util.text.StringDecoder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserUtils {
    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    public static volatile String uniqueId;

    /**
     * matches() requires the whole string to fit the pattern, not just a substring. A null
     * phoneNumber throws NullPointerException, and the pattern is compiled anew on each call.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        final String expression = StringDecoder.decode("");

        final Pattern pattern = Pattern.compile(expression);

        final Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }

    // Returns this app's package info, or an empty one if the lookup fails
    public static PackageInfo getSystemPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
        }

        // The fallback keeps default field values, such as a null versionName and a versionCode of
        // 0, which callers must handle.
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }

        return packageInfo;
    }

}
