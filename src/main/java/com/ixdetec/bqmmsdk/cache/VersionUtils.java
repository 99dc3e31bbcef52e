/*
 * Compares the running API level with named platform levels; each check is true on that level and
 * on every later one.
 */
package com.ixdetec.bqmmsdk.cache;

import android.os.Build;

/** Which Android features the device has. */
public class VersionUtils {
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
