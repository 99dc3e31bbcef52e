/*
 * Routes an ActionInfo to one of four launcher kinds by comparing its type with decoded constants
 * and requiring that kind's payload, then registers the launcher with ValnezoSdkCore as a listener
 * and usually records a timed event. A single stamp is resolved per call, defaulting to the
 * current time in milliseconds, and is handed to both the launcher and the event and returned, so
 * the caller can match later events to this launch. isPayable runs the same type-and-payload
 * checks without launching anything.
 */
package com.valnezo.sdk.share;

import android.app.Activity;
import android.text.TextUtils;

import com.valnezo.ad.config.ActionInfo;
import com.valnezo.sdk.ValnezoSdkCore;
import com.valnezo.sdk.widget.launcher.DialogLauncher;
import com.valnezo.sdk.ui.controller.FloatingWindowController;
import com.valnezo.sdk.ui.controller.ImageDetailLauncher;
import com.valnezo.sdk.ui.controller.WebViewLauncher;

import util.text.StringDecoder;

public class PaymentHelper {
    /**
     * Records a timed event without starting any handler and returns the stamp actually used.
     */
    public static String logEvent(String categoryKey, String label, String url2, String stamp) {
        String delivered = resolveStamp(stamp);

        ValnezoSdkCore.trackTimedEvent(categoryKey, StringDecoder.decode(""), label, url2, delivered);
        return delivered;
    }

    /**
     * Starts the handler matching the action type and returns the stamp used for tracking.
     * */
    public static String launchPay(Activity activity, ActionInfo info, String categoryKey, String label, String url2, String stamp){
        String delivered = resolveStamp(stamp);

        // Branches are tried in order and the first whose type matches and whose payload is
        // present wins; if none match, nothing is registered or tracked but the stamp is still
        // returned. This floating-window branch registers its controller without tracking an event
        // here.
        if (TextUtils.equals(info.type, StringDecoder.decode("")) && info.floatingWindowInfo != null) {
            //添加监听器
            FloatingWindowController launcher = new FloatingWindowController(activity, info.floatingWindowInfo, categoryKey, label, url2, delivered);
            ValnezoSdkCore.addListener(launcher);
        } else {
            // One event key is shared by the three remaining branches.
            String eventKey = StringDecoder.decode("");
            if (TextUtils.equals(info.type, StringDecoder.decode("")) && info.imageDetailInfo != null) {
                ImageDetailLauncher detailLauncher = new ImageDetailLauncher(activity, categoryKey, delivered, info.imageDetailInfo);
                ValnezoSdkCore.addListener(detailLauncher);
                ValnezoSdkCore.trackTimedEvent(categoryKey, eventKey, label, url2,delivered);
            } else if (TextUtils.equals(info.type, StringDecoder.decode("")) && !TextUtils.isEmpty(info.webUrl)) {
                WebViewLauncher launcherWebView = new WebViewLauncher(activity, categoryKey, delivered, info.webUrl);
                ValnezoSdkCore.addListener(launcherWebView);
                ValnezoSdkCore.trackTimedEvent(categoryKey, eventKey, label, url2, delivered);
            } else if (TextUtils.equals(info.type, StringDecoder.decode("")) && info.dialogInfo!=null) {
                DialogLauncher launcherDialog = new DialogLauncher(activity, categoryKey, delivered,info.dialogInfo);
                ValnezoSdkCore.addListener(launcherDialog);
                ValnezoSdkCore.trackTimedEvent(categoryKey, eventKey, label, url2, delivered);
            }
        }
        return delivered;
    }

    // falls back to the current time when no stamp is given
    private static String resolveStamp(String stamp) {
        // Only null triggers the fallback; an empty stamp is kept as given, and a null one becomes
        // the millisecond clock written as decimal digits.
        return stamp == null ? String.valueOf(System.currentTimeMillis()) : stamp;
    }

    /**
     * Returns false for null info; otherwise the first matching type returns at once from its own
     * payload check, so a matching type with a missing payload gives false without the later
     * checks running.
     */
    public static boolean isPayable(ActionInfo info) {
        boolean b = false;
        if (info != null) {
            if (TextUtils.equals(info.type, StringDecoder.decode(""))) {
                return info.floatingWindowInfo != null;
            }
            if (TextUtils.equals(info.type, StringDecoder.decode(""))) {
                return info.imageDetailInfo != null;
            }
            if (TextUtils.equals(info.type, StringDecoder.decode(""))) {
                return !TextUtils.isEmpty(info.webUrl);
            }
            if (TextUtils.equals(info.type, StringDecoder.decode("")) && info.dialogInfo!=null) {
                b = true;
            }
        }
        return b;
    }
}
