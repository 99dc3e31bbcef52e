/*
 * Stand-in for XHttp2 (com.xuexiang.xhttp2, not served here): set-up of the shared HTTP settings. The app makes
 * no XHttp request, so only the settings are kept.
 */
package com.xuexiang.xhttp2;

import android.app.Application;

public final class XHttpSDK {

    public static void init(Application application) {
        XHttp.getInstance().context = application;
    }

    /** Requests are logged under tag. */
    public static void debug(String tag) {
        // The tag is only stored here and nothing is logged, while XHttp2 adds a logging
        // interceptor to its client.
        XHttp.getInstance().logTag = tag;
    }
}
