/*
 * Opens a URI string that can hold a primary and a fallback target joined by a decoded delimiter,
 * firing an intent for the first and, when no activity handles it, for the second. ValnezoSdkCore
 * records which outcome happened: primary opened, fallback opened, or fallback failed.
 */
package com.valnezo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.valnezo.sdk.ValnezoSdkCore;

import util.text.StringDecoder;

public class UrlLauncher {
    public static void openUrl(Activity activity, String uri, String category, String label) {
        String eventArg = StringDecoder.decode("");
        String eventDetail = StringDecoder.decode("");
        String action = StringDecoder.decode("");
        if (uri != null) {
            // Only the first two parts are used and extra parts are ignored; a single part leaves
            // the fallback null.
            String[] params = uri.split(StringDecoder.decode(""));
            String strStartUri = null;
            String strStartUri2 = null;
            if (params.length <= 0) {

            } else if (params.length == 1) {
                strStartUri = params[0];
            } else {
                strStartUri = params[0];
                strStartUri2 = params[1];//fallback when the first one cannot be opened
            }
            try {
                // The success event is logged only after startActivity returns without throwing.
                activity.startActivity(new Intent(action, Uri.parse(strStartUri)));
                ValnezoSdkCore.trackTimedEvent(category, eventArg, eventDetail, null, label);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                // Any exception from the fallback attempt is caught and reported with its own
                // failure event.
                try {
                    activity.startActivity(new Intent(action, Uri.parse(strStartUri2)));
                    ValnezoSdkCore.trackTimedEvent(category, eventArg, StringDecoder.decode(""), null, label);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ValnezoSdkCore.trackTimedEvent(category, StringDecoder.decode(""), eventDetail, null, label);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
