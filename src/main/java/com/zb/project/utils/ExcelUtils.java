/*
 * Asks the user for a set of runtime permissions. It first checks two permissions on the given
 * activity. If either one is not granted, it requests all three entries of PERMISSIONS_STORAGE in
 * a single system dialog.
 */
package com.zb.project.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import util.text.StringDecoder;

public class ExcelUtils {
    /**
     * The request code handed back to the activity's onRequestPermissionsResult. It lets the
     * activity tell this request apart from others.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    public static void verifyStoragePermissions(Activity activity) {

        int permission = ActivityCompat.checkSelfPermission(activity, StringDecoder.decode(""));
        int permission1 = ActivityCompat.checkSelfPermission(activity, StringDecoder.decode(""));
        // One missing permission is enough to trigger the request. The request is asynchronous, so
        // this method returns before the user answers.
        if (permission != PackageManager.PERMISSION_GRANTED
                || permission1 != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

}
